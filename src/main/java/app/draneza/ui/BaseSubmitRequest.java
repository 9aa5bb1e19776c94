/*
 * Base class for form-encoded POST requests to a JSON API, with a blocking progress dialog shown
 * during each call. A subclass constructor must fill url, params and formBody before either submit
 * method runs. submit() parses the reply as JSON, and when status is "1" it stores the object in
 * response and calls the subclass's onResponse; any other outcome shows a message dialog.
 * submitWithCallback() hands the raw reply to SubmitCallback, which shows a dialog on failure. The
 * success path, and tapping Ok on a failure dialog, both lead to the supplied Runnable on the UI
 * thread, with response set for that outcome.
 */
package app.draneza.ui;

import android.app.Activity;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.koushikdutta.async.http.AsyncHttpClient;
import com.koushikdutta.async.http.AsyncHttpPost;
import com.koushikdutta.async.http.AsyncHttpResponse;
import com.koushikdutta.async.http.NameValuePair;
import com.koushikdutta.async.http.body.UrlEncodedFormBody;

import dialogs.LoadingDialog;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import listener.ItemClickListener;
import model.ListItem;

public abstract class BaseSubmitRequest {
    /**
     * Set by the subclass; submit posts formBody to this url, while params is used only in the log
     * line.
     */
    public String url;
    public Activity activity;
    public ArrayList<ListItem> items = new ArrayList<ListItem>();
    public UrlEncodedFormBody formBody;
    /**
     * Must be non-null before submit, because both submit methods call params.toString() for
     * logging.
     */
    public ArrayList<NameValuePair> params;
    public LoadingDialog progressDialog;
    /**
     * Holds the last parsed reply: the success object, the failed reply after a confirm tap, or an
     * empty object after a retry tap.
     */
    public JSONObject response;
    public ItemClickListener listener;

    /**
     * The dialog is built non-cancelable, both by back and by outside touch, so the user cannot
     * dismiss it while a request is pending; only the callbacks close it.
     */
    public BaseSubmitRequest(FragmentActivity activity, ItemClickListener listener) {
        this.activity = activity;
        this.listener = listener;

        LoadingDialog.LoadingDialogBuilder builder = new LoadingDialog.LoadingDialogBuilder(activity);
        builder.message = "Loading...";
        builder.progress(0, true);
        builder.cancelable = false;
        builder.cancelOnTouchOutside = false;
        this.progressDialog = new LoadingDialog(builder);
    }

    /**
     * Called by submit() only after a reply with status "1", once response holds that reply; it is
     * not used by submitWithCallback.
     */
    public abstract void onResponse();

    public final void submit() {
        // Show Dialog
        if (!this.progressDialog.isShowing()) {
            this.progressDialog.show();
        }

        // Throws NullPointerException here if the subclass left params unset.
        Log.d("TS:", "Submitting: " + this.url + this.params.toString());

        AsyncHttpPost request = new AsyncHttpPost(url);
        request.setBody(this.formBody);
        // 15-second timeout for this path, against 45 seconds in submitWithCallback.
        request.setTimeout(15 * 1000);
        AsyncHttpClient client = AsyncHttpClient.getDefaultInstance();
        AsyncHttpClient.JSONObjectCallback apiCallback = new AsyncHttpClient.JSONObjectCallback() {
            @Override
            public final void onCompleted(Exception error, AsyncHttpResponse response, JSONObject result) {
                // Dismissed before any branching so the spinner closes on every outcome, including
                // errors and parse failures.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                if (error != null) {
                    // A transport error with no message still gets a readable dialog text.
                    AppUtils.showMessageDialog((FragmentActivity) activity, error.getMessage() == null ? "Error connecting" : error.getMessage());
                } else {
                    try {
                        Log.d("TS:", "Result: " + result.toString());
                        // A reply without a status or message key throws JSONException and ends in
                        // the generic dialog below.
                        if (result.getString("status").equals("1")) {
                            BaseSubmitRequest.this.response = result;
                            // onResponse runs directly inside this callback and is not posted to
                            // the UI thread, so a subclass posts its own UI work, as
                            // MemberReportRequest does with runOnUiThread.
                            onResponse();
                        } else {
                            AppUtils.showMessageDialog((FragmentActivity) activity, result.getString("message"));
                        }
                    } catch (JSONException ignored) {
                        AppUtils.showMessageDialog((FragmentActivity) activity, "Undefined error");
                    }
                }
            }
        };
        client.executeJSONObject(request, apiCallback);
    }

    /**
     * action runs on the UI thread after success, and also after the user taps Ok on a failure
     * dialog; it should inspect response to tell these cases apart.
     */
    public final void submitWithCallback(final Runnable action) {
        // Show Dialog
        if (!this.progressDialog.isShowing()) {
            this.progressDialog.show();
        }

        Log.d("TS:", "Submitting: " + this.url + this.params.toString());

        AsyncHttpPost request = new AsyncHttpPost(url);
        request.setBody(this.formBody);
        request.setTimeout(45 * 1000);
        AsyncHttpClient client = AsyncHttpClient.getDefaultInstance();
        SubmitCallback apiCallback = new SubmitCallback(this, action);
        // The body is fetched as a plain string so SubmitCallback can parse it itself and turn
        // malformed JSON into a retry dialog.
        client.executeString(request, apiCallback);
    }

    /**
     * Static nested callback holding the request in outer and the caller's action; the dialog
     * listeners it creates reach both through it.
     */
    public static final class SubmitCallback extends AsyncHttpClient.StringCallback {
        public final BaseSubmitRequest outer;
        public final Runnable action;

        public SubmitCallback(BaseSubmitRequest request, Runnable action) {
            this.outer = request;
            this.action = action;
        }

        @Override
        public final void onCompleted(Exception error, AsyncHttpResponse response, String result) {
            String message;
            RetryClickListener retryListener;
            ConfirmClickListener confirmListener;
            //Dismissing dialog
            if (outer.progressDialog.isShowing()) {
                outer.progressDialog.dismiss();
            }

            if (error != null) {
                if (error.getMessage() == null) {
                    message = "Error connecting";
                } else {
                    message = error.getMessage();
                }

                // The retry listener does not resend; it sets response to an empty object and runs
                // action.
                retryListener = new RetryClickListener(this);
                // Show Dialog
                outer.activity.runOnUiThread(new ShowMessageWithListenerTask(outer.activity, retryListener, message));
                Log.d("TS:", "Result: " + message);
            } else {
                try {
                    Log.d("TS:", "Result: " + result);
                    JSONObject txtResponse = new JSONObject(result);
                    if (txtResponse.getString("status").equals("1")) {
                        outer.response = txtResponse;
                        outer.activity.runOnUiThread(new SuccessRunnable(this));
                    } else {
                        message = txtResponse.getString("message");
                        String dialogMessage = message;
                        // Example: a reply of status "0" with an empty message shows "Undefined
                        // error", while the log line below still prints the empty original.
                        if (dialogMessage.isEmpty()) {
                            dialogMessage = "Undefined error";
                        }

                        // The failed reply is handed to the listener so that response holds it
                        // when action runs.
                        confirmListener = new ConfirmClickListener(this, txtResponse);
                        // Show Dialog
                        outer.activity.runOnUiThread(new ShowMessageWithListenerTask(outer.activity, confirmListener, dialogMessage));
                        Log.d("TS:", "Result: " + message);
                    }
                } catch (JSONException ignored) {
                    // Malformed JSON, or a reply without status or message, lands here and gets
                    // the same retry behavior as a transport error.
                    outer.activity.runOnUiThread(new ShowMessageWithListenerTask(outer.activity, new RetryClickListener(this), "Undefined error"));
                }
            }
        }
    }
}
