package ctrip.android.imlib.sdk.implus.ai;

/**
 * Switch of the built-in sample data used while a feature is checked before its server side is
 * live; off in this build.
 */
public class FakeDataUtil {

    public static boolean canGoTestCode() {
        return false;
    }
}
