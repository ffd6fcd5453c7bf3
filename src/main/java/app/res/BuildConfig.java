package app.res;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "dev.jeremyko.proximity_sensor";
  public static final String BUILD_TYPE = "release";
}
