/*
 * App credentials and options handed to AdSdk.init: app id, app key, debug and test flags, and an
 * optional SettingsData. The constructor copies each field once through the nested Builder's
 * static accessors.
 */
package app.ad;

public class AppInfo {
    /**
     * init rejects an AppInfo whose app id or app key is blank, so in practice these two must be
     * set.
     */
    public final String appId;
    public final boolean isDebug;
    public final String appKey;
    public final boolean isTest;
    /**
     * May be null, in which case AdSettings.applySettings keeps its permission defaults.
     */
    public final SettingsData config;

    public AppInfo(Builder builder) {
        this.appId = Builder.getAppId(builder);
        this.isDebug = Builder.isDebug(builder);
        this.appKey = Builder.getAppKey(builder);
        this.isTest = Builder.isTest(builder);
        this.config = Builder.getConfig(builder);
    }

    public String getAppId() {
        return appId;
    }

    public SettingsData getConfig() {
        return config;
    }

    public String getAppKey() {
        return appKey;
    }

    public boolean isDebug() {
        return isDebug;
    }

    public boolean isTest() {
        return isTest;
    }

    public static class Builder {
        public String appId;
        public boolean debug;
        public String appKey;
        /**
         * Starts false and init copies it into AdSettings, so test mode ends up off unless
         * setTest(true) is called.
         */
        public boolean test;
        public SettingsData config;

        public static String getAppId(Builder builder) {
            return builder.appId;
        }

        public static boolean isDebug(Builder builder) {
            return builder.debug;
        }

        public static String getAppKey(Builder builder) {
            return builder.appKey;
        }

        public static boolean isTest(Builder builder) {
            return builder.test;
        }

        public static SettingsData getConfig(Builder builder) {
            return builder.config;
        }

        /**
         * No checks are made here; validation happens in AdSdk.init.
         */
        public AppInfo build() {
            return new AppInfo(this);
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setTest(boolean test) {
            this.test = test;
            return this;
        }

        public Builder setConfig(SettingsData config) {
            this.config = config;
            return this;
        }

        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }
    }
}
