package app.listeners;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.brarito.draneza.activity.UMKMActivity;

import java.util.ArrayList;

/**
 * Puts the chosen category label in the field and stores the matching code.
 */
public final class UmkmPickDialogListener implements DialogInterface.OnClickListener {
    public final UMKMActivity activity;
    public final View view;
    public final ArrayList<String> list;

    public UmkmPickDialogListener(UMKMActivity activity, View view, ArrayList<String> list) {
        this.activity = activity;
        this.view = view;
        this.list = list;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ((EditText)view).setText(list.get(which));
        // which indexes both list and categories, so the two must have the same order and length.
        activity.categoryCode = activity.categories.get(which);
        dialog.dismiss();
    }
}
