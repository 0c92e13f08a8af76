package com.ctrip.ct;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ctrip.ct.erdos";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "erdos";
  public static final int VERSION_CODE = 920000;
  public static final String VERSION_NAME = "9.20.0";
  // Fields from product flavor: erdos
  public static final boolean isCorp = false;
}
