/*
 * Front end for loading native ads. The constructor validates the context and slot and hands the
 * slot to a new NativeAdProvider. load checks the SDK and provider state, then passes the listener
 * to the provider on the main thread, which is what starts the ad request. cancel tears down the
 * provider's request.
 */
package app.nativead;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import ad.core.ApiStatus;
import app.ad.AdSdk;
import app.ad.AdSlot;
import app.core2.PackageUtils;
import app.core2.StringUtils;
import app.core2.ThreadUtils;

public class NativeAdLoader {
    public NativeAdProvider provider;
    public final NativeAdListener listener;

    /**
     * @param context  上下文
     * @param adSlot   广告参数
     * @param listener 监听器
     */
    public NativeAdLoader(Context context, AdSlot adSlot, NativeAdListener listener) {
        // Rejects a context for which getAppContext returns null, a null slot, or a blank slot or
        // placement id, before any provider exists.
        if (PackageUtils.getAppContext(context) == null || adSlot == null ||
                StringUtils.isBlank(adSlot.getSlotId())
                || StringUtils.isBlank(adSlot.getPlacementId())) {
            throw new IllegalArgumentException("参数错误");
        }

        this.listener = listener;
        provider = new NativeAdProvider();
        provider.load(context, adSlot);
    }

    /**
     * 取消加载
     */
    public void cancel() {
        if (provider != null) {
            provider.destroy();
        }
    }

    /**
     * 加载
     */
    public void load()  {
        if (!AdSdk.isInitialized()) {
            // The error paths call the listener directly on the calling thread and tolerate a null
            // listener; only the ready path is moved to the main thread.
            if (listener != null) {
                listener.onError(new ApiStatus(20031, "初始化失败"));
            }
        } else {
            // When the call is already on the main thread, the listener is handed over
            // synchronously; otherwise it is posted to the main looper, so the request always
            // starts from the main thread.
            if (provider.isReady()) {
                if (ThreadUtils.isMainThread()) {
                    provider.setListener(listener);
                } else {
                    final Runnable task = new Runnable() {
                        @Override
                        public void run() {
                            provider.setListener(listener);
                        }
                    };

                    // 在UI线程触发回调
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(task);
                }
            } else {
                if (listener != null) {
                    listener.onError(new ApiStatus(20044, "广告还未初始化"));
                }
            }
        }
    }
}
