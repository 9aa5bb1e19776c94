/*
 * On click, shows a confirmation dialog over the target UMKMActivity. The positive action is a
 * UMKMSaveListener for that activity and the negative action is a DismissClickListener.
 */
package handlers;

import android.view.View;

import app.draneza.ui.AppUtils;
import app.listeners.UMKMSaveListener;

import com.brarito.draneza.activity.DismissClickListener;
import com.brarito.draneza.activity.UMKMActivity;

/**
 * Click action chosen by kind. Kind 3 (the only one used): the save button of UMKMActivity asks
 * for confirmation, and Yes runs UMKMSaveListener.
 */
public final class SaveClickListenerWrapper implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public SaveClickListenerWrapper(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // kind is never checked, so every instance treats target as a UMKMActivity. Any other type
        // throws ClassCastException on click.
        UMKMActivity umkmActivity = (UMKMActivity) target;
        AppUtils.showConfirmDialog(umkmActivity, "Apakah yakin data sudah benar?", new UMKMSaveListener(umkmActivity), new DismissClickListener());
    }
}
