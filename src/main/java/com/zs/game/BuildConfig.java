package com.zs.game;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.youzi.cggs";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "cggsCggsyz1Ccc2_2_1";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.1.1";
  // Field from product flavor: cggs
  public static final String FLAVOR_app = "cggs";
  // Field from product flavor: cggsyz1
  public static final String FLAVOR_channel = "cggsyz1";
  // Field from product flavor: ccc2_2_1
  public static final String FLAVOR_engine = "ccc2_2_1";
}
