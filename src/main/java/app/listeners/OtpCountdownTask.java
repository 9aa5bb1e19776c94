/*
 * Runs on each timer tick to count down the OTP window stored in VerifyActivity.countdownSeconds.
 * The decrement happens on the timer thread, and the text and button updates are posted to the UI
 * thread. When the count falls to 0 or below, a timeout message is shown and the resend button is
 * enabled and made visible.
 */
package app.listeners;

import android.view.View;

import com.brarito.draneza.activity.VerifyActivity;

import java.util.Timer;
import java.util.TimerTask;

public final class OtpCountdownTask extends TimerTask {
    public final VerifyActivity activity;
    public final Timer timer;

    public OtpCountdownTask(VerifyActivity activity, Timer timer) {
        this.activity = activity;
        this.timer = timer;
    }

    @Override
    public void run() {
        activity.countdownSeconds--;
        activity.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity.countdownSeconds > 0)
                    activity.messageView.setText("Masukkan 4 digit kode OTP dalam " + VerifyActivity.formatTime(activity.countdownSeconds));
                else {
                    activity.messageView.setText("Waktu habis, silakan ulangi permintaan OTP");
                    activity.resendButton.setEnabled(true);
                    activity.resendButton.setVisibility(View.VISIBLE);
                    // Cancelling the timer stops further ticks, so the count never goes below 0 on
                    // screen.
                    timer.cancel();
                }
            }
        });
    }
}
