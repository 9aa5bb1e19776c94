/*
 * Runnable that builds and shows a Yes/No AlertDialog, meant to be posted to the UI thread by
 * AppUtils.showConfirmDialog. "Yes" calls the positive listener and "No" the negative one.
 */
package app.draneza.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;

public final class ShowConfirmDialogTask implements Runnable {
    public final Activity activity;
    public final String message;

    public final DialogInterface.OnClickListener positiveListener;
    public final DialogInterface.OnClickListener negativeListener;

    /**
     * The negative listener comes before the positive one here, the reverse of
     * AppUtils.showConfirmDialog's parameters, which pass them in this order.
     */
    public ShowConfirmDialogTask(FragmentActivity activity,
                                 String message,
                                 DialogInterface.OnClickListener negativeListener,
                                 DialogInterface.OnClickListener positiveListener) {
        this.activity = activity;
        this.message = message;
        this.negativeListener = negativeListener;
        this.positiveListener = positiveListener;
    }

    @Override
    public final void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        builder.setMessage(this.message)
                .setCancelable(true)
                .setNegativeButton("No", this.negativeListener)
                .setPositiveButton("Yes", this.positiveListener);

        AlertDialog alert = builder.create();
        alert.show();
    }
}
