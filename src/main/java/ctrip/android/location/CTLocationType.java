package ctrip.android.location;

/** Default may answer from the cache; Force always asks for a new fix. */
public enum CTLocationType {
    Default,
    Force
}
