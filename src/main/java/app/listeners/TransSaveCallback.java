/*
 * Handles the server reply to a transaction save started by TransSaveConfirmListener. On status
 * "1" it broadcasts a local "TS:" intent with command refreshtransaksi. It then shows a
 * ResultDialog with the server message, whose buttons are handled by TransSuccessDialogListener.
 * Connection errors, any other status and malformed JSON show a message dialog and keep
 * TransActivity open.
 */
package app.listeners;

import android.app.Dialog;
import android.content.Intent;
import android.util.Log;

import app.draneza.ui.AppUtils;
import app.draneza.ui.ResultDialog;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.koushikdutta.async.future.FutureCallback;

import com.brarito.draneza.activity.TransActivity;

import dialogs.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

public final class TransSaveCallback implements FutureCallback {
    public final TransActivity activity;
    public final LoadingDialog dialog;

    public TransSaveCallback(TransActivity activity, LoadingDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onCompleted(Exception ex, Object result) {
        // The upload dialog is dismissed first, so it closes on every outcome, including errors.
        dialog.dismiss();
        if (ex != null)
            AppUtils.showMessageDialog(activity.activity, "Error connecting: " + ex.getMessage());
        else {
            String resultStr = (String)result;
            Log.d("Response: %s", resultStr);
            try {
                JSONObject data = new JSONObject(resultStr);
                String status = data.getString("status");
                String message = data.getString("message");
                if (status.equals("1")) {
                    Intent iRefresh = new Intent("TS:");
                    iRefresh.putExtra("command", "refreshtransaksi");
                    // The broadcast goes out before the result dialog appears, so listeners
                    // refresh whether or not the user taps a button.
                    LocalBroadcastManager.getInstance(activity.activity).sendBroadcast(iRefresh);
                    final Dialog resultDialog = new ResultDialog(activity.activity,
                            new TransSuccessDialogListener(this),
                            message, 1);
                    // The transparent window background lets the dialog's own layout set its
                    // visible shape.
                    resultDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    resultDialog.show();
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
