package ctrip.android.location;

/** Address of a located position (reverse geocoding). */
public class CTGeoAddress {
    public String country;
    public String province;
    public String city;
    public String district;
    public String formattedAddress;
    public CTCoordinate2D coordinate;
}
