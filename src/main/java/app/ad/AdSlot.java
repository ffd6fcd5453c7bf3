/*
 * Describes an ad request: slot and placement ids, ad type, count, size and timeout, built through
 * the nested Builder. The constructor copies every value through the builder's static accessors,
 * so a slot is a snapshot of the builder at build time and later builder changes do not reach it.
 */
package app.ad;

public class AdSlot {
    /**
     * The constructor always overwrites this initializer with the builder's timeout, which is 0
     * unless setTimeout was called, so a slot built without setTimeout has a timeout of 0, not
     * 5000.
     */
    public int timeout = AdConstants.DEFAULT_TIMEOUT_MS;
    public final String slotId;
    public final int adType;
    public final String placementId;
    public final int count;
    public final int height;
    public final int width;

    public AdSlot(Builder builder) {
        this.slotId = Builder.getSlotId(builder);
        this.adType = Builder.getAdType(builder);
        this.placementId = Builder.getPlacementId(builder);
        this.count = Builder.getCount(builder);
        this.height = Builder.getHeight(builder);
        this.width = Builder.getWidth(builder);
        this.timeout = Builder.getTimeout(builder);
    }

    public int getAdType() {
        return adType;
    }

    public String getPlacementId() {
        return placementId;
    }

    public int getTimeout() {
        return timeout;
    }

    public int getWidth() {
        return width;
    }

    /**
     * Always returns true; no slot is rejected here.
     */
    public boolean isSupported() {
        return true;
    }

    public int getCount() {
        return count;
    }

    public String getSlotId() {
        return slotId;
    }

    public int getHeight() {
        return height;
    }

    public static class Builder {
        public String slotId;
        public int adType;
        public String placementId;
        public int height;
        public int width;
        public int timeout;
        public int count;

        public Builder() {
            // count starts at 1, while the other int fields start at 0 and the id strings at null.
            this.count = 1;
        }

        /**
         * Each call creates a new slot, so one builder can produce several slots.
         */
        public AdSlot build() {
            return new AdSlot(this);
        }

        public Builder setSlotId(String slotId) {
            this.slotId = slotId;
            return this;
        }

        public Builder setAdType(int adType) {
            this.adType = adType;
            return this;
        }

        public Builder setPlacementId(String placementId) {
            this.placementId = placementId;
            return this;
        }

        public Builder setTimeout(int timeout) {
            this.timeout = timeout;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setCount(int count) {
            // Clamps to at least 1: setCount(0) and setCount(-3) both give 1, and setCount(4)
            // gives 4.
            this.count = Math.max(count, 1);
            return this;
        }

        public static String getSlotId(Builder builder) {
            return builder.slotId;
        }

        public static int getAdType(Builder builder) {
            return builder.adType;
        }

        public static String getPlacementId(Builder builder) {
            return builder.placementId;
        }

        public static int getCount(Builder builder) {
            return builder.count;
        }

        public static int getTimeout(Builder builder) {
            return builder.timeout;
        }

        public static int getWidth(Builder builder) {
            return builder.width;
        }

        public static int getHeight(Builder builder) {
            return builder.height;
        }
    }
}
