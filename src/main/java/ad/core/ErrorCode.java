/*
 * Defines integer error codes as public static final constants gathered in one class.
 */
package ad.core;

/**
 * The values do not form a continuous range. ERROR_UNKNOWN is 9999, and the rest start at 20000
 * but skip 20019 to 20022, 20024, 20026, 20028, 20029 and 20035. Do not derive codes by arithmetic
 * or assume every number from 20000 to 20044 is defined.
 */
public class ErrorCode {

    /**
     * Sits outside the 20000 block, so a range check such as code >= 20000 excludes it.
     */
    public static final int ERROR_UNKNOWN = 9999;
    public static final int ERROR_GENERAL = 20000;
    public static final int ERROR_NO_FILL = 20001;
    public static final int ERROR_TIMEOUT = 20002;
    public static final int ERROR_NETWORK = 20003;
    public static final int ERROR_PARSE = 20004;
    public static final int ERROR_LOAD = 20005;
    public static final int ERROR_CACHE = 20006;
    public static final int ERROR_SHOW = 20007;
    public static final int ERROR_CLOSE = 20008;
    public static final int ERROR_REWARD = 20009;
    public static final int ERROR_CONFIG = 20010;
    public static final int ERROR_AUTH = 20011;
    public static final int ERROR_QUOTA = 20012;
    public static final int ERROR_CLICK = 20013;
    public static final int ERROR_IMPRESSION = 20014;
    public static final int ERROR_VIDEO = 20015;
    public static final int ERROR_IMAGE = 20016;
    public static final int ERROR_SCHEME = 20017;
    public static final int ERROR_INSTALL = 20018;
    public static final int ERROR_UNSUPPORTED = 20023;
    public static final int ERROR_DEVICE = 20025;
    public static final int ERROR_PERMISSION = 20027;
    public static final int ERROR_TEMPLATE = 20030;
    public static final int ERROR_SDK = 20031;
    public static final int ERROR_APP = 20032;
    public static final int ERROR_AD_TYPE = 20033;
    public static final int ERROR_PRICE = 20034;
    public static final int ERROR_LINK = 20036;
    public static final int ERROR_ATTR = 20037;
    public static final int ERROR_TRACK = 20038;
    public static final int ERROR_SLOT = 20039;
    public static final int ERROR_ENDPOINT = 20040;
    public static final int ERROR_FORMAT = 20041;
    public static final int ERROR_SIZE = 20042;
    public static final int ERROR_HASH = 20043;
    public static final int ERROR_MISC = 20044;
}
