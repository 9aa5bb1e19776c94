/*
 * Dialog built over an activity with a title and a text. Its send button builds a plain-text
 * ACTION_SEND intent, opens a chooser, and dismisses the dialog.
 */
package ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.brarito.draneza.R;

/**
 * Shows the UMKM name; its button hands the name and the image URL to the platform share.
 */
public final class ShareDialog extends Dialog {
    public final String title;
    public final String text;

    public ShareDialog(Activity activity, String title, String text) {
        super(activity);
        this.title = title;
        this.text = text;
        setContentView(R.layout.dialog_share);
        ((TextView) findViewById(R.id.txtShareTitle)).setText(title);
        findViewById(R.id.btnShareSend).setOnClickListener(v -> {
            Intent send = new Intent(Intent.ACTION_SEND);
            send.setType("text/plain");
            send.putExtra(Intent.EXTRA_SUBJECT, this.title);
            // EXTRA_TEXT carries the title and text on two lines, so a target that reads only
            // EXTRA_TEXT still gets the title.
            send.putExtra(Intent.EXTRA_TEXT, this.title + "\n" + this.text);
            getContext().startActivity(Intent.createChooser(send, "Bagikan"));
            dismiss();
        });
    }
}
