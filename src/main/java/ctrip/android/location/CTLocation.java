package ctrip.android.location;

/** Location results. */
public class CTLocation {

    public enum CTLocationFailType {
        /** No permission, location switched off, or location blocked. */
        CTLocationFailTypeNotEnabled,
        /** No fix arrived within the request's time. */
        CTLocationFailTypeTimeout
    }
}
