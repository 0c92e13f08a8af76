/* Stand-in for the map SDK wrapper (Baidu/Google maps, not served): draws nothing and gives back the coordinates it is handed. */
package ctrip.android.map;

public class CtripMapRouterModel {
    public enum RouterType { DRIVING, WALKING }

    public RouterType mRouterType = RouterType.DRIVING;
    public CtripMapLatLng mStartLatLng;
    public CtripMapLatLng mEndLatLng;
    public boolean isFromCRN;
    public boolean isShowDirection;
    public boolean clearPreRoute;
    public boolean needSpan;
    /** Seconds. */
    public int mDuration;
    /** Metres. */
    public int mDistance;
}
