package compat;

import android.graphics.drawable.Icon;
import android.net.Uri;
import android.view.inputmethod.EditorInfo;

public final class CompatHelper {

    /**
     * Creates an adaptive {@link android.graphics.drawable.Icon} from the bitmap at the given content uri.
     *
     * @param uri Uri of the adaptive bitmap.
     * @return Icon created from the adaptive bitmap.
     */
   public static Icon createAdaptiveIconFromUri(Uri uri) {
        return Icon.createWithAdaptiveBitmapContentUri(uri);
    }

    /**
     * Sets the initial surrounding text of the editor, starting at offset zero.
     */
    public static void setInitialSurroundingText(EditorInfo editorInfo, CharSequence text) {
        // Offset 0 marks the given text as starting at the very beginning of the editor content.
        editorInfo.setInitialSurroundingSubText(
                text,
                0
        );
    }
}
