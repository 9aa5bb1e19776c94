/*
 * Dialog button listener for a reply whose status was not "1": on tap it stores that reply in the
 * request's response field and then posts the caller's action to the UI thread.
 */
package app.draneza.ui;

import android.content.DialogInterface;

import org.json.JSONObject;

public final class ConfirmClickListener implements DialogInterface.OnClickListener {
    public final BaseSubmitRequest.SubmitCallback callback;
    public final JSONObject response;

    public ConfirmClickListener(BaseSubmitRequest.SubmitCallback callback, JSONObject response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        callback.outer.response = this.response;
        callback.outer.activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                callback.action.run();
            }
        });
    }
}
