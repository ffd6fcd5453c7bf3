/*
 * Builds a color filter that tints a drawable with the color its tint list gives for the
 * drawable's current state.
 */
package app.tint;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;

import androidx.annotation.RestrictTo;
import androidx.annotation.Nullable;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class TintHelper {

    @Nullable
    public static PorterDuffColorFilter createTintFilter(Drawable d, @Nullable ColorStateList tint, @Nullable PorterDuff.Mode tintMode) {
        // A null result means no tint, whenever either the list or the mode is missing.
        if (tint == null || tintMode == null) {
            return null;
        }
        // d must not be null. A state with no match in the list falls back to Color.TRANSPARENT.
        final int color = tint.getColorForState(d.getState(), Color.TRANSPARENT);
        return new PorterDuffColorFilter(color, tintMode);
    }

}
