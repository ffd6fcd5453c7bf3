/*
 * Shows a single line of centered text on a rounded translucent pill and resizes the text so it
 * fits inside the view. Whenever the text or the view size changes, refitText measures the room
 * left after padding, verticalInset and 8 dp. findFittingSize then picks a pixel size between
 * minTextSize and maxTextSize, either from a cache keyed by text length or by a binary search that
 * asks sizeTester whether a size fits. The cache is cleared on every size change, since a stored
 * size is only valid for the bounds it was measured against.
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

import app.util.ScreenUtils;

public class TimeSkipView extends TextView {
    public float minTextSize;
    public float maxTextSize;
    public TextPaint measurePaint;
    public RectF measureBounds;
    /**
     * Maps text length to a fitted pixel size; 0 means no entry, since SparseIntArray.get returns
     * 0 for a missing key.
     */
    public SparseIntArray sizeCache;
    public boolean autoFitEnabled;
    public boolean cacheEnabled;
    public RectF availableBounds;
    public int availableWidth;
    public int verticalInset;

    /**
     * Returns -1 when the text at the given size fits inside bounds and 1 when it does not; it
     * never returns 0. The measured box is one line of font spacing tall and the text's measured
     * width wide, anchored at the origin.
     */
    public final TextFitCallback sizeTester = new TextFitCallback() {
        @Override
        public int compareSize(int size, RectF bounds) {
            measurePaint.setTextSize(size);
            String currentText = getText().toString();
            measureBounds.bottom = measurePaint.getFontSpacing();
            measureBounds.right = measurePaint.measureText(currentText);
            measureBounds.offsetTo(0, 0);
            return bounds.contains(measureBounds) ? -1 : 1;
        }
    };

    public TimeSkipView(Context context) {
        super(context);
        initView(context);
    }
    public final void updateBackground(Context context,boolean borderless){
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.parseColor("#80000000"));
        if (!borderless) drawable.setStroke(1, Color.parseColor("#C0C0C0"));

        // Converts 45 dp to px with rounding; for example, density 2 gives 90.5, truncated to 90.
        int radiusPx = (int) (45 * context.getResources().getDisplayMetrics().density + 0.5f);
        drawable.setCornerRadius(radiusPx);
        setBackgroundDrawable(drawable);
    }
    public TimeSkipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TimeSkipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void initView(Context context){

        // The minimum is 20 px, since fitted sizes are applied with COMPLEX_UNIT_PX.
        minTextSize = 20;
        measureBounds = new RectF();
        cacheEnabled = true;
        this.setGravity(Gravity.CENTER);
        this.setLines(1);
        this.setMaxLines(1);
        this.setTextColor(Color.BLACK);
        updateBackground(context,false);

        measurePaint = new TextPaint();
        measurePaint.set(this.getPaint());
        // The maximum is the text size in effect when the view is created, in px. If it is below
        // 20, the search range is empty and every fit yields 20.
        maxTextSize = this.getTextSize();
        availableBounds = new RectF();
        sizeCache = new SparseIntArray();
        // Set last, after the paint, bounds and cache exist; fitTextToSize returns early until
        // then, so text changes during construction do no fitting.
        autoFitEnabled = true;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.RIGHT);
        setLayoutParams(layoutParams);
    }

    /**
     * The margin is only stored; it takes effect at the next refit, which a later text or size
     * change triggers.
     */
    public void setBorderStyle(boolean borderless,int margin) {
        Context context = getContext();
        updateBackground(context,borderless);
        this.verticalInset = margin;
    }

    @Override
    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        // Cached sizes were fitted to the old bounds, so they are dropped before refitting.
        if(this.sizeCache!=null){
            this.sizeCache.clear();
        }
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        if (width != oldWidth || height != oldHeight) {
            refitText();
        }
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        refitText();
    }

    public final void refitText() {
        fitTextToSize(getText().toString());
    }

    public final void fitTextToSize(String text) {
        if(!autoFitEnabled){
            return;
        }

        int minSize = (int) minTextSize;
        int maxSize = (int) maxTextSize;
        final int availableHeight = getMeasuredHeight() -
                this.getCompoundPaddingBottom() - this.getCompoundPaddingTop() - verticalInset;

        // Leaves an extra 8 dp of horizontal slack beyond the compound padding.
        this.availableWidth = getMeasuredWidth() -
                this.getCompoundPaddingLeft() - this.getCompoundPaddingRight() -
                ScreenUtils.dpToPx(getContext(), 8);

        availableBounds.right = this.availableWidth;
        availableBounds.bottom = availableHeight;
        int size = this.findFittingSize(minSize, maxSize, this.sizeTester, this.availableBounds);
        // Applied in pixels to match the px range that was searched.
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    public final int findFittingSize(int minSize,int maxSize,
            final TextFitCallback sizeTester,final RectF bounds){
        int finalSize = minSize;
        if(!cacheEnabled){
            finalSize =  binarySearchSize(minSize, maxSize, sizeTester, bounds);
        }else{
            String text = this.getText().toString();
            int textLength = text==null?0:text.length();
            // Keyed on length only, so different texts of equal length share one cached size until
            // the next size change; for example, "5" and then "4" reuse the first result.
            int cachedSize = this.sizeCache.get(textLength);
            if(cachedSize!=0){
                finalSize =  cachedSize;
            }else{
                // 二分查找最适合的文本大小
                finalSize = binarySearchSize(minSize, maxSize, sizeTester, bounds);
                // 缓存结果
                this.sizeCache.put(textLength, finalSize);
            }
        }
        return finalSize;
    }

    public interface TextFitCallback {
        int compareSize(int size, RectF bounds);
    }

    /**
     * Binary search for the largest size that sizeTester reports as fitting. Example: minSize 20,
     * maxSize 40, text fits up to 30. Mid 30 fits, so lower becomes 31; mid 35 fails, so upper and
     * optimal become 34; mid 32 fails, giving 31; mid 31 fails, giving 30; the loop ends and
     * returns 30. If maxSize is below minSize, the loop does not run and minSize is returned.
     */
    public static int binarySearchSize(int minSize, int maxSize,
            final TextFitCallback sizeTester,
            final RectF bounds) {
        int lowerBound = minSize;
        int upperBound = maxSize;
        int optimalSize = minSize;
        while (lowerBound <= upperBound) {
            // The unsigned shift halves the sum correctly even if the addition overflows int.
            int midValue = (lowerBound + upperBound) >>> 1;
            // Try to fit text with current size
            final int comparison = sizeTester.compareSize(midValue, bounds);
            if (comparison < 0) {
                // Text is too small, increase size
                optimalSize = lowerBound;
                lowerBound = midValue + 1;
            } else if (comparison > 0) {
                // Text is too large, decrease size
                upperBound = midValue - 1;
                optimalSize = upperBound;
            } else {
                // Found perfect fit
                return midValue;
            }
        }
        return optimalSize;
    }

}
