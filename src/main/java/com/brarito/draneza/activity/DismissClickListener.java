/*
 * Dismisses the dialog that was clicked, whichever button it was, and does nothing else.
 */
package com.brarito.draneza.activity;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
