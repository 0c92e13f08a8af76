package ctrip.android.location;

/** Datum of a coordinate: WGS84 (GPS), GCJ02 (China map offset) or BD09. */
public enum CTCoordinateType {
    WGS84,
    GCJ02,
    BD09,
    UNKNOWN
}
