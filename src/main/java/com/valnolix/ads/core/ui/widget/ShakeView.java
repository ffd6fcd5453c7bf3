/*
 * Shows a vertical icon-and-label prompt whose icon rocks back and forth while a pulsing drawable
 * animates behind it. show makes the view visible and calls startShake, which swaps in a new pulse
 * background and posts the rotation setup so it runs after layout on the main thread. hide, also
 * called on detach, sets GONE and stops both animations, with stopAnimatorSafely routing the
 * cancel to the main thread. setLargeLayout resizes the container and icon and restyles the two
 * label lines.
 */
package com.valnolix.ads.core.ui.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ad.AssetImages;
import ads.ui.PulseRingDrawable;
import res.UiResources.BackgroundRes;
import app.util.ScreenUtils;

public class ShakeView extends LinearLayout {

	public ImageView iconView;
	public TextView labelView;
	public final String labelText = "摇一摇\n查看详情";
	public ObjectAnimator shakeAnimator;
	public PulseRingDrawable shakeBackground;

	public ShakeView(Context context) {
		this(context, null);
	}

	public ShakeView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * The shorter constructors chain here, so initViews runs once per instance.
	 */
	public ShakeView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews();
	}

	public final void initViews() {
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		setBackgroundResource(BackgroundRes.shake_bg);

		iconView = new ImageView(getContext());
		LayoutParams iconParams = new LayoutParams(ScreenUtils.dpToPx(getContext(), 37.5f),
				ScreenUtils.dpToPx(getContext(), 37.5f));
		iconView.setImageBitmap(AssetImages.loadBitmap(getContext(), "valnolix/ic_shake.png"));
		addView(iconView, iconParams);

		labelView = new TextView(getContext());
		LayoutParams labelParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		labelParams.topMargin = ScreenUtils.dpToPx(getContext(), 2);
		labelView.setText(labelText);
		labelView.setTextSize(14);
		labelView.setTypeface(Typeface.DEFAULT_BOLD);
		labelView.setTextColor(android.graphics.Color.WHITE);
		labelView.setGravity(Gravity.CENTER);
		addView(labelView, labelParams);

	}

	/**
	 * Returns early when already visible, so a freshly built view, which starts VISIBLE, has to be
	 * hidden before show starts anything.
	 */
	public void show() {
		if (getVisibility() == VISIBLE) {
			return;
		}
		setVisibility(VISIBLE);
		startShake();
	}

	public void startShake() {
		// Replaces the shake_bg background set in initViews; hide stops this drawable but leaves
		// it in place.
		shakeBackground = new PulseRingDrawable(getContext());
		setBackground(shakeBackground);
		// Posted so the icon has a laid-out size for the pivot; any earlier animator is cancelled
		// first, and visibility is rechecked because hide may run before the post executes.
		post(() -> {
			stopAnimatorSafely();

			if (iconView == null || getVisibility() != VISIBLE)
				return;

			// Hardware layer during the rotation; stopAnimatorSafely resets it to none.
			iconView.setLayerType(LAYER_TYPE_HARDWARE, null);

			// Rocks ±25 degrees about the icon center, one cycle per 1050 ms, repeating; the 200
			// ms delay comes only before the first cycle.
			shakeAnimator = ObjectAnimator.ofFloat(iconView, View.ROTATION, 0, 25, -25, 25, 0);
			shakeAnimator.setRepeatCount(ObjectAnimator.INFINITE);
			shakeAnimator.setDuration(1050);
			iconView.setPivotX(iconView.getWidth() / 2f);
			iconView.setPivotY(iconView.getHeight() / 2f);
			shakeAnimator.setStartDelay(200);
			shakeAnimator.start();

			shakeBackground.start();
		});
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		hide();
	}

	public final void stopAnimatorSafely() {
		// Animator cancel and layer changes belong on the main thread, so a call from any other
		// thread is posted to it.
		if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
			if (shakeAnimator != null && iconView != null) {
				shakeAnimator.cancel();
				iconView.setLayerType(LAYER_TYPE_NONE, null);
			}
		} else {
			post(new Runnable() {
				@Override
				public void run() {
					if (shakeAnimator != null && iconView != null) {
						shakeAnimator.cancel();
						iconView.setLayerType(LAYER_TYPE_NONE, null);
					}
				}
			});
		}
	}

	public void hide() {
		setVisibility(GONE);
		stopAnimatorSafely();
		if (shakeBackground != null) {
			shakeBackground.stop();
		}
	}

	public void setLargeLayout(boolean isLarge) {
		if (iconView == null || labelView == null)
			return;
		if (isLarge) {
			// getLayoutParams must already be non-null, so the view needs a parent or set params;
			// sizes are changed in place and apply at the next layout pass.
			ViewGroup.LayoutParams params = getLayoutParams();
			params.width = ScreenUtils.dpToPx(getContext(), 122);
			params.height = ScreenUtils.dpToPx(getContext(), 122);

			ViewGroup.LayoutParams icParams = iconView.getLayoutParams();
			icParams.width = ScreenUtils.dpToPx(getContext(), 56);
			icParams.height = ScreenUtils.dpToPx(getContext(), 56);

			// Span ranges follow labelText: 0..3 is the three-character first line, 3 is the
			// newline, 4..8 the second line. Sizes turn sp into px with rounding, e.g. 14sp at
			// scaled density 3 gives 42.5, truncated to 42.
			SpannableString span = new SpannableString(labelText);
			span.setSpan(new AbsoluteSizeSpan((int) (14 * getContext().getResources().getDisplayMetrics().scaledDensity + 0.5f)), 0, 3,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			span.setSpan(new AbsoluteSizeSpan((int) (12 * getContext().getResources().getDisplayMetrics().scaledDensity + 0.5f)), 4, 8,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			labelView.setText(span);
		} else {
			ViewGroup.LayoutParams params = getLayoutParams();
			params.width = ScreenUtils.dpToPx(getContext(), 98);
			params.height = ScreenUtils.dpToPx(getContext(), 98);

			ViewGroup.LayoutParams icParams = iconView.getLayoutParams();
			icParams.width = ScreenUtils.dpToPx(getContext(), 45);
			icParams.height = ScreenUtils.dpToPx(getContext(), 45);

			SpannableString span = new SpannableString(labelText);
			span.setSpan(new AbsoluteSizeSpan((int) (12 * getContext().getResources().getDisplayMetrics().scaledDensity + 0.5f)), 0, 3,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			span.setSpan(new AbsoluteSizeSpan((int) (10 * getContext().getResources().getDisplayMetrics().scaledDensity + 0.5f)), 4, 8,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			labelView.setText(span);
		}
	}

}
