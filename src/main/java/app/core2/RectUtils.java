/*
 * Enlarges a rectangle around its center according to a scale code above 1. Code 2 grows both
 * sides by 20%, code 3 uses the full screen width and a height from the rect's top to the screen
 * bottom, and any other value keeps the size. The screen size is cached in DeviceInfo on first
 * use.
 */
package app.core2;

import android.content.Context;
import android.graphics.Rect;

import app.ad.AdSdk;

public abstract class RectUtils {

	public static Rect scaleRect(Rect rect, float targetScale) {
		if (targetScale <= 1.0F || rect == null) {
			return rect;
		}

		if (rect.right - rect.left <= 0) {
			return rect;
		}

		int width = rect.width();
		int height = rect.height();
		if (targetScale == 2.0F) {
			width = Math.round(width * 1.2F);
			height = Math.round(height * 1.2F);
		} else if (targetScale == 3.0F) {
			// 宽度铺满屏幕，高度从矩形顶部延伸到屏幕底部
			Context context = AdSdk.getContext();
			if (DeviceInfo.screenHeight == 0) {
				DeviceInfo.screenHeight = context.getResources().getDisplayMetrics().heightPixels;
			}
			int screenHeight = DeviceInfo.screenHeight;
			if (DeviceInfo.screenWidth == 0) {
				DeviceInfo.screenWidth = context.getResources().getDisplayMetrics().widthPixels;
			}
			width = DeviceInfo.screenWidth;
			height = screenHeight - rect.top;
		}

		int centerX = rect.centerX();
		int centerY = rect.centerY();
		int left = centerX - width / 2;
		int top = centerY - height / 2;
		// For example, the rect (100,100,200,150) with code 2 gets width 120, height 60 and center
		// (150,125), which gives (90,95,210,155).
		return new Rect(left, top, width + left, height + top);
	}
}
