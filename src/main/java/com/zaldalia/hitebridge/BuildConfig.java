package com.zaldalia.hitebridge;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.renroria.hitebridge";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 251231;
  public static final String VERSION_NAME = "25.12.31";
}
