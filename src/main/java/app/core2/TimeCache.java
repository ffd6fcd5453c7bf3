package app.core2;

/**
 * Shared timestamps, both 0 until assigned.
 */
public abstract class TimeCache {
    public static long lastUpdateTime;
    public static long lastRequestTime;
}
