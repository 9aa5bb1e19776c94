package app.listeners;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.brarito.draneza.activity.ProfileActivity;

import java.util.ArrayList;

/**
 * Puts the chosen region label in the field and stores the matching unit id.
 */
public final class ProfileRegionPickListener implements DialogInterface.OnClickListener {
    public final ProfileActivity activity;
    public final View view;
    public final ArrayList<String> list;

    public ProfileRegionPickListener(ProfileActivity activity, View view, ArrayList<String> list) {
        this.activity = activity;
        this.view = view;
        this.list = list;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ((EditText)view).setText(list.get(which));
        // which indexes both list and unitIds, so the two must have the same order and length.
        activity.unitId = activity.unitIds.get(which);
        dialog.dismiss();
    }
}
