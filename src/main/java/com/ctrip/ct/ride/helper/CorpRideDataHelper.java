/*
 * Holds the ride state parsed from fastjson objects. fromJson builds a fresh instance from text,
 * and update merges later objects into it. Only keys that are present are overwritten, except
 * needRefresh, which is set on every update. Places are read from latitude/longitude objects as
 * BD09 points. The route and move lists are rebuilt in place, so a reference taken from a getter
 * sees later contents.
 */
package com.ctrip.ct.ride.helper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import ctrip.android.map.CtripMapLatLng;
import ctrip.geo.convert.GeoType;

/**
 * The ride on screen, as the easy-ride page hands it over (JSON): status (1 waiting for a driver,
 * 2 driver coming, 3 on the way), the start, target and driver places (BD09), the route and the
 * car's recent moves, the car and driver, and the order.
 */
public class CorpRideDataHelper {
    /**
     * 0 until an update carries a status key; the page compares it with
     * CorpRideConstants.RideStatus values.
     */
    private int status;
    private CtripMapLatLng start;
    private CtripMapLatLng target;
    private CtripMapLatLng driver;
    /**
     * Final, and cleared and refilled by fill, so references handed out stay valid across updates.
     */
    private final List<CtripMapLatLng> routePoints = new ArrayList<>();
    private final List<CtripMapLatLng> movePoints = new ArrayList<>();
    private boolean needRefresh;
    /**
     * Starts non-null and is reset to an empty info when the key maps to null, so getMapBaseInfo
     * never returns null.
     */
    private MapBaseInfo mapBaseInfo = new MapBaseInfo();
    private String orderNumber;
    /**
     * Null until the key arrives, and null again if an update carries a null value for it.
     */
    private CarBaseInfo carBaseInfo;
    private boolean showCustomer;
    private String cancelScript;
    /**
     * Replaced with a new list, not mutated, on each update carrying the key.
     */
    private ArrayList<Object> carBeanList = new ArrayList<>();

    public static class RemainingRoutePlanInfo {
        public int durationSecond;
        public int distanceMeter;
    }

    public static class CarRouteData {
        public RemainingRoutePlanInfo remainingRoutePlanInfo;
    }

    public static class MapBaseInfo {
        public CarRouteData carRouteData;
        /** "setOut" (driver coming) or "arrived". */
        public String driverStatus;
        public String processingTips;
    }

    public static class CarBaseInfo {
        public String contact;
        public String passengerInfo;
        public String vendorName;
        public String carType;
        public String name;
        public String detail;
        public String number;
    }

    /** The ride in the page's JSON; null when it is not JSON. */
    public static CorpRideDataHelper fromJson(String json) {
        JSONObject obj;
        try {
            // fastjson throws on malformed text; that, like a null result, makes this return null.
            obj = JSON.parseObject(json);
        } catch (Exception e) {
            return null;
        }
        if (obj == null) {
            return null;
        }
        CorpRideDataHelper helper = new CorpRideDataHelper();
        helper.update(obj);
        return helper;
    }

    /** Takes the fields present in the update; the others keep their values. */
    public void update(JSONObject obj) {
        if (obj.containsKey("status")) {
            // getIntValue gives 0 for a null value.
            status = obj.getIntValue("status");
        }
        if (obj.containsKey("start")) {
            // A key that is present but holds null or an incomplete place clears the old value.
            start = toLatLng(obj.getJSONObject("start"));
        }
        if (obj.containsKey("target")) {
            target = toLatLng(obj.getJSONObject("target"));
        }
        if (obj.containsKey("driver")) {
            driver = toLatLng(obj.getJSONObject("driver"));
        }
        if (obj.containsKey("routePoints")) {
            fill(routePoints, obj.getJSONArray("routePoints"));
        }
        if (obj.containsKey("movePoints")) {
            fill(movePoints, obj.getJSONArray("movePoints"));
        }
        // Read on every update, so an update without this key sets it back to false.
        needRefresh = obj.getBooleanValue("needRefresh");
        if (obj.containsKey("mapBaseInfo")) {
            MapBaseInfo info = obj.getObject("mapBaseInfo", MapBaseInfo.class);
            mapBaseInfo = info != null ? info : new MapBaseInfo();
        }
        if (obj.containsKey("orderNumber")) {
            orderNumber = obj.getString("orderNumber");
        }
        if (obj.containsKey("carBaseInfo")) {
            carBaseInfo = obj.getObject("carBaseInfo", CarBaseInfo.class);
        }
        if (obj.containsKey("showCustomer")) {
            showCustomer = obj.getBooleanValue("showCustomer");
        }
        if (obj.containsKey("cancelScript")) {
            cancelScript = obj.getString("cancelScript");
        }
        if (obj.containsKey("carBeanList")) {
            JSONArray list = obj.getJSONArray("carBeanList");
            // Copies the array's elements into a new list; a null value empties it.
            carBeanList = list == null ? new ArrayList<>() : new ArrayList<>(list);
        }
    }

    private static CtripMapLatLng toLatLng(JSONObject p) {
        // Both coordinates must be present, and a value of 0 is accepted. Example: an object with
        // only latitude 39.9 yields null.
        if (p == null || !p.containsKey("latitude") || !p.containsKey("longitude")) {
            return null;
        }
        // Coordinates are tagged BD09 as they come; no conversion happens here.
        return new CtripMapLatLng(GeoType.BD09, p.getDoubleValue("latitude"), p.getDoubleValue("longitude"));
    }

    private static void fill(List<CtripMapLatLng> target, JSONArray points) {
        // Cleared first, so a null or empty array leaves the list empty.
        target.clear();
        if (points == null) {
            return;
        }
        for (int i = 0; i < points.size(); i++) {
            // Entries lacking a coordinate are skipped, so the list can be shorter than the array.
            CtripMapLatLng p = toLatLng(points.getJSONObject(i));
            if (p != null) {
                target.add(p);
            }
        }
    }

    public int getStatus() {
        return status;
    }

    public CtripMapLatLng getStart() {
        return start;
    }

    public CtripMapLatLng getTarget() {
        return target;
    }

    public CtripMapLatLng getDriver() {
        return driver;
    }

    public List<CtripMapLatLng> getRoutePoints() {
        return routePoints;
    }

    public List<CtripMapLatLng> getMovePoints() {
        return movePoints;
    }

    public boolean getNeedRefresh() {
        return needRefresh;
    }

    public MapBaseInfo getMapBaseInfo() {
        return mapBaseInfo;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public CarBaseInfo getCarBaseInfo() {
        return carBaseInfo;
    }

    public boolean isShowCustomer() {
        return showCustomer;
    }

    public String getCancelScript() {
        return cancelScript;
    }

    public ArrayList<Object> getCarBeanList() {
        return carBeanList;
    }
}
