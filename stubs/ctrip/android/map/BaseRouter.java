/* Stand-in for the map SDK wrapper (Baidu/Google maps, not served): draws nothing and gives back the coordinates it is handed. */
package ctrip.android.map;

import java.util.ArrayList;
import java.util.List;

/**
 * A route between two points. With no map service, the route is the straight line between them,
 * its length the great-circle distance; its travel time is unknown (0).
 */
public class BaseRouter {
    protected final CtripMapRouterModel routerModel;
    protected final CMapRouterCallback<BaseRouter> callback;
    protected final List<CtripMapLatLng> linePoints = new ArrayList<>();
    private boolean drawn;

    public BaseRouter(CtripMapRouterModel routerModel, CMapRouterCallback<BaseRouter> callback) {
        this.routerModel = routerModel;
        this.callback = callback;
    }

    public List<CtripMapLatLng> getLinePoints() {
        return linePoints;
    }

    public boolean isDrawn() {
        return drawn;
    }

    /** Works the route out and answers the callback. */
    public void draw() {
        CtripMapLatLng start = routerModel.mStartLatLng;
        CtripMapLatLng end = routerModel.mEndLatLng;
        boolean ok = start != null && end != null;
        linePoints.clear();
        if (ok) {
            linePoints.add(start);
            linePoints.add(end);
            routerModel.mDistance = (int) Math.round(distance(start, end));
            routerModel.mDuration = 0;
            drawn = true;
        }
        if (callback != null) {
            callback.onMapRouterCallback(ok, this);
        }
    }

    public void remove() {
        drawn = false;
    }

    static double distance(CtripMapLatLng a, CtripMapLatLng b) {
        double r = 6371000.0;
        double lat1 = Math.toRadians(a.getLatitude());
        double lat2 = Math.toRadians(b.getLatitude());
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.min(1.0, Math.sqrt(h)));
    }
}
