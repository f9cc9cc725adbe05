package com.norvotia.voa;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.norvotia.voa";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 202105250;
  public static final String VERSION_NAME = "2021.05.25.0";
}
