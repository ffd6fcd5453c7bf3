/*
 * Animates a hand image that slides from the bottom-right corner up to a point at mid-height,
 * shows an expanding, fading tap ripple there, then slides back, looping without end. Three
 * ValueAnimators are chained by their end listeners (move, fade, return, then move again). Each
 * writes handPosition, the radii or alpha into shared fields that onDraw reads. onSizeChanged
 * derives the start and end points from the view size and the bitmap size. Detaching releases the
 * bitmap and animators, and reattaching rebuilds both and restarts the loop.
 */
package ads.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import app.ad.AssetImages;

public class HandGuideView extends View {
    public final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public static final long MOVE_DURATION = 600;
    public static final long FADE_DURATION = 300;
    /**
     * Fill radius reached at the end of the fade leg; the stroke ring is drawn 10 px wider than
     * the fill.
     */
    public static final float MAX_RADIUS = 40f;

    public Bitmap handBitmap;
    public Paint fillPaint;
    public ValueAnimator moveAnimator;
    public ValueAnimator fadeAnimator;
    public ValueAnimator returnAnimator;

    /**
     * Replaced by a new PointF from the evaluator on every move or return update, so a reference
     * held elsewhere goes stale.
     */
    public PointF handPosition = new PointF();
    /**
     * Filled in by onSizeChanged with set, never reassigned, because these same objects were
     * handed to the move and return animators when they were built.
     */
    public final PointF startPosition = new PointF();
    public final PointF endPosition = new PointF();

    public float fillRadius;
    public float strokeRadius;
    /**
     * Shared by both ripple paints. onDraw skips the circles at 0, which is where the return leg
     * leaves it, so only the hand shows during the move leg.
     */
    public int alpha = 0;

    public HandGuideView(Context context) {
        super(context);
        initPaints(context);
    }

    /**
     * Also rebuilds all three animators, so calling it again (as onAttachedToWindow does) replaces
     * the old animators and their listeners.
     */
    public final void initPaints(Context context) {
        handBitmap = AssetImages.loadBitmap(context, "valnolix/ic_hand.png");

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.parseColor("#c0c0c0"));

        strokePaint.setStrokeWidth(3f);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.parseColor("#c0c0c0"));
        initAnimators();
    }
    /**
     * Frees the bitmap and stops all three legs; runs on detach, and an attach after it loads the
     * bitmap and starts the loop again.
     */
    public void release() {
        if (handBitmap != null) {
            handBitmap.recycle();
            handBitmap = null;
        }

        // Listeners are cleared before cancel because cancel fires onAnimationEnd, which would
        // otherwise start the next leg of the loop.
        moveAnimator.removeAllListeners();
        fadeAnimator.removeAllListeners();
        returnAnimator.removeAllListeners();

        moveAnimator.cancel();
        fadeAnimator.cancel();
        returnAnimator.cancel();
    }
    /**
     * Puts the hand at the start point with full alpha and zero radii, so the circles have no size
     * until the fade leg grows them.
     */
    public final void resetState() {
        handPosition.set(startPosition);
        fillRadius = 0;
        alpha = 255;
        strokeRadius = 0;
    }

    /**
     * Both moving legs interpolate between the same startPosition and endPosition objects in
     * opposite directions. Move eases in and out, while return only decelerates.
     */
    public final void initAnimators() {
        // 移动动画
        moveAnimator = ValueAnimator.ofObject(new PointFEvaluator(), startPosition, endPosition);
        moveAnimator.setDuration(MOVE_DURATION);
        moveAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        moveAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                handPosition = (PointF) animation.getAnimatedValue();
                invalidate();
            }
        });

        // 渐隐动画
        fadeAnimator = ValueAnimator.ofFloat(0, 1);
        fadeAnimator.setDuration(FADE_DURATION);
        fadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                // At value 0.5 this gives fillRadius 20, strokeRadius 30 and alpha 127 (0.5 × 255
                // = 127.5, truncated).
                fillRadius = value * MAX_RADIUS;
                strokeRadius = fillRadius + 10f;
                alpha = (int) ((1 - value) * 255);
                invalidate();
            }
        });

        // 返回起点动画
        returnAnimator = ValueAnimator.ofObject(new PointFEvaluator(), endPosition, startPosition);
        returnAnimator.setDuration(MOVE_DURATION);
        returnAnimator.setInterpolator(new DecelerateInterpolator());
        returnAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                handPosition = (PointF) animation.getAnimatedValue();
                // The radii keep their fade-end values of 40 and 50, so the full-size ripple
                // reappears at alpha 255 and fades to 0 as the hand slides back.
                alpha = (int) ((1 - animation.getAnimatedFraction()) * 255);
                invalidate();
            }
        });

        // 动画监听
        moveAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                fadeAnimator.start();
            }
        });

        fadeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                returnAnimator.start();
            }
        });

        returnAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                moveAnimator.start();
            }
        });
    }

    public void startAnimation() {
        // Only the move leg is checked here; resetState then puts the hand back at the start
        // before the loop begins.
        if (moveAnimator.isRunning()) {
            return;
        }
        resetState();
        moveAnimator.start();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // handBitmap is null here after release, so this reloads the bitmap, rebuilds the
        // animators and restarts the loop.
        if (handBitmap == null) {
            initPaints(getContext());
            startAnimation();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        release();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 在终点绘制点击指示效果
        if (alpha > 0) {
            fillPaint.setAlpha(alpha);
            canvas.drawCircle(endPosition.x - 10, endPosition.y - 10,
                    fillRadius, fillPaint);

            strokePaint.setAlpha(alpha);
            canvas.drawCircle(endPosition.x - 10, endPosition.y - 10,
                    strokeRadius, strokePaint);
        }

        // 绘制手势
        if (handBitmap != null && !handBitmap.isRecycled()) {
            // Centres the bitmap on handPosition by subtracting half its width and height.
            canvas.drawBitmap(handBitmap,
                    handPosition.x - handBitmap.getWidth() / 2f,
                    handPosition.y - handBitmap.getHeight() / 2f,
                    null);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Example: w 300, h 200 and a 60×60 bitmap give start (270, 170), so the hand's
        // lower-right edge meets the corner, and end (250, 100). Half sizes use integer division,
        // while the end y uses float division.
        startPosition.set(w - handBitmap.getWidth() / 2,
                h - handBitmap.getHeight() / 2);
        endPosition.set(w - handBitmap.getWidth() / 2 - 20,
                h / 2f);
        handPosition.set(startPosition);
    }

    public static class PointFEvaluator implements TypeEvaluator<PointF> {
        @Override
        public PointF evaluate(float fraction, PointF startValue,
                               PointF endValue) {
            // Linear interpolation on each axis, returning a new PointF each time rather than
            // changing either endpoint.
            float x = startValue.x + fraction * (endValue.x - startValue.x);
            float y = startValue.y + fraction * (endValue.y - startValue.y);
            return new PointF(x, y);
        }
    }
}
