package ctrip.business.share;

/** Automatically generated file. DO NOT MODIFY */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "ctrip.business.share";
  public static final String BUILD_TYPE = "release";
  public static final String CTRIP_INNER_VERSION = "849.004";
  public static final int CTRIP_GRAY_RELEASE_NUM = 1297;
  public static final boolean closeMCDCrashReport = false;
  public static final boolean closeBuglyReport = false;
}
