package ctrip.android.imkit.utils;

public class Constants {
    /** Local broadcast of an IM message that arrived while the app is online. */
    public static final String ACTION_ONLINE_MESSAGE = "ctrip.android.imkit.ACTION_ONLINE_MESSAGE";
}
