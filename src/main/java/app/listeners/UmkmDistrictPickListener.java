/*
 * Handles a pick in the district chooser of UMKMActivity. The label is shown in the field, the
 * code at the same index in activity.districts replaces districtCode, and the village choice is
 * reset, since each village belongs to one district.
 */
package app.listeners;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.brarito.draneza.activity.UMKMActivity;

import java.util.ArrayList;

/**
 * Sets the chosen district label and code.
 */
public final class UmkmDistrictPickListener implements DialogInterface.OnClickListener {

    public final UMKMActivity activity;
    public final View field;
    public final ArrayList<String> labels;

    public UmkmDistrictPickListener(UMKMActivity activity, View field, ArrayList<String> labels) {
        this.activity = activity;
        this.field = field;
        this.labels = labels;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ((EditText)field).setText(labels.get(which));
        // Choosing a different district clears the village code and resets its field, so no
        // village from the old district is kept. Picking the same district leaves the village
        // alone.
        if (!activity.districtCode.equals(activity.districts.get(which))) {
            activity.districtCode = activity.districts.get(which);
            activity.villageCode = "";
            activity.villageField.setText("Pilih kelurahan");
        }
        dialog.dismiss();
    }
}
