/*
 * Draws a translucent black disc that fills its bounds, with a thin white ring around it. The ring
 * grows from the disc's edge to 1.5 times its radius while fading out, repeating every 1050 ms at
 * a linear rate. onBoundsChange sizes the disc, the animator's update listener writes the ring
 * radius and stroke alpha, and draw reads both. start begins the loop.
 */
package ads.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.animation.LinearInterpolator;

public class PulseRingDrawable extends Drawable implements Animatable {

    public static final int ANTI_ALIAS = Paint.ANTI_ALIAS_FLAG;

    public static final long DURATION = 1050;
    public final Paint fillPaint = new Paint(ANTI_ALIAS);
    public final Paint strokePaint;

    public ValueAnimator animator;

    public int baseRadius;

    public float pulseRadius;

    public int strokeWidth;

    public PulseRingDrawable(Context context) {
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.parseColor("#80000000"));

        strokePaint = new Paint(ANTI_ALIAS);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.WHITE);

        // 1 dp in pixels, truncated to an int. It is used both as the ring's stroke width and to
        // shrink the disc inside the bounds.
        strokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                1, context.getResources().getDisplayMetrics());
        strokePaint.setStrokeWidth(strokeWidth);

        initAnimator();
    }

    @Override
    public void draw(Canvas canvas) {
        // Both circles share the exact centre of the bounds, which can fall on a half pixel.
        Rect bounds = getBounds();
        float centerX = bounds.exactCenterX();
        float centerY = bounds.exactCenterY();

        canvas.drawCircle(centerX, centerY, baseRadius, fillPaint);

        canvas.drawCircle(centerX, centerY, pulseRadius, strokePaint);
    }

    public final void initAnimator() {
        animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(DURATION);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();

                int alpha = (int) ((1 - value) * 255);
                strokePaint.setAlpha(alpha);

                // Example: baseRadius 37 and value 0.5 give pulseRadius 46.25 with stroke alpha
                // 127. At value 1 the ring reaches 55.5 with alpha 0.
                pulseRadius = baseRadius * (1 + value * 0.5f);
                invalidateSelf();
            }
        });
    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }

    @Override
    public boolean isRunning() {
        return false;
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // Example: 100×80 bounds with a 3 px stroke give (80 − 6) / 2 = 37, with the integer
        // division dropping any half pixel.
        baseRadius = (Math.min(bounds.width(), bounds.height()) - strokeWidth * 2) / 2;
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    @Override
    public void start() {
        // Guarded so that a second start does not restart the cycle from zero.
        if (!animator.isRunning()) animator.start();
    }

    @Override
    public void stop() {
        if (animator.isRunning()) {
            animator.cancel();
            animator.removeAllListeners();
        }
    }
}
