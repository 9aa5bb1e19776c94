/*
 * Handles the server reply to a login request from LoginActivity. On status "1" it opens
 * VerifyActivity and passes the countdown, nip, hp and the current tab position as mode, then
 * finishes the login screen. A connection failure, any other status or malformed JSON shows a
 * message dialog and leaves the user on the login form.
 */
package app.listeners;

import android.content.Intent;
import android.util.Log;

import app.draneza.ui.AppUtils;

import com.brarito.draneza.R;
import com.brarito.draneza.activity.LoginActivity;
import com.brarito.draneza.activity.VerifyActivity;

import org.json.JSONException;
import org.json.JSONObject;

import com.koushikdutta.async.future.FutureCallback;

public final class LoginResponseCallback implements FutureCallback {
    public final LoginActivity activity;
    public final String nip, hp;

    public LoginResponseCallback(LoginActivity activity, String nip, String hp) {
        this.activity = activity;
        this.nip = nip;
        this.hp = hp;
    }

    @Override
    public void onCompleted(Exception ex, Object result) {
        // The dialog is dismissed before any branch runs, so it closes whatever the outcome.
        activity.loadingDialog.dismiss();
        if (ex != null)
            AppUtils.showMessageDialog(activity.activity, "Koneksi gagal: " + ex.getMessage());
        else {
            String resultStr = (String)result;
            Log.d("Response: %s", resultStr);
            try {
                JSONObject data = new JSONObject(resultStr);
                String status = data.getString("status");
                // message is read even on success, so a reply without a message key fails into the
                // catch although its status is "1".
                String message = data.getString("message");
                if (status.equals("1")) {
                    // This is read only on success. A missing data object or countdown key throws
                    // JSONException, which is handled below.
                    int countdown = data.getJSONObject("data").getInt("countdown");
                    Intent iVerify = new Intent(activity.activity, VerifyActivity.class);
                    iVerify.putExtra("countdown", "" + countdown);
                    iVerify.putExtra("nip", nip);
                    iVerify.putExtra("hp", hp);
                    iVerify.putExtra("mode", "" + activity.tabPosition);
                    activity.activity.startActivity(iVerify);
                    activity.activity.overridePendingTransition(R.anim.open_next, R.anim.close_main);
                    // Finishing after starting verification removes the login screen from the back
                    // stack.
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
