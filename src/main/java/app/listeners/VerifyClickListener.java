/*
 * Sends the four OTP digits from VerifyActivity to the verify endpoint together with nip. The four
 * fields are trimmed and joined in order. The request is sent only when the joined code is exactly
 * four characters long; otherwise a prompt asks for the code.
 */
package app.listeners;

import android.view.View;

import app.draneza.ui.AppUtils;

import com.brarito.draneza.activity.VerifyActivity;

import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;

public final class VerifyClickListener implements View.OnClickListener {
    public final VerifyActivity activity;
    public final String nip;

    public VerifyClickListener(VerifyActivity activity, String nip) {
        this.activity = activity;
        this.nip = nip;
    }

    @Override
    public void onClick(View v) {
        String kode = "";
        kode += activity.digit1.getText().toString().trim();
        kode += activity.digit2.getText().toString().trim();
        kode += activity.digit3.getText().toString().trim();
        kode += activity.digit4.getText().toString().trim();
        // This counts characters, not fields. The digits 1, 2, 3 and 4 give "1234" and pass, while
        // one empty field leaves 3 characters and stops here.
        if (kode.length() != 4)
            AppUtils.showMessageDialog(activity.activity, "Silakan isi kode verifikasi");
        else {
            // The loading dialog shown here is dismissed by VerifyResponseCallback.
            activity.loadingDialog.show();
            Builders.Any.B verifyRequest = Ion.with(activity.activity).load("https://app-server.example/api/member/verify");
            verifyRequest.setBodyParameter("nip", nip);
            verifyRequest.setBodyParameter("kode", kode);
            verifyRequest.asString().setCallback(new VerifyResponseCallback(activity));
        }
    }
}
