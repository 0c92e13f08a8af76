/* Stand-in for the map SDK wrapper (Baidu/Google maps, not served): draws nothing and gives back the coordinates it is handed. */
package ctrip.android.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import ctrip.android.map.baidu.CBaiduRouter;

/**
 * The map view: keeps its centre, zoom, markers, lines and routes as plain state and draws
 * nothing.
 */
public class CtripUnitedMapView extends FrameLayout {
    private final List<CMapMarker> markers = new ArrayList<>();
    private final List<List<CtripMapLatLng>> polylines = new ArrayList<>();
    private final List<BaseRouter> routers = new ArrayList<>();
    private final CMapLocation mapLocation = new CMapLocation();
    private CtripMapLatLng mapCenter;
    private List<CtripMapLatLng> region = Collections.emptyList();
    private double zoomLevel = 16.0;
    private boolean touchable = true;

    public CtripUnitedMapView(Context context) {
        super(context);
    }

    public CtripUnitedMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public double getZoomLevel() {
        return zoomLevel;
    }

    public void setZoomLevel(double zoomLevel) {
        this.zoomLevel = zoomLevel;
    }

    public CMapMarker addMarker(CtripMapMarkerModel model, Object listener) {
        CMapMarker marker = new CMapMarker(model);
        markers.add(marker);
        return marker;
    }

    public void removeMarker(CMapMarker marker) {
        markers.remove(marker);
    }

    public List<CMapMarker> getMarkers() {
        return markers;
    }

    public void hideAllBubbles() {
        for (CMapMarker marker : markers) {
            marker.setBubbleShown(false);
        }
    }

    public void clearMarker() {
        markers.clear();
    }

    /** Shows the model's card over the marker; the marker is returned. */
    public CMapMarker showBubble(CMapMarker marker, CtripMapMarkerModel model) {
        if (marker == null) {
            marker = addMarker(model, null);
        }
        marker.getParamsModel().mTitle = model.mTitle;
        marker.setBubbleShown(true);
        return marker;
    }

    public void clearRouter() {
        for (BaseRouter router : routers) {
            router.remove();
        }
        routers.clear();
    }

    public void clearAllPolyLineForProxyView() {
        polylines.clear();
    }

    public void drawPolyline(List<CtripMapLatLng> points, int color, int width, boolean dotted, boolean arrow) {
        polylines.add(new ArrayList<>(points));
    }

    public List<List<CtripMapLatLng>> getPolylines() {
        return polylines;
    }

    public BaseRouter buildRouter(CtripMapRouterModel model, Object option, CMapRouterCallback<BaseRouter> callback) {
        BaseRouter router = new CBaiduRouter(model, callback);
        routers.add(router);
        return router;
    }

    public void moveToPosition(CtripMapLatLng position, boolean animate) {
        mapCenter = position;
    }

    public void setMapCenter(CtripMapLatLng center) {
        mapCenter = center;
    }

    public CtripMapLatLng getMapCenter() {
        return mapCenter;
    }

    public void animateToRegion(List<CtripMapLatLng> points) {
        region = new ArrayList<>(points);
        mapCenter = centreOf(points);
    }

    public void animateToRegionWithPadding(List<CtripMapLatLng> points, Map<String, Integer> padding) {
        animateToRegion(points);
    }

    public List<CtripMapLatLng> getRegion() {
        return region;
    }

    private static CtripMapLatLng centreOf(List<CtripMapLatLng> points) {
        if (points.isEmpty()) {
            return null;
        }
        double lat = 0;
        double lng = 0;
        for (CtripMapLatLng p : points) {
            lat += p.getLatitude();
            lng += p.getLongitude();
        }
        return new CtripMapLatLng(points.get(0).getCoordinateType(), lat / points.size(), lng / points.size());
    }

    public CMapLocation getMapLocation() {
        return mapLocation;
    }

    public void showCurrentLocation() {
        mapLocation.performMyLocation();
    }

    public void setMapTouchable(boolean touchable) {
        this.touchable = touchable;
    }

    public boolean isMapTouchable() {
        return touchable;
    }
}
