/*
 * Watches a view's layout and scroll changes and reports the first change in its two-thirds
 * visibility to a VisibilityCallback, then detaches itself. The view and the callback are held
 * only weakly, and if either is gone, or a check throws, the listener releases without reporting.
 * Checks are throttled to one per 500 ms. Since visible starts false, the only change that can be
 * reported is becoming visible.
 */
package app.core2;

import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public final class ViewVisibleListener implements ViewTreeObserver.OnGlobalLayoutListener, ViewTreeObserver.OnScrollChangedListener {
	public final WeakReference viewRef;
	public final WeakReference callbackRef;
	public boolean visible = false;
	public long lastCheckTime = 0;
	public boolean released = false;

	public ViewVisibleListener(View view, VisibilityCallback callback) {
		this.viewRef = new WeakReference<View>(view);
        this.callbackRef = new WeakReference<VisibilityCallback>(callback);
	}

	public final void release() {
		Log.d("ViewVisibleListener", "do release");
		// release runs its body only once, and the released flag also stops any listener call
		// already queued from checking again.
		if (released) {
			return;
		}
		released = true;
		try {
			View view = (View) viewRef.get();
			if (view != null) {
				ViewTreeObserver observer = view.getViewTreeObserver();
				// A dead observer cannot be changed, so removal is skipped; the references are
				// still cleared in finally.
				if (observer.isAlive()) {
					observer.removeOnScrollChangedListener(this);
					observer.removeOnGlobalLayoutListener(this);
				}
			}
		} catch (Exception e) {
			Log.e("ViewVisibleListener", "Error releasing listener", e);
		} finally {
			viewRef.clear();
			callbackRef.clear();
		}
	}

	@Override
	public final void onGlobalLayout() {
		onScrollChanged();
	}

	@Override
	public final void onScrollChanged() {
		if (released) {
			return;
		}

		try {
			// 500ms 内不重复检测
			long currentTime = System.currentTimeMillis();
			// For example, checks at t and t+300 ms: the second is skipped, and a check at t+600
			// ms runs.
			if (currentTime - lastCheckTime <= 500L) {
				return;
			}
			lastCheckTime = currentTime;

			View view = (View) viewRef.get();
			VisibilityCallback callback = (VisibilityCallback) callbackRef.get();
			
			if (view == null || callback == null) {
				release();
				return;
			}

			boolean currentVisible = ViewUtils.isTwoThirdsVisible(view);
			if (currentVisible != visible) {
				visible = currentVisible;
				callback.onVisibilityChanged(visible);
				// This is a one-shot listener: after reporting the first change, it removes
				// itself.
				release();
			}
		} catch (Exception e) {
			Log.e("ViewVisibleListener", "Error in scroll changed listener", e);
			release();
		}
	}
}
