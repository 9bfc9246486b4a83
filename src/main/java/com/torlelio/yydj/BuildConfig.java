package com.torlelio.yydj;

/** Automatically generated file. DO NOT MODIFY */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.torlelio.yydj";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "anzhuo";
  public static final int VERSION_CODE = 2010000;
  public static final String VERSION_NAME = "2.1.0";
}
