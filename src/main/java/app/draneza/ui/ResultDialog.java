/*
 * Shows a save's outcome with one close button and one that leads to a list. Both buttons use
 * ButtonListener, which dismisses the dialog and then reports its fixed index to the caller's
 * listener, so the caller decides what each index does.
 */
package app.draneza.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.brarito.draneza.R;

/**
 * Result of a save: the server's message and two buttons. Each button closes the dialog and
 * passes its index to the listener: 0 "Tutup", 1 go to the list (kind 0 contributions, kind 1
 * transactions).
 */
public final class ResultDialog extends Dialog {
    public final DialogInterface.OnClickListener listener;
    public final int kind;

    public ResultDialog(Context context, DialogInterface.OnClickListener listener, String message, int kind) {
        super(context);
        this.listener = listener;
        this.kind = kind;
        setContentView(R.layout.dialog_result);
        ((TextView) findViewById(R.id.txtMessage)).setText(message);
        ((TextView) findViewById(R.id.btnGo)).setText(kind == 0 ? "Lihat Kontribusi" : "Lihat Transaksi");
        findViewById(R.id.btnClose).setOnClickListener(new ButtonListener(0));
        findViewById(R.id.btnGo).setOnClickListener(new ButtonListener(1));
    }

    public final class ButtonListener implements View.OnClickListener {
        public final int which;

        public ButtonListener(int which) {
            this.which = which;
        }

        @Override
        public final void onClick(View v) {
            // Dismissing first closes the dialog before the caller acts, even if the caller opens
            // another screen.
            dismiss();
            listener.onClick(ResultDialog.this, which);
        }
    }
}
