package app.listeners;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.brarito.draneza.activity.ProfileActivity;

import java.util.ArrayList;

/**
 * Puts the chosen level label in the field and stores the matching id.
 */
public final class ProfileLevelPickListener implements DialogInterface.OnClickListener {
    public final ProfileActivity activity;
    public final View view;
    public final ArrayList<String> list;

    public ProfileLevelPickListener(ProfileActivity activity, View view, ArrayList<String> list) {
        this.activity = activity;
        this.view = view;
        this.list = list;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ((EditText)view).setText(list.get(which));
        // which indexes both list and golonganIds, so the two must have the same order and length.
        activity.golonganId = activity.golonganIds.get(which);
        dialog.dismiss();
    }
}
