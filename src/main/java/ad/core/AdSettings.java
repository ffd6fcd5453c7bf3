/*
 * Holds SDK-wide configuration and runtime counters in one mutable object. It covers identity and
 * keys, server and cache locations, device and locale details, timing, retry and count values, and
 * a few text tokens. Fields are public and also wrapped by plain getters and setters, so both
 * routes reach the same storage. No setter validates, converts or synchronizes, and nothing ties
 * fields to each other, so limits such as retryCount against maxRetries or adCount against
 * maxAdCount are left to callers.
 */
package ad.core;

public class AdSettings {

    public String appKey;
    public String channel;
    public String adTag;
    public String mediaId;
    public String serverUrl;
    public String cacheDir;
    public String oaid;
    public String vendor;
    public String deviceId;
    public String deviceBrand;
    /**
     * The request and session times are longs that this class never fills in itself; they stay 0
     * until a caller stores a value.
     */
    public long firstRequestTime;
    public long lastRequestTime;
    /**
     * Counters start at 0 and change only through setters or direct field writes; nothing here
     * increments or resets them.
     */
    public int adCount;
    public int maxAdCount;
    public int pollInterval;
    public boolean adEnabled;
    /**
     * Starts at 2 rather than 0, so a fresh object already reports cache version 2.
     */
    public int cacheVersion = 2;
    public int adLoadTimeout;
    public int adShowTimeout;
    public String placementName;
    public String userAgent;
    /**
     * Defaults to the text order, and setSortOrder accepts any string, including null.
     */
    public String sortOrder = "order";
    public boolean debugMode;
    public int errorCount;
    public int retryCount;
    public int logLevel;
    public String appSecret;
    public int maxRetries;
    /**
     * Starts at -1 rather than 0, so a fresh object does not point at index 0; setAdIndex does not
     * check the range.
     */
    public int adIndex = -1;
    /**
     * Prefix and suffix default to the same token, so changing one through its setter leaves the
     * other at the old default.
     */
    public String pstPrefix = "__PST__";
    public String pstSuffix = "__PST__";
    /**
     * These token defaults are plain text, returned unchanged by their getters until replaced.
     */
    public String sizeKey = "__S__";
    public String priceKey = "__PRICE__";
    public int maxImageSize;
    public String packageName;
    public int connectTimeout;
    public String carrier;
    public String osVersion;
    public String osName;
    public String timezone;
    public String ipAddress;
    public String language;
    public String region;
    public String networkType;
    public String screenSize;
    /**
     * Density and orientation are ints starting at 0, while screenSize is kept as a string.
     */
    public int screenDensity;
    public int orientation;
    public String bundleId;
    public String appName;
    public String sdkName;
    public String secretKey;
    public String appStoreUrl;
    public long sessionStart;


    public int getPollInterval() {
        return pollInterval;
    }

    public void setUserAgent(String ua) {
        this.userAgent = ua;
    }

    public long getLastRequestTime() {
        return lastRequestTime;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public long getFirstRequestTime() {
        return firstRequestTime;
    }

    public void setErrorCount(int count) {
        this.errorCount = count;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    /**
     * The parameter is named seconds, but the number is stored exactly as passed, with no
     * conversion.
     */
    public void setPollInterval(int seconds) {
        this.pollInterval = seconds;
    }

    public long getSessionStart() {
        return sessionStart;
    }

    public void setLastRequestTime(long time) {
        this.lastRequestTime = time;
    }

    public String getSortOrder() {
        return sortOrder;
    }

    public void setFirstRequestTime(long time) {
        this.firstRequestTime = time;
    }

    public String getAppName() {
        return appName;
    }

    /**
     * Timeout setters store the number as given, and nothing rejects 0 or negative values.
     */
    public void setConnectTimeout(int ms) {
        this.connectTimeout = ms;
    }

    public int getMaxRetries() {
        return maxRetries;
    }

    public void setSessionStart(long time) {
        this.sessionStart = time;
    }

    public int getAdLoadTimeout() {
        return adLoadTimeout;
    }

    public void setSortOrder(String order) {
        this.sortOrder = order;
    }

    public int getMaxAdCount() {
        return maxAdCount;
    }

    public void setAppName(String name) {
        this.appName = name;
    }

    public String getOaid() {
        return oaid;
    }

    public void setMaxRetries(int count) {
        this.maxRetries = count;
    }

    public String getCarrier() {
        return carrier;
    }

    public void setAdLoadTimeout(int ms) {
        this.adLoadTimeout = ms;
    }

    public int getLogLevel() {
        return logLevel;
    }

    public void setMaxAdCount(int count) {
        this.maxAdCount = count;
    }

    public String getAdTag() {
        return adTag;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public int getMaxImageSize() {
        return maxImageSize;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public String getOsName() {
        return osName;
    }

    public void setLogLevel(int level) {
        this.logLevel = level;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setAdTag(String tag) {
        this.adTag = tag;
    }

    public void setMaxImageSize(int size) {
        this.maxImageSize = size;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public void setOsName(String name) {
        this.osName = name;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setDeviceId(String id) {
        this.deviceId = id;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setAppSecret(String secret) {
        this.appSecret = secret;
    }

    public String getPlacementName() {
        return placementName;
    }

    public void setSecretKey(String key) {
        this.secretKey = key;
    }

    public String getPstSuffix() {
        return pstSuffix;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public String getPriceKey() {
        return priceKey;
    }

    public void setPackageName(String pkg) {
        this.packageName = pkg;
    }

    public String getPstPrefix() {
        return pstPrefix;
    }

    public void setPlacementName(String name) {
        this.placementName = name;
    }

    /**
     * adEnabled and debugMode read false until a setter or field write changes them.
     */
    public boolean isAdEnabled() {
        return adEnabled;
    }

    public void setPstSuffix(String suffix) {
        this.pstSuffix = suffix;
    }

    public String getAppKey() {
        return appKey;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public void setPriceKey(String key) {
        this.priceKey = key;
    }

    public int getCacheVersion() {
        return cacheVersion;
    }

    public void setAppKey(String key) {
        this.appKey = key;
    }

    public void setPstPrefix(String prefix) {
        this.pstPrefix = prefix;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setCacheVersion(int version) {
        this.cacheVersion = version;
    }

    public String getSdkName() {
        return sdkName;
    }

    public void setRetryCount(int count) {
        this.retryCount = count;
    }

    public String getChannel() {
        return channel;
    }

    public void setAdEnabled(boolean enabled) {
        this.adEnabled = enabled;
    }

    public String getCacheDir() {
        return cacheDir;
    }

    public void setSdkName(String name) {
        this.sdkName = name;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setCacheDir(String dir) {
        this.cacheDir = dir;
    }

    public String getBundleId() {
        return bundleId;
    }

    /**
     * Only stores the flag; nothing in this class reads it to change its own behavior.
     */
    public void setDebugMode(boolean debug) {
        this.debugMode = debug;
    }

    public String getDeviceBrand() {
        return deviceBrand;
    }

    public void setIpAddress(String ip) {
        this.ipAddress = ip;
    }

    public String getScreenSize() {
        return screenSize;
    }

    public void setTimezone(String tz) {
        this.timezone = tz;
    }

    public String getNetworkType() {
        return networkType;
    }

    public void setBundleId(String bundleId) {
        this.bundleId = bundleId;
    }

    public int getAdIndex() {
        return adIndex;
    }

    public void setDeviceBrand(String brand) {
        this.deviceBrand = brand;
    }

    public String getRegion() {
        return region;
    }

    public void setScreenSize(String size) {
        this.screenSize = size;
    }

    public String getVendor() {
        return vendor;
    }

    public void setNetworkType(String type) {
        this.networkType = type;
    }

    public int getScreenDensity() {
        return screenDensity;
    }

    public void setAdIndex(int index) {
        this.adIndex = index;
    }

    public int getAdShowTimeout() {
        return adShowTimeout;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getLanguage() {
        return language;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public int getAdCount() {
        return adCount;
    }

    public void setScreenDensity(int density) {
        this.screenDensity = density;
    }

    public String getSizeKey() {
        return sizeKey;
    }

    public void setAdShowTimeout(int ms) {
        this.adShowTimeout = ms;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setAdCount(int count) {
        this.adCount = count;
    }

    public String getAppStoreUrl() {
        return appStoreUrl;
    }

    public void setSizeKey(String key) {
        this.sizeKey = key;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setServerUrl(String url) {
        this.serverUrl = url;
    }

    public String getMediaId() {
        return mediaId;
    }

    public void setOsVersion(String version) {
        this.osVersion = version;
    }

    public int getErrorCount() {
        return errorCount;
    }

    public void setAppStoreUrl(String url) {
        this.appStoreUrl = url;
    }
}
