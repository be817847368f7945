package com.gi.talkinggarfield;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final boolean COMPRESSED_FILES = true;
  public static final boolean EXPANSION_FILE = false;
  public static final String URL_CONFIG = "http://cdn.example/Playing/Config/Garfield/4.0/config_garfield.json";
  public static final Integer EXPANSION_FILE_VERSION = 0;
  public static final String APPLICATION_ID = "com.gi.talkinggarfield";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "google";
  public static final int VERSION_CODE = 10442072;
  public static final String VERSION_NAME = "2.0.7.2";
  public static final String DIRECTORY_NAME = ".TalkingGarfield";
  public static final boolean PUSH_ENABLED = false;
  public static final boolean ADS_ENABLED = true;
  public static final boolean PURCHASE_BUTTON_ENABLE = true;
  public static final boolean VIDEO_SPLASH_ENABLED = true;
  public static final String URL_MARKET_PREMIUM = "https://play.google.com/store/apps/details?id=com.gi.talkinggarfieldpremium";
  public static final String URL_MARKET = "https://play.google.com/store/apps/details?id=com.gi.talkinggarfield";
}
