/*
 * Handles the button of the ResultDialog that KontribusiResponseHandler shows after a successful
 * save. Button index 1 also broadcasts a "gotokontribusi" command on the local action "TS:", and
 * every button then closes the UMKMActivity that made the save.
 */
package app.listeners;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public final class KontribusiDialogListener implements DialogInterface.OnClickListener {

    public final KontribusiResponseHandler parent;

    public KontribusiDialogListener(KontribusiResponseHandler parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (which == 1) {
            Intent intent = new Intent("TS:");
            intent.putExtra("command", "gotokontribusi");
            LocalBroadcastManager.getInstance(this.parent.activity.activity).sendBroadcast(intent);
        }
        this.parent.activity.finish();
    }
}
