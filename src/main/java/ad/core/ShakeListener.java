/*
 * Callback for shake events. Each event is reported with its intensity, either through onShake or
 * through onShakeFiltered with a FilterType reason, and implementers also supply a timestamp.
 */
package ad.core;

public interface ShakeListener {

    enum FilterType {
        PRICE_FILTER(5001),
        OTHER(6001);

        public final int code;

        FilterType(int code) {
            this.code = code;
        }

        public static FilterType[] allValues() {
            return new FilterType[]{
                    PRICE_FILTER,
                    OTHER,
            };
        }
    }

    void onShake(float intensity);

    void onShakeFiltered(float intensity, FilterType reason);

    long getTimestamp();
}
