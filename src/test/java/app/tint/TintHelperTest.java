/*
 * Robolectric test checking that TintHelper.applyTint returns the same drawable and passes the
 * given tint list and mode to it.
 */
package app.tint;

import static org.junit.Assert.*;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TintHelperTest {
    @Test
    public void appliesTheTintListAndMode() {
        Object[] applied = new Object[2];
        // This anonymous ColorDrawable records the arguments of setTintList and setTintMode in
        // applied instead of tinting, so the test sees exactly what applyTint passed.
        Drawable drawable = new ColorDrawable(Color.WHITE) {
            @Override
            public void setTintList(ColorStateList tint) {
                applied[0] = tint;
            }

            @Override
            public void setTintMode(PorterDuff.Mode mode) {
                applied[1] = mode;
            }
        };
        ColorStateList red = ColorStateList.valueOf(Color.RED);
        assertSame(drawable, TintHelper.applyTint(drawable, red, PorterDuff.Mode.SRC_IN));
        // Slot 0 holds the tint list and slot 1 the mode. A call that skips either setter leaves
        // null in its slot and fails this assertion.
        assertArrayEquals(new Object[]{red, PorterDuff.Mode.SRC_IN}, applied);
    }
}
