package com.solrirel.aclass;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.solrirel.aclass";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "tencent";
  public static final int VERSION_CODE = 2000600;
  public static final String VERSION_NAME = "2.6.0";
  public static final String RELEASE_TIME = "2022.04.22";
  public static final String RTC_VERSION = "2.9.107.144";
}
