/*
 * Clips an ImageView's content to a rectangle whose chosen corners are rounded by radius pixels.
 * onLayout records the view size, and onDraw builds a path clockwise from the top edge, using a
 * quadratic curve with the corner point as control for each rounded corner. The clip is set before
 * the image is drawn.
 */
package com.valnolix.ads.core.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RoundImageView extends ImageView {

	public float viewWidth;

	public float viewHeight;

	public int radius = 10;

	public boolean roundTopLeft = true;

	public boolean roundTopRight = true;

	public boolean roundBottomLeft = true;

	public boolean roundBottomRight = true;

	public RoundImageView(Context context) {
		this(context, null);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * Only stores the values; the new shape appears at the next redraw.
	 */
	public void setCorners(int radius, boolean topLeft, boolean topRight, boolean bottomLeft, boolean bottomRight) {
		this.radius = radius;
		this.roundTopLeft = topLeft;
		this.roundTopRight = topRight;
		this.roundBottomLeft = bottomLeft;
		this.roundBottomRight = bottomRight;
	}

	@Override
	public void onDraw(Canvas canvas) {
		// Clipping is skipped until onLayout has recorded a size larger than radius on both axes;
		// the background, drawn before onDraw, is never clipped.
		if (viewWidth > radius && viewHeight > radius) {
			Path path = new Path();

			if (roundTopLeft)
				path.moveTo(radius, 0);
			else
				path.moveTo(0, 0);

			if (roundTopRight) {
				path.lineTo(viewWidth - radius, 0);
				path.quadTo(viewWidth, 0, viewWidth, radius); // Top-right corner
			} else {
				path.lineTo(viewWidth, 0);
			}

			if (roundBottomRight) {
				path.lineTo(viewWidth, viewHeight - radius);
				path.quadTo(viewWidth, viewHeight, viewWidth - radius, viewHeight); // Bottom-right corner
			} else {
				path.lineTo(viewWidth, viewHeight);
			}

			if (roundBottomLeft) {
				path.lineTo(radius, viewHeight);
				path.quadTo(0, viewHeight, 0, viewHeight - radius); // Bottom-left corner
			} else {
				path.lineTo(0, viewHeight);
			}

			if (roundTopLeft) {
				path.lineTo(0, radius);
				path.quadTo(0, 0, radius, 0); // Top-left corner
			} else {
				path.lineTo(0, 0);
			}

			canvas.clipPath(path);
		}
		super.onDraw(canvas);
	}

	@Override
	public void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		viewWidth = getWidth();
		viewHeight = getHeight();
	}
}
