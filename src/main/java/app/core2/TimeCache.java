/*
 * Holds a start time and an end time as shared static longs that any code may read or write.
 */
package app.core2;

public abstract class TimeCache {
    public static long startTime;
    public static long endTime;
}
