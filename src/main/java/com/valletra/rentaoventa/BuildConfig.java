package com.valletra.rentaoventa;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.valletra.rentaoventa";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "produc";
  public static final int VERSION_CODE = 23;
  public static final String VERSION_NAME = "2.0.0-release_20221101_1106";
  public static final String BASE_URL = "https://server.example/";
  public static final String COMMON_CHANNEL_PATH = "_ah/api/common/v1/";
  public static final String DOMAIN = "company.example";
  public static final String FIABCI_CHANNEL_PATH = "_ah/api/fiabci/v1/";
  public static final String RV_CHANNEL_PATH = "_ah/api/rv/v1/";
  public static final String TEST_CHANNEL_PATH = "_ah/api/test/v1/";
  public static final String WEBSITE_URL = "https://www.company.example";
}
