/*
 * Handles a pick in the category chooser of UMKMActivity: the label goes into the form field, the
 * code at the same index becomes the activity's categoryCode, and then the dialog closes.
 */
package app.listeners;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.brarito.draneza.activity.UMKMActivity;

import java.util.ArrayList;

/**
 * Puts the chosen category label in the field and stores the matching code.
 */
public final class UmkmCategoryPickListener implements DialogInterface.OnClickListener {
    public final UMKMActivity activity;
    public final View field;
    public final ArrayList<String> labels;

    public UmkmCategoryPickListener(UMKMActivity activity, View field, ArrayList<String> labels) {
        this.activity = activity;
        this.field = field;
        this.labels = labels;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ((EditText)field).setText(labels.get(which));
        // which indexes both labels and categories, so the two must have the same order and length.
        activity.categoryCode = activity.categories.get(which);
        dialog.dismiss();
    }
}
