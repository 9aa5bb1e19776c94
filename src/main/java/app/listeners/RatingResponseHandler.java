/*
 * Handles the reply to a rating sent by RatingSubmitListener for a DetailUMKMActivity. Status "1"
 * reloads the item's detail. The server's "message" is then shown for every parsed reply, and
 * network failures and JSON errors get their own message dialogs.
 */
package app.listeners;

import app.draneza.ui.AppUtils;

import com.koushikdutta.async.future.FutureCallback;

import com.brarito.draneza.activity.DetailUMKMActivity;

import org.json.JSONException;
import org.json.JSONObject;

public final class RatingResponseHandler implements FutureCallback {

    public final DetailUMKMActivity activity;

    public RatingResponseHandler(DetailUMKMActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCompleted(Exception e, Object rawResponse) {
        String response = (String) rawResponse;
        if (e == null) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.getString("status").equals("1")) {
                    this.activity.loadDetail(this.activity.umkmId);
                }
                // Read after the reload has started, so a successful reply without "message" still
                // reloads but shows "Undefined error".
                String message = jsonObject.getString("message");
                AppUtils.showMessageDialog(activity.activity, message);
            } catch (JSONException ignored) {
                AppUtils.showMessageDialog(activity.activity, "Undefined error");
            }
        } else {
            AppUtils.showMessageDialog(activity.activity, "Error connecting: " + e.getMessage());
        }
    }
}
