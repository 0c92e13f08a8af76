/*
 * Holds the mock positions as mutable static fields and wraps them in the two coordinate types the
 * location and map code use, both marked BD09.
 */
package com.ctrip.ct.debug;

import ctrip.android.location.CTCoordinate2D;
import ctrip.android.location.CTCoordinateType;
import ctrip.android.map.CtripMapLatLng;
import ctrip.geo.convert.GeoType;

/** The places the map mock (DebugConfig.openMapMock) puts the user and the car at. */
public class MapTestData {
    public static double mockLatitude = 39.908823;
    public static double mockLongitude = 116.397470;
    public static double mockRideLatitude = 39.915119;
    public static double mockRideLongitude = 116.403963;

    /**
     * Builds a new coordinate on each call from the current static values, so edits to the fields
     * take effect on the next call.
     */
    public static CTCoordinate2D getMockCurrentLocation() {
        CTCoordinate2D coordinate = new CTCoordinate2D(mockLongitude, mockLatitude);
        coordinate.coordinateType = CTCoordinateType.BD09;
        return coordinate;
    }

    public static CtripMapLatLng getMockRideLocation() {
        return new CtripMapLatLng(GeoType.BD09, mockRideLatitude, mockRideLongitude);
    }
}
