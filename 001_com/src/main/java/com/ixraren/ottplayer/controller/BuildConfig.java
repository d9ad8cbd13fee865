package com.ixraren.ottplayer.controller;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ixraren.ottplayer.controller";
  public static final String BUILD_TYPE = "release";
  // Field from default config.
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "";
  public static final String BUILD_TIME = "2020-12-28 14:45:18";
  public static final String LIBRARY_NAME = "ottplayerlib";
}
