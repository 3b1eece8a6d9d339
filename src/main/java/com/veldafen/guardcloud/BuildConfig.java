package com.veldafen.guardcloud;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.veldafen.guardcloud";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 207;
  public static final String VERSION_NAME = "3.0.13000";
  // Fields from build type: release
  public static final String BASE_URL = "https://server.example:4411/";
}
