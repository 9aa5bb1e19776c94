/*
 * Handles a pick in the village chooser of UMKMActivity: the label is shown in the field and the
 * matching code from activity.villages is stored as villageCode, which UmkmDistrictPickListener
 * clears when the district changes.
 */
package app.listeners;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.brarito.draneza.activity.UMKMActivity;

import java.util.ArrayList;

public final class UmkmVillagePickListener implements DialogInterface.OnClickListener {

    public final UMKMActivity activity;
    public final View field;
    public final ArrayList labels;

    /**
     * The dialog index selects both the text from labels and the code from activity.villages, so
     * the two lists must have the same order and length.
     */
    public UmkmVillagePickListener(UMKMActivity activity, View field, ArrayList labels) {
        this.activity = activity;
        this.field = field;
        this.labels = labels;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ((EditText) this.field).setText((CharSequence) this.labels.get(which));
        this.activity.villageCode = this.activity.villages.get(which);
        dialog.dismiss();
    }
}
