/*
 * Handles the buttons of the save-success dialog. A which of 1 also broadcasts a local "TS:"
 * intent with command gototransaksi. Every button then finishes TransActivity, which is reached
 * through the parent TransSaveCallback.
 */
package app.listeners;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public final class TransSuccessDialogListener implements DialogInterface.OnClickListener {
    public final TransSaveCallback parent;

    public TransSuccessDialogListener(TransSaveCallback parent) { this.parent = parent; }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 1) {
            Intent intent = new Intent("TS:");
            intent.putExtra("command", "gototransaksi");
            LocalBroadcastManager.getInstance(parent.activity.activity).sendBroadcast(intent);
        }
        parent.activity.finish();
    }
}
