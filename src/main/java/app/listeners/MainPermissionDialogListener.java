/*
 * Acts on the answer to MainActivity's location prompt. A which of 1 requests fine location
 * permission with request code 0, and any other value closes MainActivity.
 */
package app.listeners;

import android.Manifest;
import android.content.DialogInterface;

import com.brarito.draneza.activity.MainActivity;

public final class MainPermissionDialogListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public MainPermissionDialogListener(MainActivity activity) { this.activity = activity; }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 1)
            MainActivity.instance.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},0);
        else
            activity.finish();
    }
}
