package uni.app.UNIE9D0181;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String OAK = "YOUR_APP_KEY";
  public static final String UTSVersion = "45394430313831";
  public static final String APPLICATION_ID = "uni.app.UNIE9D0181";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 113;
  public static final String VERSION_NAME = "1.0.3";
}
