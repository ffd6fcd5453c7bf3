/*
 * Describes an ad request as an immutable object holding an app id, slot id, user id, device id,
 * IP and user agent. It is built by chaining AdRequest.Builder setters and calling build(), which
 * hands the builder to the constructor. The constructor copies each field through the static read
 * helpers. Fields that were never set stay null, and editing the builder afterwards leaves
 * requests already built unchanged.
 */
package ad.core;

public class AdRequest {
    public final String appId;
    public final String adSlotId;
    public final String userId;
    public final String deviceId;
    public final String ip;
    public final String userAgent;

    public static class Builder {
        public String appId;
        public String adSlotId;
        public String userId;
        public String deviceId;
        public String ip;
        public String userAgent;

        /**
         * These helpers return the raw builder field, null included, and the constructor reads
         * every value through them.
         */
        public static String readAppId(Builder builder) {
            return builder.appId;
        }

        public static String readAdSlotId(Builder builder) {
            return builder.adSlotId;
        }

        public static String readUserId(Builder builder) {
            return builder.userId;
        }

        public static String readDeviceId(Builder builder) {
            return builder.deviceId;
        }

        public static String readIp(Builder builder) {
            return builder.ip;
        }

        public static String readUserAgent(Builder builder) {
            return builder.userAgent;
        }

        public Builder setAppId(String id) {
            this.appId = id;
            return this;
        }

        public Builder setUserId(String id) {
            this.userId = id;
            return this;
        }

        public Builder setAdSlotId(String id) {
            this.adSlotId = id;
            return this;
        }

        public Builder setDeviceId(String id) {
            this.deviceId = id;
            return this;
        }

        public Builder setIp(String val) {
            this.ip = val;
            return this;
        }

        public Builder setUserAgent(String val) {
            this.userAgent = val;
            return this;
        }

        /**
         * The only getter on the builder; it returns the app id set so far, so the value can be
         * inspected before build().
         */
        public String getAppId() {
            return this.appId;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }

    /**
     * No field is required, so an empty builder yields a request whose six fields are all null. A
     * null builder fails with NullPointerException.
     */
    public AdRequest(Builder builder) {
        this.appId = Builder.readAppId(builder);
        this.adSlotId = Builder.readAdSlotId(builder);
        this.userId = Builder.readUserId(builder);
        this.deviceId = Builder.readDeviceId(builder);
        this.ip = Builder.readIp(builder);
        this.userAgent = Builder.readUserAgent(builder);
    }

    public String getAppId() {
        return appId;
    }

    public String getUserId() {
        return userId;
    }

    public String getAdSlotId() {
        return adSlotId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getIp() {
        return ip;
    }

    public String getUserAgent() {
        return userAgent;
    }
}
