/* Stand-in for the map SDK wrapper (Baidu/Google maps, not served): draws nothing and gives back the coordinates it is handed. */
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
