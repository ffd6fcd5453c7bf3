/*
 * Holds process-wide statics: the application context, a main-looper Handler and the current
 * Activity. init fills the first two once and starts ImageLoader. runOrPost off the main thread
 * and postDelayed both use the Handler, so they need init to have run first.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AppContext {

    public static Context getContext() {
        try {
            if(context != null){
                return context;
            }else{
                return null;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Context context;
    public static Handler handler;

    public static void runOrPost(Runnable runnable) {
        try {
            // On the main thread the runnable runs inline; any exception it or the post throws is
            // printed, not rethrown.
            if (Looper.getMainLooper() == Looper.myLooper()) {
                runnable.run();
            } else {
                handler.post(runnable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Activity activity;

    public static void init(Activity activity) {
        // Only the first call has effect, and the activity itself is not stored; setActivity does
        // that.
        if (context == null) {
            context = activity.getApplicationContext();
            handler = new Handler(context.getMainLooper());
            /**
             * 在这里初始化图片加载器
             */
            ImageLoader.init(context);
        }
    }

    public static Activity getActivity() {
        return activity;
    }

    public static synchronized Handler getHandler() {
        return handler;
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        getHandler().postDelayed(runnable, delayMillis);
    }

    public static void setActivity(Activity activity) {
        AppContext.activity = activity;
    }
}
