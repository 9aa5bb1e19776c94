/*
 * Runnable that shows a cancelable AlertDialog with the given message and a single "Ok" button
 * that cancels it; AppUtils.showMessageDialog posts it to the UI thread.
 */
package app.draneza.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;

public final class ShowMessageDialogTask implements Runnable {
    public final Activity activity;
    public final String message;

    public ShowMessageDialogTask(FragmentActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public final void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        builder.setMessage(this.message).setCancelable(true).setNegativeButton("Ok", new CancelOnClickListener());
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Stateless listener for the Ok button; it only cancels the dialog.
     */
    public static final class CancelOnClickListener implements DialogInterface.OnClickListener {

        @Override
        public final void onClick(DialogInterface dialog, int which) {
            dialog.cancel();
        }
    }
}
