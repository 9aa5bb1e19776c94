/*
 * Returns from the verify screen to LoginActivity and hands back the nip, hp and mode it was given
 * as string extras. It then finishes VerifyActivity so that Back does not reopen it.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.brarito.draneza.R;
import com.brarito.draneza.activity.LoginActivity;
import com.brarito.draneza.activity.VerifyActivity;

public final class VerifyToLoginClickListener implements View.OnClickListener {
    public final VerifyActivity activity;
    public final String nip, hp, mode;

    public VerifyToLoginClickListener(VerifyActivity activity, String nip, String hp, String mode) {
        this.activity = activity;
        this.nip = nip;
        this.hp = hp;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        Intent iLogin = new Intent(activity.activity, LoginActivity.class);
        iLogin.putExtra("nip", nip);
        iLogin.putExtra("hp", hp);
        iLogin.putExtra("mode", mode);
        activity.activity.startActivity(iLogin);
        // It uses the same open_next and close_main transition as the move forward to
        // verification.
        activity.activity.overridePendingTransition(R.anim.open_next, R.anim.close_main);
        activity.activity.finish();
    }
}
