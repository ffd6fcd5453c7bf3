package app.tint;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;

import l.c1_2;
import l.q0_2;

@c1_2(c1_2.a_2.LIBRARY_GROUP)
public class TintHelper {

    @q0_2
    public static PorterDuffColorFilter createTintFilter(Drawable d, @q0_2 ColorStateList tint, @q0_2 PorterDuff.Mode tintMode) {
        // Without both a tint and a mode no filter is made, so callers must handle null.
        if (tint == null || tintMode == null) {
            return null;
        }
        // The colour follows the drawable's current state. A state the list doesn't cover falls
        // back to transparent.
        final int color = tint.getColorForState(d.getState(), Color.TRANSPARENT);
        return new PorterDuffColorFilter(color, tintMode);
    }

}
