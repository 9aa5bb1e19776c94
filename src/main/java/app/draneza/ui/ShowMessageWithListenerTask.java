/*
 * Runnable that shows a cancelable AlertDialog whose single "Ok" button runs the given listener.
 * SubmitCallback posts it with a retry or confirm listener; closing the dialog by back or an
 * outside touch skips that listener.
 */
package app.draneza.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public final class ShowMessageWithListenerTask implements Runnable {
    public final Activity activity;
    public final String message;
    public final DialogInterface.OnClickListener listener;

    public ShowMessageWithListenerTask(Activity activity, DialogInterface.OnClickListener listener, String message) {
        this.activity = activity;
        this.message = message;
        this.listener = listener;
    }

    @Override
    public final void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        builder.setMessage(this.message).setCancelable(true).setNegativeButton("Ok", this.listener);
        AlertDialog alert = builder.create();
        alert.show();
    }
}
