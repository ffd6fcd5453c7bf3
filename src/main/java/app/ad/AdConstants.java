/*
 * Shared constants for the ad code: ad type codes, timeouts, HTTP-style error codes, platform
 * names, SDK version and priority levels. In the shown code ONE_DAY_MILLIS limits how often AdSdk
 * fetches the OAID again, and DEFAULT_TIMEOUT_MS seeds the AdSlot timeout field.
 */
package app.ad;

public class AdConstants {
    public static final String APP_NAME = "valnolix";
    public static final int AD_TYPE_UNKNOWN = 0;
    public static final int AD_TYPE_SPLASH = 1;
    public static final int AD_TYPE_FEED = 2;
    public static final int AD_TYPE_REWARD = 3;
    public static final int DEFAULT_TIMEOUT_MS = 5000;
    /**
     * 24 * 60 * 60 * 1000 = 86400000, which fits in an int because it is well below
     * Integer.MAX_VALUE.
     */
    public static final int ONE_DAY_MILLIS = 86400000;
    public static final int MAX_INT_VALUE = Integer.MAX_VALUE;
    public static final int INVALID_CODE = -1;
    public static final int INVALID_ID = -1;
    public static final String EMPTY = "";
    /**
     * ERR_TIMEOUT and ERR_GATEWAY_TIMEOUT share the value 504, so a comparison against either one
     * matches both.
     */
    public static final int ERR_TIMEOUT = 504;
    public static final int ERR_SERVER = 500;
    public static final int ERR_BAD_GATEWAY = 502;
    public static final int ERR_UNAVAILABLE = 503;
    public static final int ERR_GATEWAY_TIMEOUT = 504;
    public static final int ERR_VERSION = 505;
    public static final int INVALID_STATE = -1;
    public static final String SDK_VERSION = "1.1.0.1";
    public static final int SDK_CODE = 9;
    public static final String PLATFORM_GDT = "GDT";
    public static final String PLATFORM_CSJ = "CSJ";
    public static final String PLATFORM_BAIDU = "BAIDU";
    public static final String PLATFORM_KS = "KS";
    public static final String PLATFORM_GROMORE = "GROMORE";

    public static class ApiPaths {
        public static final String SDK_PATH = "sdk";
        public static final String API_PATH = "api";
    }

    public static final int PRIORITY_LOW = 1;
    public static final int PRIORITY_HIGH = 2;
}
