/*
 * Front object for one splash ad. The constructor creates a SplashAdManager and calls its load
 * with the activity and slot right away. load() then gives the listener to the manager, and show()
 * checks the container and activity before giving the manager the container. Both manager calls
 * run on the main thread, and are posted through a main-looper Handler when called from another
 * thread. Failures reach the listener as ApiStatus codes and are not thrown.
 */
package app.splash;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

import ad.core.ApiStatus;
import app.ad.AdSlot;
import app.core2.ThreadUtils;
import app.util.Logger;

public class SplashAdHolder {
    private SplashAdManager manager;
    /**
     * Held weakly, so the holder does not keep the activity alive. Once the activity is collected,
     * show() skips the destroyed check.
     */
    private final WeakReference<Activity> activityRef;
    private final SplashAdListener listener;

    public void load() {
        // If the manager is not ready, the listener gets code 20044 and the listener is never
        // passed on.
        if (manager.isReady()) {
            if (ThreadUtils.isMainThread()) {
                manager.setListener(listener);
            } else {
                // The listener is handed over on the main thread.
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        manager.setListener(listener);
                    }
                };
                // When posted, setListener runs after load() has returned, not during it.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(runnable);
            }
        } else {
            if (listener != null) {
                listener.onAdFailed(new ApiStatus(20044, "广告还未初始化"));
            }
        }
    }

    public SplashAdHolder(Activity activity, AdSlot slot, SplashAdListener listener) {
        this.activityRef = new WeakReference<>(activity);
        this.listener = listener;
        // The activity parameter still holds it strongly, so get() returns it here.
        init(activityRef.get(),slot);
    }

    public void destroy() {
        Logger.debug("destroy");
        if (manager != null) {
            manager.destroy();
        }
    }

    /**
     * Each call replaces manager with a new instance, and destroy() reaches only the newest one.
     */
    public void init(Context context,AdSlot slot) {
        manager = new SplashAdManager();
        manager.load(context,slot);
    }

    /**
     * Checks run in a fixed order, and the first failure returns: a null container gives 20039, a
     * destroyed activity 20043, and a manager that is not ready 20031. A null manager returns with
     * no callback at all.
     */
    public void show(ViewGroup container) {
        if (container == null) {
            Logger.warn("请传入广告容器！！！");
            if (listener != null) {
                listener.onAdFailed(new ApiStatus(20039, "缺少广告容器"));
            }
            return;
        } else {
            // If the reference was cleared, get() returns null and the show goes ahead without the
            // activity check.
            if (activityRef != null && activityRef.get() != null) {
                if (activityRef.get().isDestroyed()) {
                    if (listener != null) {
                        listener.onAdFailed(new ApiStatus(20043, "上下文被销毁"));
                    }
                    return;
                }
            }

        }
        if (manager != null) {
            if (!manager.isReady()) {
                Logger.warn("展示广告前请,请先初始化SDK");
                if (listener != null) {
                    listener.onAdFailed(new ApiStatus(20031, "初始化失败"));
                }
                return;
            } else {
                if (ThreadUtils.isMainThread()) {
                    manager.attachContainer(container);
                } else {
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            manager.attachContainer(container);
                        }
                    };
                    // The runnable captures container, so the attach happens later on the main
                    // thread, after show() returns.
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(runnable);
                }

            }
        }
    }
}
