/*
 * Re-exports resource ids from R under shorter grouped names, with one nested holder per resource
 * kind.
 */
package res;

import app.plugin.R;

/**
 * One holder over R for the resources the SDK's views use by name.
 */
public final class UiResources {

    public static final class BackgroundRes {
        public static final int hot_region_bg = R.drawable.valnolix_hot_region_bg;
        public static final int shake_bg = R.drawable.valnolix_shake_bg;
    }

    public static final class Styleable {
        /**
         * The attribute array passed to obtainStyledAttributes; each CountdownView_ constant below
         * is an index into the TypedArray it returns.
         */
        public static final int[] CountdownView = R.styleable.CountdownView;
        public static final int CountdownView_duration = R.styleable.CountdownView_duration;
        public static final int CountdownView_progressColor = R.styleable.CountdownView_progressColor;
        public static final int CountdownView_progressLightColor = R.styleable.CountdownView_progressLightColor;
        public static final int CountdownView_text = R.styleable.CountdownView_text;
        public static final int CountdownView_textColor = R.styleable.CountdownView_textColor;
        public static final int CountdownView_textSize = R.styleable.CountdownView_textSize;
    }

    public static final class Strings {
        /**
         * String ids for a waiting title and a downloading title, each paired below with a queued
         * variant.
         */
        public static final int titleWaiting = R.string.valnolix_download_waiting;
        public static final int titleDownloading = R.string.valnolix_download_downloading;
        public static final int titleWaitingQueued = R.string.valnolix_download_waiting_queued;
        public static final int titleDownloadingQueued = R.string.valnolix_download_downloading_queued;
    }
}
