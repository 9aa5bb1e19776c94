/*
 * Static helpers that tint drawables through DrawableCompat, with separate handling for older
 * platform levels. applyTint may return a different object than it was given, so callers must use
 * its return value. applyColorFilter changes the drawable it is given in place.
 */
package app.tint;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;

import androidx.core.graphics.drawable.DrawableCompat;

public final class TintHelper {
    public static Drawable applyTint(Drawable drawable, ColorStateList tint, PorterDuff.Mode tintMode) {
        boolean beforeMarshmallow = Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
        if (drawable == null) {
            return null;
        }
        if (tint != null) {
            // Wrapping and mutating first gives the drawable its own state, so the tint does not
            // spread to other drawables loaded from the same resource.
            drawable = DrawableCompat.wrap(drawable).mutate();
            DrawableCompat.setTintList(drawable, tint);
            if (tintMode != null) {
                DrawableCompat.setTintMode(drawable, tintMode);
            }
        } else if (beforeMarshmallow) {
            // Below API 23 with no tint, the drawable is still mutated in place and returned
            // unwrapped.
            drawable.mutate();
        }
        return drawable;
    }

    public static void applyColorFilter(Drawable drawable, int color) {
        // A color of 0 counts as no color and clears any filter or tint instead of applying one.
        boolean hasColor = color != 0;
        // On API 21 exactly, a SRC_IN color filter is used in place of the tint calls used on
        // every other level.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
            if (hasColor) {
                drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            } else {
                drawable.setColorFilter(null);
            }
        } else if (hasColor) {
            DrawableCompat.setTint(drawable, color);
        } else {
            DrawableCompat.setTintList(drawable, null);
        }
    }
}
