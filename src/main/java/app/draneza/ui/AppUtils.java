/*
 * Static helpers shared across the UI, plus process-wide static state: two English date formats, a
 * last known location and four lookup JSONArrays, all null or default until other code assigns
 * them. String settings go through getPreference and putPreference, which use the same private
 * SharedPreferences file. The status-bar helpers set window flags and colors, and setImmersiveMode
 * keeps the prior color in savedStatusBarColor so it can be restored later. The dialog helpers do
 * not build dialogs themselves; they post ShowConfirmDialogTask or ShowMessageDialogTask to the
 * activity's UI thread, so they can be called from background callbacks.
 */
package app.draneza.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.location.Location;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import com.brarito.draneza.R;
import com.brarito.draneza.activity.DetailUMKMActivity;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.json.JSONArray;

public final class AppUtils {
    /**
     * The pattern gives a four-digit year, two-digit month and two-digit day joined by dashes;
     * longDateFormat gives an unpadded day, the full month name and the year. Locale.ENGLISH keeps
     * month names in English whatever the device locale is.
     */
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    public static SimpleDateFormat longDateFormat = new SimpleDateFormat("d MMMM yyyy", Locale.ENGLISH);

    /**
     * Static fields live for the whole process and are visible to every caller; each stays null
     * until some code assigns it.
     */
    public static Location lastLocation = null;
    public static JSONArray categoryArray;
    public static JSONArray districtArray;
    public static JSONArray golonganArray;
    public static JSONArray unitArray;

    /**
     * Returns the stored string for key, or an empty string when the key has never been written.
     */
    public static String getPreference(Context context, String key) {
        // Both methods must use the same file name to see each
        // other's values.
        SharedPreferences settings = context.getSharedPreferences("TS:", Context.MODE_PRIVATE);
        return settings.getString(key, "");
    }

    /**
     * commit() writes synchronously before returning, so a getPreference call made right after
     * sees the new value; the boolean success result is ignored.
     */
    public static void putPreference(Context context, String key, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("TS:", Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Starts at 0 and is overwritten each time setImmersiveMode(true) runs; the false branch
     * restores whatever is stored here.
     */
    public static int savedStatusBarColor = 0;

    public static void colorStatusBar(Activity activity) {

        Window window = activity.getWindow();

        // setStatusBarColor only takes effect when the window draws its own system bar backgrounds
        // and translucent status is off, so both flag changes must come before the color.
        window.addFlags(
                WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        window.clearFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        window.setStatusBarColor(activity.getResources().getColor(R.color.colorPrimary));
    }

    public static void showConfirmDialog(FragmentActivity activity,
                                         String message,
                                         DialogInterface.OnClickListener positiveListener,
                                         DialogInterface.OnClickListener negativeListener) {
        activity.runOnUiThread(new ShowConfirmDialogTask(activity, message, negativeListener, positiveListener));
    }

    public static void showMessageDialog(FragmentActivity activity, String message) {
        activity.runOnUiThread(new ShowMessageDialogTask(activity, message));
    }

    /**
     * Pairs of true and false calls are expected: true saves the current color and makes the bar
     * transparent, and false puts the saved color back.
     */
    public static void setImmersiveMode(DetailUMKMActivity detailActivity, boolean immersiveMode) {
        if (immersiveMode) {
            // These flags keep the status bar visible but let the layout extend beneath it, so
            // content shows through the transparent bar set below.
            detailActivity.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

            // The color must be read before it is overwritten below. Calling true twice in a row
            // saves Color.TRANSPARENT on the second call, so the next false restores a transparent
            // bar; calling false before any true restores 0.
            savedStatusBarColor = detailActivity.getWindow().getStatusBarColor();

            detailActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            detailActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            detailActivity.getWindow().setStatusBarColor(Color.TRANSPARENT);
            Log.d("TS:", "Setting Color Transparent 0 Default Color " + savedStatusBarColor);
        } else {
            // Clears the layout flags set by the true branch and the window flags that could still
            // hide or extend past the bars, then restores the saved color.
            detailActivity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            detailActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            detailActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            detailActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            detailActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            detailActivity.getWindow().setStatusBarColor(savedStatusBarColor);
        }
    }
}
