/*
 * Handles the server reply to a profile update from ProfileActivity. After closing the loading
 * dialog, it parses the JSON and saves the returned image value as the "image" preference. On
 * status "1" it broadcasts a local "TS:" intent with command refreshprofile, then shows the server
 * message with a button that finishes the profile screen. Connection errors, other statuses and
 * bad JSON show an error dialog and keep the screen open.
 */
package app.listeners;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import app.draneza.ui.AppUtils;
import app.draneza.ui.ShowMessageWithListenerTask;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.brarito.draneza.activity.ProfileActivity;

import dialogs.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

import com.koushikdutta.async.future.FutureCallback;

public final class ProfileUpdateCallback implements FutureCallback {
    public final ProfileActivity activity;
    public final LoadingDialog dialog;

    public ProfileUpdateCallback(ProfileActivity activity, LoadingDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onCompleted(Exception ex, Object result) {
        dialog.dismiss();
        if (ex != null)
            AppUtils.showMessageDialog(activity.context, "Error connecting: " + ex.getMessage());
        else {
            String resultStr = (String)result;
            Log.d("Response: %s", resultStr);
            try {
                JSONObject data = new JSONObject(resultStr);
                String status = data.getString("status");
                String message = data.getString("message");
                // The image is read and stored before the status check, so it is saved even when
                // the status is not "1". A reply without an image key goes to the JSON error
                // branch.
                String image = data.getString("image");
                AppUtils.putPreference(activity.context, "image", image);
                if (status.equals("1")) {
                    Intent iRefresh = new Intent("TS:");
                    iRefresh.putExtra("command", "refreshprofile");
                    LocalBroadcastManager.getInstance(activity.context).sendBroadcast(iRefresh);
                    Activity context = activity.context;
                    // FinishOnClickListener receives this callback as its parent, so it can reach
                    // the activity and close it when the message is acknowledged.
                    context.runOnUiThread(new ShowMessageWithListenerTask(context, new FinishOnClickListener(this), message));
                }
                else
                    AppUtils.showMessageDialog(activity.context, "Error: " + message);
            }
            catch (JSONException ex2) {
                AppUtils.showMessageDialog(activity.context, "Error: " + ex2.getMessage());
            }
        }
    }
}
