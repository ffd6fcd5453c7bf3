/*
 * Called by ViewVisibleListener when a view's two-thirds visibility changes; that listener calls
 * it at most once.
 */
package app.core2;

public interface VisibilityCallback {
	void onVisibilityChanged(boolean visible);
}
