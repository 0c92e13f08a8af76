/* Stand-in for the map SDK wrapper (Baidu/Google maps, not served): draws nothing and gives back the coordinates it is handed. */
package ctrip.android.map;

import ctrip.geo.convert.GeoType;

public class CtripMapLatLng {
    private GeoType coordinateType = GeoType.BD09;
    private double latitude;
    private double longitude;

    public CtripMapLatLng() {
    }

    public CtripMapLatLng(GeoType coordinateType, double latitude, double longitude) {
        this.coordinateType = coordinateType;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public GeoType getCoordinateType() {
        return coordinateType;
    }

    public void setCoordinateType(GeoType coordinateType) {
        this.coordinateType = coordinateType;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /** The same point labelled with the other coordinate system (no datum shift here). */
    public CtripMapLatLng convetTypeLatLng(GeoType type) {
        return new CtripMapLatLng(type, latitude, longitude);
    }

    public String toString() {
        return coordinateType + "(" + latitude + "," + longitude + ")";
    }
}
