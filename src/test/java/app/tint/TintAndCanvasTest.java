/*
 * Checks that TintHelper's tint filter follows the drawable's current state and that both
 * CanvasCompat.saveLayerAlpha overloads push one save level each.
 */
package app.tint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import app.canvas.CanvasCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TintAndCanvasTest {

    @Test
    public void tintFilterFollowsTheDrawableState() {
        ColorStateList tint = new ColorStateList(
                new int[][] {{android.R.attr.state_pressed}}, new int[] {Color.RED});
        Drawable drawable = new ColorDrawable(Color.WHITE);
        drawable.setState(new int[] {android.R.attr.state_pressed});
        assertEquals(new PorterDuffColorFilter(Color.RED, PorterDuff.Mode.SRC_IN),
                TintHelper.createTintFilter(drawable, tint, PorterDuff.Mode.SRC_IN));
        drawable.setState(new int[0]);
        assertEquals(new PorterDuffColorFilter(Color.TRANSPARENT, PorterDuff.Mode.SRC_IN),
                TintHelper.createTintFilter(drawable, tint, PorterDuff.Mode.SRC_IN));
        // A null mode yields no filter at all.
        assertNull(TintHelper.createTintFilter(drawable, tint, null));
    }

    @Test
    public void saveLayerAlphaReturnsTheCountToRestore() {
        Canvas canvas = new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        // The first call returns the count to restore to; after it and the RectF overload the save
        // count is two higher, and restoreToCount(first) drops both layers.
        int first = CanvasCompat.saveLayerAlpha(canvas, 0, 0, 10, 10, 128);
        CanvasCompat.saveLayerAlpha(canvas, new RectF(0, 0, 5, 5), 64);
        assertEquals(first + 2, canvas.getSaveCount());
        canvas.restoreToCount(first);
        assertEquals(first, canvas.getSaveCount());
    }
}
