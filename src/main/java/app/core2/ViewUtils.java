/*
 * Sorts a view's on-screen state into status codes and tests whether at least two thirds of its
 * area is visible. checkVisibility runs its checks in order: shown, inside the global visible
 * area, screen on, then two thirds visible. It returns the code of the first check that fails, and
 * an unexpected exception gives 500.
 */
package app.core2;

import android.content.Context;
import android.graphics.Rect;
import android.os.PowerManager;
import android.util.Log;
import android.view.View;

public abstract class ViewUtils {

	/**
	 * 检查 View 的可见性
	 * @param view 要检查的 View
	 * @return 可见性状态码 500 View不可见或检测出错
	 *                      502 View不在屏幕可见区域内
	 *                      503 无法获取 Context 或屏幕未点亮
	 *                      505 View可见面积小于2 / 3
	 *                      504 View当前可见（view 为空时也返回此值）
	 */
	public static int checkVisibility(View view) {
		if (view == null) {
			Log.w("ViewUtils", "View is null");
			return 504;
		}

		try {
			if (!view.isShown()) {
				return 500;
			}

			try {
				Rect globalRect = new Rect();
				if (!view.getGlobalVisibleRect(globalRect)) {
					return 502;
				}
			} catch (Exception e) {
				Log.e("ViewUtils", "Error checking partial visibility", e);
				return 502;
			}

			Context context = view.getContext();
			if (context != null) {
				try {
					PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
					if (pm == null || !pm.isScreenOn()) {
						return 503;
					}
				} catch (Exception e) {
					// If reading the screen state throws, the error is logged and the check goes
					// on as if the screen were on.
					Log.e("ViewUtils", "Error checking screen state", e);
				}
			} else {
				return 503;
			}

			if (!isTwoThirdsVisible(view)) {
				return 505;
			}

			return 504;
		} catch (Exception e) {
			Log.e("ViewUtils", "Error checking view visibility", e);
		}

		return 500;
	}

	public static boolean isTwoThirdsVisible(View view) {
		if (view == null || view.getVisibility() != View.VISIBLE) {
			return false;
		}

		try {
			Rect rect = new Rect();
			if (view.getGlobalVisibleRect(rect) && !rect.isEmpty()) {
				// For example, a 300x300 view (90000) with a 300x200 visible rect (60000) is
				// exactly 2/3 and passes, while 300x199 fails.
				int viewArea = view.getWidth() * view.getHeight();
				// Areas of zero or one pixel count as not visible, which also keeps the division
				// below from dividing by zero.
				if (viewArea <= 1) {
					return false;
				}

				int visibleArea = rect.width() * rect.height();
				if (visibleArea <= 1) {
					return false;
				}
				// 可见面积是否大于等于 2 / 3
				return (float) visibleArea / (float) viewArea >= 2.0f / 3.0f;
			}
		} catch (Exception e) {
			Log.e("ViewUtils", "Error checking two-thirds visibility", e);
		}

		return false;
	}
}
