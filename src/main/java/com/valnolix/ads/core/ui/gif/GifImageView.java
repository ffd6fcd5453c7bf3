/*
 * Shows GIF bytes by decoding them into a Movie. The GIF plays on a loop from the first frame
 * drawn after setGifBytes, stretched to the view's size. Each draw asks for the next one.
 */
package com.valnolix.ads.core.ui.gif;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.widget.ImageView;

/**
 * An ImageView that also plays GIF bytes, looping them scaled to fill the view.
 */
public class GifImageView extends ImageView {
    public Movie movie;
    /**
     * Zero means not started yet, and the next onDraw records the start time.
     */
    public long movieStart;

    public GifImageView(Context context) {
        super(context);
    }

    public void setGifBytes(byte[] bytes) {
        // An undecodable array leaves movie null, and onDraw then falls back to plain ImageView
        // drawing.
        movie = Movie.decodeByteArray(bytes, 0, bytes.length);
        movieStart = 0;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (movie == null || movie.width() <= 0 || movie.height() <= 0) {
            super.onDraw(canvas);
            return;
        }
        long now = SystemClock.uptimeMillis();
        if (movieStart == 0) {
            movieStart = now;
        }
        // A GIF with no duration, such as a single frame, uses 1000 ms so the modulo below never
        // divides by zero.
        int duration = movie.duration() > 0 ? movie.duration() : 1000;
        // For example, 2500 ms after the start, a 1000 ms GIF shows its frame at 500 ms.
        movie.setTime((int) ((now - movieStart) % duration));
        canvas.save();
        // Width and height are scaled separately, so the aspect ratio is not kept.
        canvas.scale(getWidth() / (float) movie.width(), getHeight() / (float) movie.height());
        movie.draw(canvas, 0, 0);
        canvas.restore();
        // Requesting a redraw on every draw keeps the animation running as long as the view is
        // drawn.
        invalidate();
    }
}
