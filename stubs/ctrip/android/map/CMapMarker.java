/* Stand-in for the map SDK wrapper (Baidu/Google maps, not served): draws nothing and gives back the coordinates it is handed. */
package ctrip.android.map;

public class CMapMarker {
    private final CtripMapMarkerModel model;
    private boolean bubbleShown;

    public CMapMarker(CtripMapMarkerModel model) {
        this.model = model;
    }

    public CtripMapMarkerModel getParamsModel() {
        return model;
    }

    public CtripMapLatLng getPosition() {
        return model.mCoordinate;
    }

    public void setPosition(CtripMapLatLng position) {
        model.mCoordinate = position;
    }

    public boolean isBubbleShown() {
        return bubbleShown;
    }

    void setBubbleShown(boolean shown) {
        bubbleShown = shown;
    }
}
