/*
 * Records wall-clock start and end times for three ad phases (fetch, load and show) in one map
 * keyed by the event-name constants. Each start method stores the current time and overwrites any
 * earlier start. Each end method stores its end time and logs the gap in milliseconds, but only if
 * that phase's start is present: a start at 1000 and an end at 1250 logs 250ms. reset empties the
 * map, so end calls do nothing until their start runs again.
 */
package app.ad2;

import java.util.HashMap;
import java.util.Map;

import app.util.Logger;

public class AdTimingTracker {
    // 事件名称常量
    public static final String LOAD_START = "load_start";
    public static final String LOAD_END = "load_end";
    public static final String SHOW_START = "show_start";
    public static final String SHOW_END = "show_end";
    public static final String FETCH_START = "fetch_start";
    public static final String FETCH_END = "fetch_end";

    // 存储事件名称与时间戳
    public final Map<String, Long> timestamps = new HashMap<>();



    /**
     * 重置所有时间戳
     */
    public void reset() {
        // After this, every end method returns without logging until its start method is called
        // again.
        timestamps.clear();
    }

    public void endFetch(){
        // Skips when startFetch never ran or reset cleared it. The start stays in the map, so a
        // second endFetch measures from the same start again.
        if (!timestamps.containsKey(FETCH_START) || timestamps.get(FETCH_START) == null) return;
        long end = System.currentTimeMillis();
        timestamps.put(FETCH_END,end);
        Logger.info("广告提取完成，耗时: " + (end-timestamps.get(FETCH_START)) + "ms");
    }
    public void startFetch(){
        // Overwrites any earlier start, so timing runs from the latest call.
        timestamps.put(FETCH_START, System.currentTimeMillis());
        Logger.info("开始提取广告");
    }

    /**
     * 广告加载结束
     */
    public void endLoad() {
        // Same guard as endFetch; calling it twice logs twice, both times from the same
        // LOAD_START.
        if (!timestamps.containsKey(LOAD_START) || timestamps.get(LOAD_START) == null) return;

        long end = System.currentTimeMillis();
        timestamps.put(LOAD_END,end);
        Logger.info("广告加载完成，耗时: " + (end-timestamps.get(LOAD_START)) + "ms");
    }

    /**
     * 广告加载开始
     */
    public void startLoad() {

        // A repeated startLoad before endLoad restarts the measurement.
        timestamps.put(LOAD_START, System.currentTimeMillis());
        Logger.info("开始加载广告");
    }
    /**
     * 广告显示结束
     */
    public void endShow() {
        // Without a prior startShow there is no log and no SHOW_END entry.
        if (!timestamps.containsKey(SHOW_START) || timestamps.get(SHOW_START) == null) return;

        long end = System.currentTimeMillis();
        timestamps.put(SHOW_END,end);
        Logger.info("广告展示结束，耗时: " + (end-timestamps.get(SHOW_START)) + "ms");
    }
    /**
     * 广告显示开始
     */
    public void startShow() {

        timestamps.put(SHOW_START, System.currentTimeMillis());
        Logger.info("开始展示广告");
    }
}
