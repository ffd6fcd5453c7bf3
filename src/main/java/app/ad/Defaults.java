/*
 * Two integer defaults, a retry count of 5 and a priority of 1, which equals
 * AdConstants.PRIORITY_LOW.
 */
package app.ad;

public interface Defaults {
    public static final int DEFAULT_RETRY_COUNT = 5;
    public static final int DEFAULT_PRIORITY = 1;
}
