/*
 * Receives a pick from a list dialog of labels on ProfileActivity. It writes the chosen label into
 * the field, which must be an EditText or the cast throws. It stores the matching entry of unitIds
 * in unitId.
 */
package app.listeners;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.brarito.draneza.activity.ProfileActivity;

import java.util.ArrayList;

public final class ProfileRegionPickListener implements DialogInterface.OnClickListener {
    public final ProfileActivity activity;
    public final View field;
    public final ArrayList<String> labels;

    public ProfileRegionPickListener(ProfileActivity activity, View field, ArrayList<String> labels) {
        this.activity = activity;
        this.field = field;
        this.labels = labels;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ((EditText)field).setText(labels.get(which));
        // which indexes both labels and unitIds, so the two must have the same order and length.
        activity.unitId = activity.unitIds.get(which);
        // The picker is dismissed right after a single tap, so one choice closes it.
        dialog.dismiss();
    }
}
