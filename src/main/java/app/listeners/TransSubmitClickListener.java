/*
 * Asks for confirmation before a transaction is saved. The confirm choice runs
 * TransSaveConfirmListener, which validates and uploads. The other choice only dismisses the
 * dialog and leaves the form unchanged.
 */
package app.listeners;

import android.view.View;

import app.draneza.ui.AppUtils;

import com.brarito.draneza.activity.TransActivity;

public final class TransSubmitClickListener implements View.OnClickListener {
    public final TransActivity activity;

    public TransSubmitClickListener(TransActivity activity) { this.activity = activity; }

    @Override
    public void onClick(View v) {
        AppUtils.showConfirmDialog(activity.activity,
                "Apakah yakin data sudah benar?", new TransSaveConfirmListener(activity),
                new DismissOnClickListener());
    }
}
