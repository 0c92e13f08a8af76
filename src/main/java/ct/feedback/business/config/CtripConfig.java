package ct.feedback.business.config;

import com.ctrip.ct.BuildConfig;

/** The app's identity in business requests. */
public class CtripConfig {
    public static String SOURCEID = "8888";
    public static String SYSTEMCODE = "32";
    public static String VERSION = BuildConfig.VERSION_NAME;
}
