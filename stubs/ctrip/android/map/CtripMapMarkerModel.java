/* Stand-in for the map SDK wrapper (Baidu/Google maps, not served): draws nothing and gives back the coordinates it is handed. */
package ctrip.android.map;

public class CtripMapMarkerModel {
    public enum MarkerType { ICON, CARD }

    public enum MarkerIconType { DEFAULT, START_POS, DEST_POS, CUSTOM }

    public enum MarkerIconStyle { DEFAULT }

    public enum MarkerCardType { DEFAULT }

    public enum MarkerOffsetDirection { CENTER, UP }

    public MarkerType mType = MarkerType.ICON;
    public MarkerIconType mIconType = MarkerIconType.DEFAULT;
    public MarkerIconStyle mIconStyle = MarkerIconStyle.DEFAULT;
    public MarkerCardType mCardType = MarkerCardType.DEFAULT;
    public int markerRes;
    public CtripMapLatLng mCoordinate;
    public String mTitle;
    public boolean isSelected;
    public MarkerOffsetDirection offsetDirection = MarkerOffsetDirection.UP;
    public MarkerOffsetDirection selectedOffsetDirection = MarkerOffsetDirection.UP;
}
