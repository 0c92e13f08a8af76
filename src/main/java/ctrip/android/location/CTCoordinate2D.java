/*
 * Mutable coordinate whose public fields are also readable through getters. accuracy stays 0 until
 * it is set.
 */
package ctrip.android.location;

/** A position: latitude/longitude in degrees, accuracy in metres, and its datum. */
public class CTCoordinate2D {

    public double latitude;
    public double longitude;
    public double accuracy;
    public CTCoordinateType coordinateType = CTCoordinateType.WGS84;

    /**
     * Takes longitude first, the reverse of the field order. Swapping the arguments gives a
     * different point without any error.
     */
    public CTCoordinate2D(double longitude, double latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    @Override
    public String toString() {
        return "CTCoordinate2D{latitude=" + latitude + ", longitude=" + longitude
                + ", accuracy=" + accuracy + ", coordinateType=" + coordinateType + "}";
    }
}
