/* Stand-in for the coordinate library's coordinate systems (not served): the names a map point carries; nothing is converted. */
package ctrip.geo.convert;

public enum GeoType {
    BD09("BD09"),
    GCJ02("GCJ02"),
    WGS84("WGS84");

    private final String value;

    GeoType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
