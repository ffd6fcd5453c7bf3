/*
 * Base for renderers that draw an ad's view holder into a container and decide whether a tap
 * counts as an ad interaction. The constructor creates a ClickEvent and a TouchTracker. Once the
 * tracker is registered as a view's OnTouchListener, it writes the down and up coordinates, the up
 * time and the root size into that ClickEvent. isInteractionHit then tests the last recorded up
 * point against the on-screen rects of adView's hot-region and shake views. adView starts out
 * null, so no region exists until it is assigned.
 */
package app.ads;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import ad.core.AdItem;
import ads.ui.AdViewHolder;
import app.ad.AdSlot;
import app.core2.RectUtils;
import com.valnolix.ads.core.ui.widget.ShakeView;
import events.ClickEvent;

public abstract class AdInteractionHelper<T extends AdViewHolder> {

    /**
     * Stays null until it is assigned outside the constructor; while it is null, both region
     * getters return null and recordUp skips the width and height.
     */
    public T adView;

    public TouchTracker touchListener;

    public ClickEvent touchData;
    public AdEventListener listener;
    public AdItem adData;

    public AdSlot config;

    public AdInteractionHelper(AdItem data, AdEventListener listener, AdSlot config) {
        // With null data the constructor returns early and leaves every field null, including
        // listener, config, touchData and touchListener.
        if (data == null) {

            return;
        }
        this.adData = data;
        this.listener = listener;
        // Click data is keyed by the bidding tracking key and the item's slot id.
        this.touchData = new ClickEvent(data.bidding.floorPrice, data.getSlotId());
        this.touchListener = new TouchTracker();
        this.config = config;
    }

    public abstract void render(ViewGroup container);

    /**
     * 判断最近一次抬起的触点是否落在热区或摇一摇区域内
     * @return 两个区域都不存在或触点落在其中之一时返回 true
     */
    public boolean isInteractionHit() {

        Rect hotRegion = getHotRegion();

        Rect shakeRegion = getShakeRegion();

        // With neither view present there is nothing to miss, so any tap counts as a hit.
        if (hotRegion == null && shakeRegion == null) {

            return true;
        }
        if (adData != null) {

            // Both rects go through RectUtils.scaleRect with the bidding floor price as the ratio,
            // even when one of them is null; the unscaled view bounds are never tested.
            float ratio = (float) adData.bidding.floorPrice;

            shakeRegion = RectUtils.scaleRect(shakeRegion, ratio);
            hotRegion = RectUtils.scaleRect(hotRegion, ratio);
        }
        Rect[] rects = new Rect[] {
            shakeRegion, hotRegion
        };
        // The regions are global visible rects and upX/upY are raw screen coordinates, so both
        // sides use the same space.
        // The shake region is tested first, then the hot region; a hit in either one is enough.
        for (int i = 0; i < 2; i++) {
            Rect rect = rects[i];
            if (rect != null) {
                if (rect.contains(touchData.upX, touchData.upY)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns a new rect filled with the hot-region view's global visible bounds, or null when
     * adView or that view is missing.
     */
    public final Rect getHotRegion() {
        Rect hotRect = null;
        if (this.adView != null && adView.getHotRegionView() != null) {
            hotRect = new Rect();
            this.adView.getHotRegionView().getGlobalVisibleRect(hotRect);
        }

        return hotRect;

    }

    /**
     * Same as getHotRegion, but for the shake view; a new Rect is built on each call.
     */
    public final Rect getShakeRegion() {
        Rect rect = null;
        if (this.adView != null && adView.getShakeView() != null) {
            rect = new Rect();
            adView.getShakeView().getGlobalVisibleRect(rect);
        }
        return rect;
    }

    public ShakeView getShakeView() {
        return this.adView != null ? this.adView.getShakeView() : null;
    }

    /**
     * Per-gesture state: down records the start, a large move stops tracking, and up copies both
     * points into touchData only if tracking is still on.
     */
    public class TouchTracker implements View.OnTouchListener {
        public int downX, downY, downRelX, downRelY;
        public boolean tracking = false;
        public long downTime = 0L;

        /**
         * 记录按下时的坐标
         * @param absX  屏幕上的绝对横坐标
         * @param absY  屏幕上的绝对纵坐标
         * @param relX  相对于当前视图的横坐标
         * @param relY  相对于当前视图的纵坐标
         */
        public final void onDown(int absX, int absY, int relX, int relY) {
            downX = absX;
            downY = absY;
            downRelX = relX;
            downRelY = relY;
            tracking = true;
            downTime = System.currentTimeMillis();
        }

        public final void onMove(int x, int y) {
            // Tracking stops only when the pointer has moved more than 10 pixels on both axes. For
            // example, a 15-pixel horizontal drag with 3 pixels of vertical movement still counts
            // as a tap.
            if (Math.abs(downX - x) > 10 && Math.abs(downY - y) > 10) {
                tracking = false;
            }
        }

        public final void onUp(int x, int y, int relativeX, int relativeY) {
            if (tracking) {
                recordUp(x, y, relativeX, relativeY);
            }
        }

        /**
         * Copies the stored down point and the given up point, in both raw and view-relative
         * coordinates, then stamps the up time and, when adView is set, the root size.
         */
        public final void recordUp(int x, int y, int relativeX, int relativeY) {
            if (touchData == null) {
                return;
            }
            touchData.downX = downX;
            touchData.downY = downY;
            touchData.upX = x;
            touchData.upY = y;

            touchData.downRelX = downRelX;
            touchData.downRelY = downRelY;

            touchData.upRelX = relativeX;
            touchData.upRelY = relativeY;

            touchData.upTime = System.currentTimeMillis();

            if (adView != null) {
                touchData.width = adView.getRoot().getWidth();
                touchData.height = adView.getRoot().getHeight();
            }
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Raw coordinates fill the screen-space fields and getX/getY fill the view-relative
            // ones.
            int x = (int) event.getRawX();
            int y = (int) event.getRawY();
            int tx = (int) event.getX();
            int ty = (int) event.getY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    onDown(x, y, tx, ty);
                    break;
                case MotionEvent.ACTION_MOVE:
                    onMove(x, y);
                    break;
                case MotionEvent.ACTION_UP:
                    onUp(x, y, tx, ty);
                    break;
                default:
                    break;
            }

            // Returning false leaves the event unconsumed, so the view's own touch and click
            // handling still runs.
            return false;
        }
    }
}
