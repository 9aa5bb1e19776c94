/*
 * Handles the verify reply. After the loading dialog closes, a status of "1" copies every key of
 * the data object into preferences, opens MainActivity and finishes the verify screen. Other
 * statuses, connection errors and malformed replies show a message dialog and keep the user on the
 * verify screen so they can retry.
 */
package app.listeners;

import android.content.Intent;

import app.draneza.ui.AppUtils;

import com.brarito.draneza.R;
import com.brarito.draneza.activity.MainActivity;
import com.brarito.draneza.activity.VerifyActivity;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import com.koushikdutta.async.future.FutureCallback;

public final class VerifyResponseCallback implements FutureCallback {
    public final VerifyActivity activity;

    public VerifyResponseCallback(VerifyActivity activity) { this.activity = activity; }

    @Override
    public void onCompleted(Exception ex, Object result) {
        activity.loadingDialog.dismiss();
        if (ex != null)
            AppUtils.showMessageDialog(activity.activity, "Error connecting: " + ex.getMessage());
        else {
            try {
                JSONObject data = new JSONObject((String)result);
                String status = data.getString("status");
                String message = data.getString("message");
                if (status.equals("1")) {
                    JSONObject info = data.getJSONObject("data");
                    // Keys are not fixed here. Whatever keys the server sends in data are stored
                    // under the same names.
                    Iterator keys = info.keys();
                    while (keys.hasNext()) {
                        String key = (String) keys.next();
                        // Each key is saved on its own. A failure on one key is ignored, so the
                        // remaining keys are still stored, and numbers are stored as text, for
                        // example 7 becomes "7".
                        try {
                            String value = info.getString(key);
                            AppUtils.putPreference(activity.activity, key, value);
                        }
                        catch (JSONException ignored) {}
                    }
                    Intent iMain = new Intent(activity.activity,MainActivity.class);
                    activity.activity.startActivity(iMain);
                    activity.activity.overridePendingTransition(R.anim.open_next, R.anim.close_main);
                    // Finishing after starting MainActivity removes the verify screen from the
                    // back stack.
                    activity.activity.finish();
                }
                else
                    AppUtils.showMessageDialog(activity.activity, "Error: " + message);
            }
            catch (JSONException ex2) {
                AppUtils.showMessageDialog(activity.activity, "Error: " + ex2.getMessage());
            }
        }
    }
}
