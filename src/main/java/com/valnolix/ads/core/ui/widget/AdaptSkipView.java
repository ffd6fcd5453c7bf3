/*
 * Shrinks a single-line, centered text view's font until the text fits the view minus its padding,
 * on a translucent rounded background with an optional gray stroke. Each size or text change runs
 * autoFitText, which builds the available box and asks getFittedTextSize. That method reads a
 * cache keyed by text length, and on a miss binary-searches sizes through textFitter, which
 * measures with a copied paint. The initialized flag and the null check cover callbacks that
 * TextView's constructor can fire before initView runs, when the paint, bounds, cache and even
 * textFitter (a field initializer) do not exist yet.
 */
package com.valnolix.ads.core.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdaptSkipView extends TextView {

	public boolean initialized;

	public TextPaint measurePaint;

	public float originalTextSize, minTextSize;

	public RectF textBounds;

	public boolean cacheEnabled;

	public SparseIntArray sizeCache;

	public RectF viewBounds;

	public int verticalInset;

	public AdaptSkipView(Context context) {
		super(context);
		initView(context);
	}

	public AdaptSkipView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public AdaptSkipView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	/**
	 * Returns unrounded float pixels, e.g. 8dp at density 2.5 gives 20.0.
	 */
	public static float dpToPx(Context context, float dp) {
		return dp * context.getResources().getDisplayMetrics().density;
	}

	/**
	 * Builds a fresh drawable on every call, so updateStyle can switch the stroke on or off; the
	 * stroke width of 1 is in pixels.
	 */
	public final void applyBackground(Context context, boolean borderless) {
		// 创建GradientDrawable
		GradientDrawable background = new GradientDrawable();

		// 设置背景颜色（半透明黑）
		background.setColor(android.graphics.Color.parseColor("#80000000"));

		// 设置描边（如果不是无边框）
		if (!borderless) {
			background.setStroke(1, android.graphics.Color.parseColor("#C0C0C0"));
		}

		// 设置圆角半径（dpToPx(context, 45f)）
		background.setCornerRadius(dpToPx(context, 45f));

		// 应用到视图（API>=16用setBackground）
		setBackground(background);
	}

	/**
	 * The cache key is only the text length, so two texts of equal length share one size, and the
	 * bounds and size limits are not part of the key; onSizeChanged clears it. SparseIntArray
	 * returns 0 for a missing key, so a stored 0 counts as a miss.
	 */
	public final float getFittedTextSize(int minSize, int maxSize, RectF bounds) {
		int textLength = getText().toString().length();
		if (cacheEnabled) {
			int fromCache = sizeCache.get(textLength);
			if (fromCache != 0) {
				return fromCache;
			}
		}

		int searchedSize = searchTextSize(minSize, maxSize, bounds);

		if (cacheEnabled) {
			sizeCache.put(textLength, searchedSize); // 显式put int，无装箱
		}

		return searchedSize;
	}

	/**
	 * Order matters: initPaints copies the paint and records the starting text size, and it sets
	 * initialized, which is what lets autoFitText run.
	 */
	public final void initView(Context context) {
		minTextSize = 20f;
		textBounds = new RectF();
		cacheEnabled = true;
		applyBackground(context, false);
		initPaints();
		setupTextView();
	}

	/**
	 * Binary search over [minSize, maxSize]. Each probe measures the current text at that size; the
	 * result is whatever fittedSize held last.
	 */
	public final int searchTextSize(int minSize, int maxSize, RectF availableSpace) {
		// The unsigned shift keeps the midpoint right even if left + right overflows int. Example,
		// min 20, max 30, every probe fitting: probes 25, 28, 29, 30 leave fittedSize at 30. If no
		// probe fits, right ends one below minSize, so min 20 returns 19.
		int fittedSize = minSize;
		int left = minSize;
		int right = maxSize;

		while (left <= right) {
			int current = (left + right) >>> 1;

			int dir = textFitter.checkFit(current, availableSpace);
			if (dir == FitChecker.FITS) {
				fittedSize = left;
				left = current + 1;

			} else {
				right = current - 1;
				fittedSize = right;
			}
		}

		return fittedSize;
	}

	/**
	 * One line keeps the drawn text to a single font-spacing height, which is the height
	 * textFitter measures.
	 */
	public final void setupTextView() {
		setGravity(Gravity.CENTER);
		setLines(1);
		setMaxLines(1);
		setTextColor(Color.BLACK);
		// This replaces any layout params already set, and a parent's addView
		// with its own params replaces these in turn.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.RIGHT);
		setLayoutParams(params);

	}

	/**
	 * Tests one candidate size: the whole text on one line at that size, with height equal to the
	 * font spacing, placed at the origin. It writes into the shared measurePaint and textBounds on
	 * every call.
	 */
	public final FitChecker textFitter = new FitChecker() {

		@Override
		public int checkFit(int size, RectF availableSpace) {
			measurePaint.setTextSize(size);
			String text = getText().toString();

			textBounds.bottom = measurePaint.getFontSpacing();
			textBounds.right = measurePaint.measureText(text);
			textBounds.offsetTo(0, 0);
			if (availableSpace.contains(textBounds)) {
				return FitChecker.FITS;
			} else {
				return FitChecker.TOO_BIG;
			}
		}

	};

	/**
	 * originalTextSize is captured once, before any fitting, because autoFitText later calls
	 * setTextSize and getTextSize would then return the fitted size; it is the upper limit of
	 * every search.
	 */
	public final void initPaints() {
		measurePaint = new TextPaint();
		measurePaint.set(this.getPaint());
		originalTextSize = getTextSize();
		viewBounds = new RectF();
		sizeCache = new SparseIntArray();
		initialized = true;
	}

	/**
	 * The inset is only stored; it changes sizing at the next size or text change.
	 */
	public void updateStyle(boolean borderless, int verticalInset) {
		applyBackground(getContext(), borderless);
		this.verticalInset = verticalInset;
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Cached sizes belong to the old bounds, so they are dropped before refitting; the null
		// check covers a call before initPaints.
		if (sizeCache != null) {
			sizeCache.clear();
		}
		super.onSizeChanged(w, h, oldw, oldh);
		if (w != oldw || h != oldh) {
			autoFitText();
		}
	}

	@Override
	public void onTextChanged(CharSequence text, int start, int before, int after) {
		super.onTextChanged(text, start, before, after);
		autoFitText();
	}

	public final void autoFitText() {
		if (!initialized) {
			return;
		}
		int paddingTop = getCompoundPaddingTop();
		int paddingBottom = getCompoundPaddingBottom();
		int vPadding = paddingTop + paddingBottom;
		int paddingLeft = getCompoundPaddingLeft();
		int paddingRight = getCompoundPaddingRight();
		int hPadding = paddingLeft + paddingRight;
		// Available box: measured width minus horizontal compound padding and a further 8dp,
		// height minus vertical compound padding and verticalInset. E.g. 200x80 px, 10 px padding
		// on each side, density 2, inset 0: 164x60. Measured sizes are 0 before the first measure.
		int width = (int) (getMeasuredWidth() - hPadding - dpToPx(getContext(), 8f));
		int height = getMeasuredHeight() - vPadding - verticalInset;
		viewBounds.right = width;
		viewBounds.bottom = height;
		// The search runs from 20 px up to the starting text size.
		int textSize = (int) minTextSize;
		int maxAutofitTextSize = (int) originalTextSize;
		textSize = (int) getFittedTextSize(textSize, maxAutofitTextSize, viewBounds);
		// Pixel unit, matching originalTextSize and the 20px minTextSize.
		setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
	}

	public interface FitChecker {

		/**
		 * searchTextSize only compares with FITS, so any other value counts as too big.
		 */
		static int FITS = -1;

		static int TOO_BIG = 1;

		int checkFit(final int size, final RectF availableSpace);

	}

}
