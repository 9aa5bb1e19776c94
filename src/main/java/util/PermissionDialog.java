/*
 * Dialog with allow and deny buttons that forwards the choice to a
 * DialogInterface.OnClickListener, passing itself as the dialog argument.
 */
package util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.brarito.draneza.R;

/**
 * Asks the user to allow location access. The allow button reports which = 1 to the listener, the
 * deny button which = 0; either closes the dialog first.
 */
public class PermissionDialog extends Dialog {
    public final DialogInterface.OnClickListener listener;

    public PermissionDialog(Context context, DialogInterface.OnClickListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are bound in onCreate, which runs when the dialog is first shown. The buttons and
        // their listeners therefore exist only after show.
        setContentView(R.layout.dialog_permission);
        findViewById(R.id.btnAllow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // dismiss runs before the listener, so a listener that opens another dialog or
                // screen does so with this dialog already closed.
                dismiss();
                listener.onClick(PermissionDialog.this, 1);
            }
        });
        findViewById(R.id.btnDeny).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                listener.onClick(PermissionDialog.this, 0);
            }
        });
    }
}
