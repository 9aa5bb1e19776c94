/*
 * Closes the dialog that was clicked, whatever button or item was chosen, and does nothing else.
 */
package app.listeners;

import android.content.DialogInterface;

public final class DismissOnClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
