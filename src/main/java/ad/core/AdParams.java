/*
 * Carries the request parameters for one ad placement as a plain mutable bean. It has public
 * fields plus getters and setters that store and return values without checks or conversion.
 */
package ad.core;

/**
 * 代表一个广告位的参数
 */
public class AdParams {

    public String userId;

    public String placementId;

    public String sdkVersion;

    /**
     * platform, screen orientation, width, height and timeout are ints that read 0 until set.
     * Nothing here defines their units or allowed ranges.
     */
    public int platform;

    public int screenOrientation;

    public String language;

    public String carrier;

    public String network;

    public String osVersion;

    public int screenWidth;

    public int screenHeight;

    public int timeout;

    /**
     * These five strings start as empty text, while userId, placementId and the other strings
     * start as null. Passing null to the matching setter replaces the empty default with null.
     */
    public String requestData = ""; // default empty

    public String bidToken = ""; // default empty

    public String appVersion = ""; // default empty

    public String deviceModel = ""; // default empty

    public String country = ""; // default empty

    /**
     * Setters do no validation, so later reads return exactly what was stored, including null,
     * empty or negative values.
     */
    public void setRequestData(String requestData) {
        this.requestData = requestData;
    }

    public void setScreenOrientation(int screenOrientation) {
        this.screenOrientation = screenOrientation;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public String getBidToken() {
        return bidToken;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Returns the raw stored number, or 0 if setTimeout was never called.
     */
    public int getTimeout() {
        return timeout;
    }

    public String getLanguage() {
        return language;
    }

    public String getCountry() {
        return country;
    }

    public int getPlatform() {
        return platform;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public String getRequestData() {
        return requestData;
    }

    public int getScreenOrientation() {
        return screenOrientation;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public String getCarrier() {
        return carrier;
    }

    public String getNetwork() {
        return network;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setBidToken(String bidToken) {
        this.bidToken = bidToken;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }
}
