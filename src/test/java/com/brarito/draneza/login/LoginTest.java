/*
 * Robolectric tests of the OTP login flow. otpRequest checks the tab-dependent hint and input
 * type, the empty-NIP field error, an unknown-NIP error dialog, and then a successful request that
 * leads to VerifyActivity. verify checks digit entry and focus, empty and wrong codes, a correct
 * code that stores the session preferences, and resend after the countdown. Each test starts the
 * backend first.
 */
package com.brarito.draneza.login;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import app.draneza.ui.AppUtils;
import com.brarito.draneza.R;
import com.brarito.draneza.TestSupport;
import com.brarito.draneza.activity.*;
import com.google.android.material.tabs.TabLayout;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowAlertDialog;

/** Jobs 2 and 3: ask for an OTP on LoginActivity, then verify it on VerifyActivity. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    static final String NIP = "198503152010011001";

    /**
     * Keeps the latest dialog before clicking and waits for a different one, so a dialog left over
     * from an earlier step is not mistaken for the reply.
     */
    static String dialogAfter(View button) {
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        button.performClick();
        TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** Sends nip and hp from LoginActivity's current tab; returns the intent it starts. */
    static Intent requestOtp(LoginActivity login, String nip, String hp) {
        login.nipInput.setText(nip);
        login.phoneInput.setText(hp);
        login.findViewById(R.id.btnLogin).performClick();
        // LoginActivity finishes after starting the next screen, so isFinishing marks the reply as
        // handled.
        TestSupport.waitFor(login::isFinishing);
        return shadowOf(login).getNextStartedActivity();
    }

    @Test
    public void otpRequest() {
        TestSupport.startBackend();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TabLayout tabs = login.findViewById(R.id.loginTab);
        // Tab 1 switches the second field to email input, and tab 0 switches it back to phone
        // input.
        tabs.getTabAt(1).select();
        assertEquals("Masukkan email aktif Anda", login.phoneInput.getHint().toString());
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, login.phoneInput.getInputType());
        tabs.getTabAt(0).select();
        assertEquals(InputType.TYPE_CLASS_PHONE, login.phoneInput.getInputType());

        login.phoneInput.setText("081234567801");
        // With no NIP, the field error is set before any request, so the loading dialog never
        // shows.
        login.findViewById(R.id.btnLogin).performClick();
        assertEquals("Isikan NIP", login.nipInput.getError().toString());
        assertFalse(login.loadingDialog.isShowing());
        login.nipInput.setText("111");
        assertEquals("Error: NIP 111 tidak terdaftar", dialogAfter(login.findViewById(R.id.btnLogin)));

        tabs.getTabAt(1).select();
        // Expected extras are countdown 120, the NIP, the email carried as hp, and mode 1 for the
        // email tab.
        Intent verify = requestOtp(login, NIP, "budi@members.example");
        assertEquals(VerifyActivity.class.getName(), verify.getComponent().getClassName());
        assertEquals("120 " + NIP + " budi@members.example 1", verify.getStringExtra("countdown") + " "
                + verify.getStringExtra("nip") + " " + verify.getStringExtra("hp") + " " + verify.getStringExtra("mode"));
    }

    /**
     * Clears all four boxes, then types one character per box. The assert checks that focus has
     * moved to each next box, so codes longer than four characters overflow the array.
     */
    static void type(VerifyActivity v, String code) {
        EditText[] digits = {v.digit1, v.digit2, v.digit3, v.digit4};
        for (EditText d : digits) d.setText("");
        v.digit1.requestFocus();
        for (int i = 0; i < code.length(); i++) {
            assertTrue(digits[i].hasFocus());
            digits[i].setText(code.substring(i, i + 1));
        }
    }

    @Test
    public void verify() {
        TestSupport.startBackend();
        Intent intent = requestOtp(Robolectric.buildActivity(LoginActivity.class).setup().get(), NIP, "0812-3456-7801");
        VerifyActivity v = Robolectric.buildActivity(VerifyActivity.class, intent).setup().get();
        View btnVerify = v.findViewById(R.id.btnVerify);
        // Two digits count as incomplete and produce the message dialog without any loading shown.
        type(v, "12");
        assertEquals("Silakan isi kode verifikasi", dialogAfter(btnVerify));
        assertFalse(v.loadingDialog.isShowing());
        String otp = backend.Backend.otp(NIP);
        // Picks a four-digit code certain to differ from the real OTP.
        type(v, otp.equals("0000") ? "1111" : "0000");
        assertEquals("Error: Kode verifikasi salah", dialogAfter(btnVerify));

        type(v, otp);
        btnVerify.performClick();
        TestSupport.waitFor(v::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(v).getNextStartedActivity().getComponent().getClassName());
        // A successful verify must leave every session key stored as a non-empty preference.
        for (String key : new String[]{"nip", "nama", "hp", "email", "image", "key", "iduser"})
            assertFalse(key, AppUtils.getPreference(v, key).isEmpty());

        // Countdown 1 makes the resend button appear after about a second. Resend returns to
        // LoginActivity with the same NIP and phone and mode 0.
        VerifyActivity late = Robolectric.buildActivity(VerifyActivity.class, intent.putExtra("countdown", "1")).setup().get();
        TestSupport.waitFor(() -> late.resendButton.getVisibility() == View.VISIBLE);
        late.resendButton.performClick();
        Intent back = shadowOf(late).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(NIP + " 0812-3456-7801 0", back.getStringExtra("nip") + " " + back.getStringExtra("hp") + " " + back.getStringExtra("mode"));
    }
}
