/*
 * Draws a rounded background with a centered "Ns跳过" countdown label and runs the timer behind it.
 * startCountdown starts a linear ValueAnimator from 0 to 100 over duration milliseconds. Each
 * update sets progress from 100 down to 0 and remainingTime from elapsed play time, calls onTick,
 * and invalidates, and onDraw then turns remainingTime into whole seconds. Colors and text size
 * are pushed into the paints on every draw, so setters take effect at the next redraw.
 * stopCountdown cancels the animator and drops the listener.
 */
package com.valnolix.ads.core.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import res.UiResources.Styleable;
import app.util.ScreenUtils;

public class CountdownView extends View {

	public int bgColor = 0xffcccccc;

	public Paint bgPaint;

	public RectF arcBounds;

	public int progress;

	public CountdownListener countdownListener;

	public Paint progressPaint;

	public Paint textPaint;

	public ValueAnimator animator;

	public int progressColor = 0xff0000ff;

	public int strokeWidth;

	public int progressLightColor = 0xffffff00;

	public Paint progressLightPaint;

	public String text;

	public interface CountdownListener {

		void onTick(int progress, boolean isFinished);

	}

	public int textColor = 0xffffffff;

	public float textSize = 12;

	public long duration = 5000;

	public long remainingTime = 5000;

	public CountdownView(Context context) {
		super(context);
		initPaints();
	}

	public CountdownView(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(attrs);
		initPaints();
	}

	public CountdownView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		readAttributes(attrs);
		initPaints();
	}

	/**
	 * Rounds to the nearest pixel: 2dp at density 2.75 gives 5.5 + 0.5, truncated to 6.
	 */
	public static int dpToPx(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * Rotating -90 degrees about the center makes the sweep start at the top; the oval is inset by
	 * strokeWidth on every side, and progress 25 sweeps 90 degrees.
	 */
	public final void drawProgressArc(Canvas canvas) {
		canvas.save();
		canvas.rotate(-90, getWidth() / 2f, getHeight() / 2f);
		canvas.drawArc(new RectF(strokeWidth, strokeWidth, getWidth() - strokeWidth, getHeight() - strokeWidth), 0,
				getProgressFraction() * 360, false, progressLightPaint);
		canvas.restore();
	}

	public final void drawCountdownText(Canvas canvas) {
		// Adds one second except when remainingTime equals duration, so with 5000 ms the label
		// shows 5 before start, 4 at 3800 ms left and 1 at 200 ms. setDuration leaves
		// remainingTime unchanged, so with the default 5000 left and duration 3000 the first draw
		// shows 6.
		long secondsRemaining = remainingTime / 1000 + (remainingTime == duration ? 0 : 1);
		// Overwrites the text field on each draw, replacing any value from setText or the text
		// attribute; at zero or below only the suffix is shown.
		text = (remainingTime <= 0 ? "" : secondsRemaining) + "s跳过";
		Rect textBounds = new Rect();
		textPaint.getTextBounds(text, 0, text.length(), textBounds);
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		float x = (getWidth() / 2f - textBounds.width() / 2f);
		// Baseline that centers the glyph box vertically: ascent -20, descent 5, height 60 gives
		// 30 - 5 + 12.5 = 37.5.
		float y = (getHeight() / 2f - fm.descent + (fm.descent - fm.ascent) / 2f);
		canvas.drawText(text, x, y, textPaint);
	}

	public final void initPaints() {
		strokeWidth = dpToPx(getContext(), 2);
		progressPaint = new Paint();
		progressPaint.setAntiAlias(true);
		progressPaint.setStrokeWidth(strokeWidth);
		progressPaint.setStyle(Paint.Style.STROKE);

		progressLightPaint = new Paint();
		progressLightPaint.setAntiAlias(true);
		progressLightPaint.setStrokeWidth(strokeWidth);
		progressLightPaint.setStyle(Paint.Style.STROKE);

		textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setStyle(Paint.Style.FILL);

		bgPaint = new Paint();
		bgPaint.setAntiAlias(true);
		bgPaint.setStyle(Paint.Style.FILL);
	}

	public final void readAttributes(AttributeSet attrs) {
		TypedArray a = getContext().obtainStyledAttributes(attrs, Styleable.CountdownView);
		// The attribute is seconds as a float, stored in milliseconds: the default 5 gives 5000.
		// remainingTime is set to match, so the first draw adds no extra second.
		duration = (long) (a.getFloat(Styleable.CountdownView_duration, 5) * 1000);
		remainingTime = duration;
		progressColor = a.getColor(Styleable.CountdownView_progressColor, Color.BLUE);
		progressLightColor = a.getColor(Styleable.CountdownView_progressLightColor, Color.YELLOW);
		if (a.hasValue(Styleable.CountdownView_text))
			text = a.getString(Styleable.CountdownView_text);
		textColor = a.getColor(Styleable.CountdownView_textColor, 0xffffffff);
		// getDimension already returns pixels, while setTextSize below converts from dp.
		textSize = a.getDimension(Styleable.CountdownView_textSize, 12);
		a.recycle();
	}

	public final float getProgressFraction() {
		return progress / 100f;
	}

	public void startCountdown() {
		startAnimator();
	}

	public final void startAnimator() {
		// Each call builds a new animator and stores it in the one field that stopCountdown
		// cancels.
		animator = ValueAnimator.ofInt(0, 100);
		animator.setDuration(duration);
		animator.setInterpolator(new LinearInterpolator());
		animator.addUpdateListener(new AnimationUpdater());
		animator.start();
	}

	public void stopCountdown() {
		if (animator != null) {
			// Listeners are removed before cancel so no further progress update or onTick arrives;
			// the listener is cleared too and must be set again before a restart.
			animator.removeAllUpdateListeners();
			animator.cancel();
		}
		countdownListener = null;

	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		progressPaint.setColor(progressColor);
		progressLightPaint.setColor(progressLightColor);
		textPaint.setColor(textColor);
		textPaint.setTextSize(textSize);

		bgPaint.setColor(bgColor);
		canvas.drawRoundRect(0, 0, getWidth(), getHeight(), getWidth(), getWidth(), bgPaint);

		drawCountdownText(canvas);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		// Any mode other than EXACTLY, AT_MOST included, falls back to 75x31dp whatever the
		// parent's limit.
		if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
			width = dpToPx(getContext(), 75);
		}
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
			height = dpToPx(getContext(), 31);
		}
		setMeasuredDimension(width, height);
		arcBounds = new RectF(0, 0, width, height);
	}

	public class AnimationUpdater implements ValueAnimator.AnimatorUpdateListener {

		@Override
		public void onAnimationUpdate(ValueAnimator valueAnimator) {

			// Inverts the animated value so progress falls from 100 to 0; with the linear
			// interpolator, 2000 ms into 5000 gives value 40 and progress 60. onTick reports
			// finished only at progress 0.
			progress = 100 - ((Integer) valueAnimator.getAnimatedValue()).intValue();
			// Taken from play time rather than progress, so the seconds label follows the clock.
			remainingTime = duration - valueAnimator.getCurrentPlayTime();

			if (countdownListener != null) {
				countdownListener.onTick(progress, progress == 0);
			}
			invalidate();
		}

	}

	public void setBgColor(int bgColor) {
		this.bgColor = bgColor;
	}

	public void setCountdownListener(CountdownListener countdownListener) {
		this.countdownListener = countdownListener;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public void setProgressColor(int progressColor) {
		this.progressColor = progressColor;
	}

	public void setProgressLightColor(int progressLightColor) {
		this.progressLightColor = progressLightColor;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public void setTextSize(float textSize) {
		this.textSize = ScreenUtils.dpToPx(getContext(), textSize);
	}

}
