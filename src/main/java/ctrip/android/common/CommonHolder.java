package ctrip.android.common;

/** The signed-in user's id and the app's inner version, shared with tracking and plugins. */
public class CommonHolder {

    public static String USER_ID = "";

    /** Inner version code of this build (the manifest's versionCode). */
    public static String INNER_VERSION = "920000";
}
