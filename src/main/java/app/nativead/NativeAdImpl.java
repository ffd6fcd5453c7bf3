/*
 * Wraps one AdItem as a NativeAd, copying its display fields once in the constructor and driving
 * the view side of the ad. registerView re-parents the caller's layout into the container, then,
 * in a posted task, checks visibility: if the container is already visible, it reports exposure
 * and binds clicks at once; otherwise a ViewVisibleListener on scroll and layout events does so
 * once the container becomes visible. Each bound view gets a TouchTracker that records the gesture
 * into the shared touchInside and clickEvent, which the click listener then checks in onAdClicked.
 * The exposed flag keeps the exposure report to one run.
 */
package app.nativead;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.valnolix.ads.core.nativead.ValnoLixNativeAdView;

import java.util.ArrayList;
import java.util.List;

import ad.core.AdItem;
import ad.core.AdRequest;
import ad.core.ShakeListener;
import app.util.Logger;
import ad.report.ExposureEvent;
import app.core2.AdClickHandler;
import app.core2.TaskLauncher;
import app.core2.ViewUtils;
import app.core2.ViewVisibleListener;
import app.core2.VisibilityCallback;
import events.ClickEvent;
import events.TrackEvent;
import tracking.TrackingEvent;
import tracking.TrackingManager;

public class NativeAdImpl implements NativeAd {
    public final String title;                     // 广告标题
    public final String description;               // 广告描述
    public final int adType;                       // 广告类型 图片 、视频等
    public final String brandName;                 // 广告主品牌
    public final String iconUrl;                   // 广告icon地址
    public final String adId;                      // 广告id
    public final AdItem adInfo;
    public final String source;
    public final String actionText;
    public final String imageUrl;                  // 广告封面图地址
    public final View nativeView;
    public final List<String> imageUrls;
    public final long price;
    public final AdRequest dataSource;
    /**
     * Set after the first exposure report; reportExposure checks it, so repeated visibility
     * callbacks report only once.
     */
    public volatile boolean exposed = false;
    public ViewVisibleListener visibilityObserver; //视图可见性监听器
    /**
     * Distance in raw screen pixels that a move must exceed on both axes to cancel a click; see
     * onTouchMove.
     */
    public static final int TOUCH_SLOP = 10;
    public NativeAdInteractionListener adListener;
    /**
     * Only stored and read back through setVisible and isVisible; nothing else in this class
     * consults it.
     */
    public boolean visible;
    /**
     * Set on each accepted click; it limits the listener's onAdClicked to the first click, while
     * AdClickHandler still runs on every accepted click.
     */
    public volatile boolean clicked = false;
    /**
     * Built once with the bidding floor price and slot id, then overwritten in place by the
     * TouchTrackers before it is passed to AdClickHandler.
     */
    public final ClickEvent clickEvent;

    /**
     * {@inheritDoc}
     */
    @Override
    public String getSource() {
        return source;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public long getTimestamp() {
        // Returns the price field, which the constructor fills from content.position.
        return price;
    }

    /**
     * 防止手指在外部按下, 在view内部抬起的误判
     */
    public boolean touchInside = false;

    /**
     * Copies fields from info.info by a fixed mapping, for example title from landingUrl, adId
     * from icon and price from position. imageUrls starts with a single entry, the adId value, and
     * nativeView stays null, so getNativeView always returns null.
     */
    public NativeAdImpl(AdItem info) {
        this.adInfo = info;
        AdItem.ItemInfo content = info.info;
        this.title = content.landingUrl;
        this.description = content.deeplink;
        this.adType = content.adType;
        this.source = content.extra;
        this.adId = content.icon;
        this.price = content.position;
        this.iconUrl = content.desc;
        this.imageUrl = content.packageName;
        this.brandName = content.brand;
        this.actionText = content.mimeType;
        this.dataSource = info.getMeta();
        this.imageUrls = new ArrayList<>();
        this.imageUrls.add(0, adId);
        this.nativeView = null;
        this.visible = true;
        this.clickEvent = new ClickEvent(info.bidding.floorPrice, info.getSlotId());
    }

    @Override
    public void registerView(Context activity, ViewGroup layout,
                             final ValnoLixNativeAdView container,
                             final List<View> clickViews,
                             final View closeView) {
        // Any exception, including the IllegalArgumentException that checkArguments throws for a
        // null container or layout, is printed and swallowed here, so callers never see it.
        try {
            checkArguments(container, layout); // 验证参数有效性
            attachToContainer(layout, container); //将广告布局添加至广告容器

            //延后处理广告曝光
            container.post(new Runnable() {
                @Override
                public void run() {
                    // 确认控件可见并且注册控件点击监听
                    trackExposure(container, clickViews, closeView);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onShake(float shakeRate) {
        // Reports bid_win to the impression URLs with the price narrowed to int; a price above
        // Integer.MAX_VALUE wraps, for example 3000000000 becomes negative.
        TrackEvent shakeEvent = new TrackEvent("bid_win", (int) getTimestamp(), 1,
            adInfo.getSlotId());
        TrackingManager.dispatch(adInfo.getImpressionUrls(), shakeEvent);
    }

    @Override
    public void onShakeFiltered(float shakeRate, ShakeListener.FilterType type) {
        // Reports bid_fail to the click URLs, carrying the shake rate truncated toward zero, for
        // example 2.9 becomes 2.
        TrackEvent shakeEvent = new TrackEvent("bid_fail", (int) shakeRate, 1,
            adInfo.getSlotId());
        TrackingManager.dispatch(adInfo.getClickUrls(), shakeEvent);
    }

    @Override
    public void destroy() {
        // Drops the listener so that later exposure, click or close events make no listener
        // callbacks, and releases the visibility observer if trackExposure created one.
        Logger.debug("destroy");
        this.adListener = null;
        if (visibilityObserver != null) {
            visibilityObserver.release();
        }
    }

    @Override
    public View getNativeView() {
        return nativeView;
    }

    @Override
    public String getBrandName() {
        return brandName;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public AdRequest getDataSource() {
        return dataSource;
    }

    @Override
    public void setListener(NativeAdInteractionListener listener) {
        this.adListener = listener;
    }

    @Override
    public int getAdType() {
        return adType;
    }

    @Override
    public String getActionText() {
        return actionText;
    }

    @Override
    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public String getIconUrl() {
        return iconUrl;
    }

    @Override
    public String getAdId() {
        return adId;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setVisible(boolean val) {
        this.visible = val;
    }

    public boolean isVisible() {
        return visible;
    }

    @Override
    public void onPause() {
        Logger.debug("onPause");
    }

    @Override
    public void onResume() {
        Logger.debug("onResume");
    }

    /** {@inheritDoc} */
    @Override
    public List<String> getImageUrls() {
        return imageUrls;
    }

    /**
     * 注册点击
     * @param container 点击容器
     * @param clickViews 可点击的视图
     * @param closeView 关闭
     */
    public final void registerClickViews(ValnoLixNativeAdView container, List<View> clickViews,
                                         final View closeView) {
        // Does nothing when either the list or the container is null, so a null clickViews also
        // leaves the close view unbound. The container is appended to the caller's list, which is
        // modified in place, so the whole container also reacts to clicks.
        if (clickViews != null && container != null) {
            clickViews.add(container);
            bindClickListeners(container, clickViews);
            bindCloseListener(closeView);
        }
    }

    /**
     * 广告跟踪
     * @param container 容器
     * @param clickViews 可点击的视图
     * @param closeView 关闭
     */
    public final void trackExposure(final ValnoLixNativeAdView container,
                                    final List<View> clickViews,
                                    final View closeView) {
        // Visible now means report and bind immediately; otherwise binding waits for the
        // observer's callback, so clicks on a never-visible ad are not wired.
        int reason = ViewUtils.checkVisibility(container);
        Log.w("ViewUtils", "reason is " + reason);
        // 504 表示容器可见
        if (reason == 504) {
            reportExposure(container);
            // 注册点击监听
            registerClickViews(container, clickViews, closeView);
        } else {
            try {
                // 注册可见性观察器
                visibilityObserver = new ViewVisibleListener(container, new VisibilityCallback() {
                    @Override
                    public void onVisibilityChanged(boolean isVisible) {
                        Logger.debug("onVisibilityChanged -->" + isVisible);
                        if (isVisible) {
                            // 当广告可见时，上报曝光
                            reportExposure(container);
                            // 注册点击监听
                            registerClickViews(container, clickViews, closeView);
                        }
                    }
                });

                // 添加全局监听器
                ViewTreeObserver vto = container.getViewTreeObserver();
                vto.addOnScrollChangedListener(visibilityObserver);
                vto.addOnGlobalLayoutListener(visibilityObserver);
            } catch (Exception e) {
                Logger.error("Error setting up visibility observer");
            }
        }
    }

    /**
     * 移除广告布局及广告容器与原有父容器的关系, 并将广告布局添加至广告容器
     *
     * @param layout 广告布局
     * @param container 广告布局的父容器
     */
    public final void attachToContainer(ViewGroup layout, ValnoLixNativeAdView container) {
        // A view that still has a parent cannot be added to another ViewGroup (addView throws
        // IllegalStateException), so the layout is first detached from its current parent.
        if (layout.getParent() != null) {
            ViewGroup parent = (ViewGroup) layout.getParent();
            parent.removeView(layout);
        }

        // An attached container is removed from its parent and emptied, dropping any ad layout it
        // showed before; a container with no parent keeps its children.
        if (container.getParent() != null) {
            ViewGroup adWrapper = (ViewGroup) container.getParent();
            adWrapper.removeView(container);
            container.removeAllViews();
        }

        container.addAdView(layout);
    }

    /**
     * Notifies the listener, launches the slot task with code 3 and posts the size report. exposed
     * is set only after these steps, so if the listener throws, the flag stays false and a later
     * call repeats the report.
     */
    public final void reportExposure(View container) {
        // 当广告未曝光时进行曝光上报
        if (!exposed) {
            Logger.debug("onAdExposed");
            if (adListener != null) {
                adListener.onAdExposed();
            }

            if (adInfo != null) {
                TaskLauncher.launch(adInfo.getSlotId(), 3);
            }

            reportViewPosition(container);

            exposed = true;
        }
    }

    public final void checkArguments(ValnoLixNativeAdView container, ViewGroup layout) {
        // Fails fast with IllegalArgumentException; registerView catches it, so the only effect is
        // a printed stack trace and nothing attached.
        if (container == null) {
            throw new IllegalArgumentException("container must not null!!");
        }

        if (layout == null) {
            throw new IllegalArgumentException("adView must not null!!");
        }
    }

    /**
     * 校验容器可见后处理广告点击
     * @param container 容器
     */
    public final void onAdClicked(ValnoLixNativeAdView container) {
        // A click counts only when the container passes the 504 check and the last gesture stayed
        // within the slop; a tap on a hidden container, or a release after a drag, is logged and
        // dropped. AdClickHandler receives the clickEvent the TouchTracker has just filled.
        int reason = ViewUtils.checkVisibility(container);
        Log.w("ViewUtils", "reason is " + reason);
        if (reason == 504 && touchInside) {
            Logger.debug("onClick");
            if (!clicked && adListener != null) {
                adListener.onAdClicked();
            }

            AdClickHandler.handleClick(container.getContext(), adInfo, clickEvent);
            clicked = true;
        } else {
            Logger.debug("container is not visible");
        }
    }


    /**
     * Inner class that writes the outer touchInside and clickEvent, so all bound views share
     * one touch state.
     */
    public class TouchTracker implements View.OnTouchListener {
        /**
         * downX and downY hold the raw screen position of the last press; onTouchMove uses them
         * for the slop test, and recordTouch copies them into clickEvent on release.
         */
        public int downX, downRelX;
        public int downY, downRelY;
        public long downTime;
        /**
         * Supplies only the width and height stamped into clickEvent; if it is null, those two
         * values keep their previous contents.
         */
        public ViewGroup container;

        public TouchTracker(ViewGroup container) {
            this.container = container;
        }

        /**
         * downRelX and downRelY keep the view-local position of the press.
         */
        public final void onTouchDown(int rawX, int rawY, int x, int y) {
            downX = rawX;
            downY = rawY;
            downRelX = x;
            downRelY = y;
            // Every press re-arms touchInside, so an earlier drag does not block the next tap.
            touchInside = true;
            downTime = System.currentTimeMillis();
        }

        public final void onTouchMove(int rawX, int rawY) {
            // Cancels only when both axes exceed TOUCH_SLOP. From a press at (100,100), a move to
            // (115,105) keeps touchInside true because dy is 5, while a move to (115,112) clears
            // it. Once cleared, it stays false until the next press.
            if (Math.abs(downX - rawX) > TOUCH_SLOP && Math.abs(downY - rawY) > TOUCH_SLOP) {
                touchInside = false;
            }
        }

        public final void onTouchUp(int rawX, int rawY, int x, int y) {
            // After a cancelled gesture, clickEvent keeps the previous gesture's values;
            // onAdClicked rejects that click anyway because touchInside is false.
            if (touchInside) {
                recordTouch(rawX, rawY, x, y);
            }
        }

        public final void recordTouch(int rawX, int rawY, int x, int y) {
            // Writes into the shared clickEvent field by field instead of creating a new object,
            // so the object held for AdClickHandler carries the latest accepted gesture.
            clickEvent.downX = downX;
            clickEvent.downY = downY;
            clickEvent.upX = rawX;
            clickEvent.upY = rawY;
            clickEvent.downRelX = downRelX;
            clickEvent.downRelY = downRelY;
            clickEvent.upRelX = x;
            clickEvent.upRelY = y;
            clickEvent.upTime = System.currentTimeMillis();

            if (container != null) {
                clickEvent.width = container.getWidth();
                clickEvent.height = container.getHeight();
            }
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int rawX = (int) event.getRawX();
            int rawY = (int) event.getRawY();
            int x = (int) event.getX();
            int y = (int) event.getY();
            // ACTION_CANCEL and other actions fall through untouched, leaving touchInside as the
            // last down or move set it.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    onTouchDown(rawX, rawY, x, y);
                    break;
                case MotionEvent.ACTION_MOVE:
                    onTouchMove(rawX, rawY);
                    break;
                case MotionEvent.ACTION_UP:
                    onTouchUp(rawX, rawY, x, y);
                    break;
            }
            // Returning false leaves the event unconsumed, so the view's normal handling still
            // runs and its OnClickListener fires after ACTION_UP; returning true would keep
            // onAdClicked from being called.
            return false;
        }
    }

    public final void bindClickListeners(final ValnoLixNativeAdView container, List<View> clickViews) {
        // Each view gets its own TouchTracker, but all trackers write the outer touchInside and
        // clickEvent, so the most recently touched view decides the next click. Setting these
        // listeners replaces any touch or click listener the view already had.
        for (View v : clickViews) {
            v.setOnTouchListener(new TouchTracker(container));
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onAdClicked(container);
                }
            });
        }
    }

    public final void bindCloseListener(final View closeView) {
        // A null closeView is skipped. Each close tap notifies the listener if one is still set,
        // and launches the slot task with code 1 in either case.
        if (closeView != null) {
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (adListener != null) {
                        Logger.debug("click close view");
                        adListener.onAdClosed();
                    }

                    TaskLauncher.launch(adInfo.getSlotId(), 1);
                }
            });
        }
    }

    /**
     * 上报广告的大小信息
     * @param target 广告容器
     */
    public final void reportViewPosition(final View target) {
        // Posted so that getWidth and getHeight are read after the pending layout instead of as
        // zero from an unmeasured view; the event goes to the download URLs together with the ad's
        // position.
        target.post(new Runnable() {
            @Override
            public void run() {
                TrackingEvent evt = new ExposureEvent(adInfo.getSlotId(), adInfo.info.position);
                evt.width = target.getWidth();
                evt.height = target.getHeight();

                int[] xy = new int[2];
                target.getLocationOnScreen(xy);
                TrackingManager.dispatch(adInfo.getDownloadUrls(), evt);
            }
        });
    }
}
