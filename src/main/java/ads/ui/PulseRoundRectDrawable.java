/*
 * Draws a translucent black rounded rectangle inset one stroke width from its bounds, with a white
 * rounded outline that expands outward and fades. The pulse repeats every 1050 ms at a linear
 * rate. onBoundsChange stores the inset rectangle, the animator's update listener sets pulseScale
 * and the stroke alpha, and draw builds the enlarged outline from both. start begins the loop.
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
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.animation.LinearInterpolator;

public class PulseRoundRectDrawable extends Drawable implements Animatable {

    public static final int MAX_CORNER_RADIUS = 100;

    public static final int ANTI_ALIAS = Paint.ANTI_ALIAS_FLAG;

    public static final long DURATION = 1050;
    public final Paint fillPaint = new Paint(ANTI_ALIAS);
    public final Paint strokePaint;
    /**
     * 100 dp in pixels, fixed at construction. The fill uses it as is, and the outline multiplies
     * it by pulseScale.
     */
    public final int cornerRadius;
    /**
     * Holds the drawable's bounds shrunk by strokeWidth on every side; draw copies it rather than
     * changing it.
     */
    public RectF bounds = new RectF();
    public ValueAnimator animator;
    public float pulseScale;

    public int strokeWidth;

    public PulseRoundRectDrawable(Context context) {
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.parseColor("#80000000"));

        strokePaint = new Paint(ANTI_ALIAS);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.WHITE);

        strokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                1, context.getResources().getDisplayMetrics());
        cornerRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                MAX_CORNER_RADIUS, context.getResources().getDisplayMetrics());
        strokePaint.setStrokeWidth(strokeWidth);

        initAnimator();
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawRoundRect(bounds,
                cornerRadius, cornerRadius, fillPaint);
        // Copied so that the inset below leaves the stored fill rectangle unchanged.
        RectF pulsedBounds = new RectF(bounds);
        // A negative inset enlarges the rectangle: with strokeWidth 2 and pulseScale 11, each side
        // moves out 22 px.
        float expansion = -strokeWidth * pulseScale;
        pulsedBounds.inset(expansion, expansion);
        canvas.drawRoundRect(pulsedBounds,
                cornerRadius * pulseScale, cornerRadius * pulseScale,
                strokePaint);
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
                // pulseScale runs from 1 to 21. At value 0.5 it is 11, with stroke alpha 127.
                pulseScale = 1 + value * 20;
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
        // Example: bounds (0, 0, 200, 80) with a 2 px stroke become (2, 2, 198, 78). The parameter
        // shadows this field, hence this.bounds.
        this.bounds.set(
                bounds.left + strokeWidth,
                bounds.top + strokeWidth,
                bounds.right - strokeWidth,
                bounds.bottom - strokeWidth
        );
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
