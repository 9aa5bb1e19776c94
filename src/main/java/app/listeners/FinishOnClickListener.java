/*
 * Ends the profile screen when any dialog button is pressed. It reaches the activity through the
 * ProfileUpdateCallback that created it.
 */
package app.listeners;

import android.content.DialogInterface;

public final class FinishOnClickListener implements DialogInterface.OnClickListener {
    public final ProfileUpdateCallback parent;

    public FinishOnClickListener(ProfileUpdateCallback parent) { this.parent = parent; }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        parent.activity.finish();
    }
}
