/*
 * Dialog button handler whose kind is fixed at construction. In the code shown, kind 0 and every
 * other value behave alike: they just dismiss the dialog.
 */
package app.listeners;

import android.content.DialogInterface;

public final class DismissOrOpenListener implements DialogInterface.OnClickListener {

    public final int kind;

    public DismissOrOpenListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
                dialog.dismiss();
                return;
            default:
                dialog.dismiss();
        }
    }
}
