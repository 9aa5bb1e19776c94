package app.listeners;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.brarito.draneza.activity.UMKMActivity;

import java.util.ArrayList;

public final class CategoryPickerListener implements DialogInterface.OnClickListener {

    public final UMKMActivity activity;
    public final View view;
    public final ArrayList items;

    /**
     * The dialog index selects both the text from items and the code from activity.villages, so
     * the two lists must have the same order and length.
     */
    public CategoryPickerListener(UMKMActivity activity, View view, ArrayList items) {
        this.activity = activity;
        this.view = view;
        this.items = items;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ((EditText) this.view).setText((CharSequence) this.items.get(which));
        this.activity.villageCode = this.activity.villages.get(which);
        dialog.dismiss();
    }
}
