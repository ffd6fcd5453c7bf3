/*
 * Holds the settings for one ad placement. Most of them sit in final fields, set once from
 * AdConfig.Builder. The show and close callbacks and the tag stay mutable and are attached after
 * construction. Builder setters return the same builder so calls can be chained. build() hands the
 * builder to the constructor, which copies each value through the static read helpers. Because
 * that copy happens once, changing a builder after build() does not alter configs already made
 * from it.
 */
package ad.core;

public class AdConfig {
    /**
     * The ratio field is a double, so this int default is widened and a default config reports
     * ratio 2147483647.0.
     */
    public static final int DEFAULT_RATIO = Integer.MAX_VALUE;
    public static final int DEFAULT_TIMEOUT_MS = 5000;
    public static final int DEFAULT_RETRY_COUNT = 0;
    public static final boolean DEFAULT_ENABLED = true;

    public final int timeoutMs;
    public final boolean enabled;
    public final int retryCount;
    public final double ratio;
    public final String placementId;
    public final boolean testMode;
    public final String slotId;

    /**
     * The builder never sets this, so it stays null until setShowListener or a direct assignment;
     * check it before calling onShow.
     */
    public ShowListener showListener;
    public CloseListener closeListener;

    /**
     * Starts as "" rather than null, and neither the builder nor the constructor touches it.
     */
    public String tag = "";

    public interface ShowListener {
        void onShow();
    }

    public interface CloseListener {
        void onClose();
    }


    /**
     * Fields are public and pre-filled from the AdConfig defaults. A builder with no setter calls
     * yields timeoutMs 5000, enabled true, retryCount 0, ratio 2147483647.0, testMode false, and
     * null placementId and slotId.
     */
    public static class Builder {
        public int timeoutMs = AdConfig.DEFAULT_TIMEOUT_MS;
        public boolean enabled = AdConfig.DEFAULT_ENABLED;
        public int retryCount = AdConfig.DEFAULT_RETRY_COUNT;
        public double ratio = AdConfig.DEFAULT_RATIO;
        public String placementId;
        public boolean testMode = false;
        public String slotId;

        /**
         * The read helpers return builder fields exactly as stored, with no validation, and the
         * constructor copies through them.
         */
        public static int readTimeoutMs(Builder builder) {
            return builder.timeoutMs;
        }

        public static int readRetryCount(Builder builder) {
            return builder.retryCount;
        }

        public static boolean readEnabled(Builder builder) {
            return builder.enabled;
        }

        public static double readRatio(Builder builder) {
            return builder.ratio;
        }

        public static boolean readTestMode(Builder builder) {
            return builder.testMode;
        }

        public static String readPlacementId(Builder builder) {
            return builder.placementId;
        }

        public static String readSlotId(Builder builder) {
            return builder.slotId;
        }

        public Builder setTimeoutMs(int ms) {
            this.timeoutMs = ms;
            return this;
        }

        public Builder setEnabled(boolean val) {
            this.enabled = val;
            return this;
        }

        public Builder setRetryCount(int val) {
            this.retryCount = val;
            return this;
        }

        public Builder setRatio(double val) {
            this.ratio = val;
            return this;
        }

        public Builder setPlacementId(String val) {
            this.placementId = val;
            return this;
        }

        public Builder setTestMode(boolean val) {
            this.testMode = val;
            return this;
        }

        public Builder setSlotId(String val) {
            this.slotId = val;
            return this;
        }

        /**
         * Each call builds a new AdConfig, so one builder can produce several configs, each
         * reflecting the builder's values at the moment of the call.
         */
        public AdConfig build() {
            return new AdConfig(this);
        }
    }

    /**
     * Values pass through unchecked, so null strings and negative timeout or retry counts are
     * kept. A null builder throws NullPointerException at the first read.
     */
    public AdConfig(Builder builder) {
        this.timeoutMs = Builder.readTimeoutMs(builder);
        this.enabled = Builder.readEnabled(builder);
        this.retryCount = Builder.readRetryCount(builder);
        this.ratio = Builder.readRatio(builder);
        this.placementId = Builder.readPlacementId(builder);
        this.testMode = Builder.readTestMode(builder);
        this.slotId = Builder.readSlotId(builder);
    }

    public ShowListener getShowListener() {
        return showListener;
    }

    public void setShowListener(ShowListener listener) {
        this.showListener = listener;
    }

    public CloseListener getCloseListener() {
        return closeListener;
    }

    public void setCloseListener(CloseListener listener) {
        this.closeListener = listener;
    }

    public int getTimeoutMs() {
        return timeoutMs;
    }

    public double getRatio() {
        return ratio;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getPlacementId() {
        return placementId;
    }

    public boolean isTestMode() {
        return testMode;
    }

    public String getSlotId() {
        return slotId;
    }

    public int getRetryCount() {
        return retryCount;
    }
}
