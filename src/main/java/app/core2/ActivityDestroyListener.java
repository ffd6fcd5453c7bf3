package app.core2;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 监听 Activity 销毁，并标记其关联的图片加载任务
 */
public final class ActivityDestroyListener extends app.util.ImageLoader.ActivityCallbacksAdapter {

    public final ImageLoader loader;
    public ActivityDestroyListener(ImageLoader loader) {
        this.loader = loader;
    }

    /**
     * Under the activityRequests lock, drops the destroyed activity's entry and sets cancelled
     * on each request still reachable; collected requests are skipped.
     */
    @Override
    public final void onActivityDestroyed(Activity activity) {
        synchronized (loader.activityRequests) {
            List<WeakReference<ImageLoadTask>> weakRequests =
                    loader.activityRequests.remove(activity);
            if (weakRequests != null) {
                for (WeakReference<ImageLoadTask> weakRequest : weakRequests) {
                    ImageLoadTask request = weakRequest.get();
                    if (request != null) {
                        request.cancelled = true;
                    }
                }
            }
        }
    }
}
