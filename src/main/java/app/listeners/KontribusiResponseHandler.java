/*
 * Receives the server's reply to the upload started by UMKMSaveListener and reports the outcome on
 * the UMKMActivity. The upload's progress dialog is dismissed first, on every path. A reply with
 * status "1" broadcasts a "refreshkontribusi" command on the local action "TS:" and opens a
 * ResultDialog wired to KontribusiDialogListener. Other statuses, network errors and unparsable
 * replies are shown as message dialogs.
 */
package app.listeners;

import android.content.Intent;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.draneza.ui.AppUtils;
import app.draneza.ui.ResultDialog;

import com.brarito.draneza.activity.UMKMActivity;
import com.koushikdutta.async.future.FutureCallback;

import dialogs.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

public final class KontribusiResponseHandler implements FutureCallback {

    public final UMKMActivity activity;
    /**
     * Shown by the code that started the upload; this handler is the one that dismisses it.
     */
    public final LoadingDialog progressDialog;

    public KontribusiResponseHandler(UMKMActivity activity, LoadingDialog progressDialog) {
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    @Override
    public final void onCompleted(Exception e, Object rawResponse) {
        String response = (String) rawResponse;
        ResultDialog dialog;
        this.progressDialog.dismiss();
        String message;
        if (e != null) {
            AppUtils.showMessageDialog(this.activity.activity, "Error connecting: " + e.getMessage());
            return;
        }

        Log.d("Response: %s", response);
        try {
            JSONObject jsonObject = new JSONObject(response);
            String status = jsonObject.getString("status");
            // Read before the status test, so a reply without "message" is reported as a JSON
            // error even when its status is "1".
            message = jsonObject.getString("message");

            if (status.equals("1")) {
                Intent intent = new Intent("TS:");
                intent.putExtra("command", "refreshkontribusi");
                LocalBroadcastManager.getInstance(this.activity.activity).sendBroadcast(intent);

                dialog = new ResultDialog(this.activity.activity,
                    new KontribusiDialogListener(this), message, 0);
                // A transparent window background leaves only the dialog's own layout visible.
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                dialog.show();
            } else {
                AppUtils.showMessageDialog(this.activity.activity, "Error: " + message);
            }
        } catch (JSONException e2) {
            AppUtils.showMessageDialog(this.activity.activity, "Error: " + e2.getMessage());
        }
    }
}
