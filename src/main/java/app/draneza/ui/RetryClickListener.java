/*
 * Dialog button listener used after a transport or parse error: on tap it sets the request's
 * response to an empty JSON object and posts the caller's action to the UI thread. It does not
 * resend the request.
 */
package app.draneza.ui;

import android.content.DialogInterface;

import org.json.JSONException;
import org.json.JSONObject;

public final class RetryClickListener implements DialogInterface.OnClickListener {
    public final BaseSubmitRequest.SubmitCallback callback;

    public RetryClickListener(BaseSubmitRequest.SubmitCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        try {
            // Replacing response means action sees an object without status rather than a stale
            // earlier reply.
            callback.outer.response = new JSONObject("{}");
            callback.outer.activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    callback.action.run();
                }
            });
        } catch (JSONException ignored) {

        }
    }
}
