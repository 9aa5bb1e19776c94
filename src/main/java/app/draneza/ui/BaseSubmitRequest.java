package app.draneza.ui;

import android.app.Activity;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import listener.ItemClickListener;
import model.ListItem;

/**
 * Base for requests that send formBody to url. Subclasses must set url, params and formBody before
 * submitting. Both submit methods log params and fail if it is null.
 */
public abstract class BaseSubmitRequest {
    public String url;
    public Activity activity;
    public ArrayList<ListItem> items = new ArrayList<ListItem>();
    public androidx.appcompat.widget.k_2 formBody;
    public ArrayList<w4.k0_2> params;
    public h1.f_2 progressDialog;
    public JSONObject response;
    public ItemClickListener listener;

    public BaseSubmitRequest(FragmentActivity activity, ItemClickListener listener) {
        this.activity = activity;
        this.listener = listener;

        h1.f_2.b_2 builder = new h1.f_2.b_2(activity);
        builder.j = "Loading...";
        builder.a(0, true);
        builder.F = false;
        builder.q = false;
        builder.r = false;
        this.progressDialog = new h1.f_2(builder);
    }

    public abstract void onResponse();

    public final void submit() {
        // Show Dialog
        if (!this.progressDialog.isShowing()) {
            this.progressDialog.show();
        }

        Log.d("TS:", "Submitting: " + this.url + this.params.toString());

        w4.l_2 request = new w4.j_2(url);
        request.f = this.formBody;
        // 15 * 1000 = 15000 here, against 45 * 1000 = 45000 in submitWithCallback.
        request.g = 15 * 1000;
        // The shared instance is created on first use and then reused by every request.
        if (w4.c_2.e == null) {
            w4.c_2.e = new w4.c_2(t4.j_2.f);
        }
        w4.c_2 client = w4.c_2.e;
        w4.c_2.e_2 apiCallback = new w4.c_2.e_2() {
            @Override
            public final void a(Exception error, w4.m_2 response, Object result) {
                JSONObject res = (JSONObject) result;

                // Dismissed first so the dialog closes whatever the outcome.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                if (error != null) {
                    if (error.getMessage() != null) {
                        error.getMessage();
                    }
                } else {
                    try {
                        Log.d("TS:", "Result: " + res.toString());
                        // onResponse runs only when status is "1". It is called directly from this
                        // callback, not through runOnUiThread, so subclasses must post UI work
                        // themselves.
                        if (res.getString("status").equals("1")) {
                            BaseSubmitRequest.this.response = res;
                            onResponse();
                        } else {
                            res.getString("message");
                        }
                    } catch (JSONException ignored) {

                    }
                }
            }
        };
        c5.c_2 parser = new c5.c_2();
        w4.c_2.d future = new w4.c_2.d();
        v4.p_2 resultFuture = new v4.p_2<>();
        client.b(request, 0, future, new w4.a_2(client, apiCallback, resultFuture, parser));
        resultFuture.b(future);
    }

    /**
     * The action runs on the UI thread after success or after Ok in an error dialog, so it must
     * tell the cases apart by outer.response. On success that is the full object, after a
     * failure's Ok it is the failure object, and after a connection error's Ok it is an empty
     * object. If a dialog is closed without its button, the action does not run.
     */
    public final void submitWithCallback(final Runnable action) {
        // Show Dialog
        if (!this.progressDialog.isShowing()) {
            this.progressDialog.show();
        }

        Log.d("TS:", "Submitting: " + this.url + this.params.toString());

        w4.l_2 request = new w4.j_2(url);
        request.f = this.formBody;
        request.g = 45 * 1000;
        if (w4.c_2.e == null) {
            w4.c_2.e = new w4.c_2(t4.j_2.f);
        }
        w4.c_2 client = w4.c_2.e;
        SubmitCallback apiCallback = new SubmitCallback(this, action);
        c5.e_2 parser = new c5.e_2();
        w4.c_2.d future = new w4.c_2.d();
        v4.p_2 resultFuture = new v4.p_2<>();
        client.b(request, 0, future, new w4.a_2(client, apiCallback, resultFuture, parser));
        resultFuture.b(future);
    }

    public static final class SubmitCallback extends w4.c_2.g_2 {
        public final BaseSubmitRequest outer;
        public final Runnable action;

        public SubmitCallback(BaseSubmitRequest request, Runnable action) {
            this.outer = request;
            this.action = action;
        }

        @Override
        public final void a(Exception error, w4.m_2 response, Object result) {
            String callbackResult = (String) result;
            String message;
            RetryClickListener retryListener;
            ConfirmClickListener confirmListener;
            //Dismissing dialog
            if (outer.progressDialog.isShowing()) {
                outer.progressDialog.dismiss();
            }

            if (error != null) {
                // A null message falls back to "Error connecting" so the dialog never shows empty
                // text.
                if (error.getMessage() == null) {
                    message = "Error connecting";
                } else {
                    message = error.getMessage();
                }

                retryListener = new RetryClickListener(this);
                // Show Dialog
                outer.activity.runOnUiThread(new ShowMessageWithListenerTask(outer.activity, retryListener, message));
                Log.d("TS:", "Result: " + message);
            } else {
                try {
                    Log.d("TS:", "Result: " + callbackResult);
                    JSONObject txtResponse = new JSONObject(callbackResult);
                    if (txtResponse.getString("status").equals("1")) {
                        // Stored before posting so the action reads this response.
                        outer.response = txtResponse;
                        outer.activity.runOnUiThread(new SuccessRunnable(this));
                    } else {
                        message = txtResponse.getString("message");
                        String dialogMessage = message;
                        // An empty server message is shown as "Undefined error", but the raw
                        // message is still what gets logged.
                        if (dialogMessage.isEmpty()) {
                            dialogMessage = "Undefined error";
                        }

                        confirmListener = new ConfirmClickListener(this, txtResponse);
                        // Show Dialog
                        outer.activity.runOnUiThread(new ShowMessageWithListenerTask(outer.activity, confirmListener, dialogMessage));
                        Log.d("TS:", "Result: " + message);
                    }
                } catch (JSONException ignored) {
                }
            }
        }
    }
}
