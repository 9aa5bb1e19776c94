/*
 * Drives the OTP verification screen. It reads the nip, hp, mode and countdown values from the
 * launching intent, shows the time allowed as mm:ss, and starts a timer task, handed this
 * activity, that repeats every second. Four single-digit fields are filled in order, and the first
 * three share one watcher that moves focus forward as digits are typed. The verify and resend
 * buttons get listener objects built from this activity and the intent values. A non-cancelable
 * loading dialog is built at the end of onCreate but not shown there.
 */
package com.brarito.draneza.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;

import com.brarito.draneza.R;

import app.listeners.OtpCountdownTask;
import app.listeners.VerifyClickListener;
import app.listeners.VerifyToLoginClickListener;
import app.draneza.ui.AppUtils;
import dialogs.LoadingDialog;

import java.util.Timer;
import java.util.TimerTask;

public class VerifyActivity extends AppCompatActivity {

    public Button  resendButton;
    public VerifyActivity activity;
    public LoadingDialog loadingDialog;
    /**
     * Starts at 60 and is replaced in onCreate by the intent's countdown value.
     */
    public int countdownSeconds = 60;
    public TextView messageView;
    public static final int DEFAULT_FLAG;

    static {
        DEFAULT_FLAG = 0;
    }

    public AppCompatEditText digit1, digit2, digit3, digit4;

    /** Formats a number of seconds as mm:ss. */
    public static String formatTime(int seconds) {
        // Integer division gives whole minutes, so 125 seconds yields 2 here and the remainder
        // below leaves 5, giving "02:05".
        int minutes = Math.round((seconds / 60));
        seconds %= 60;
        StringBuilder stringBuilder = new StringBuilder();
        String noPadding = "";
        // Values of ten or more get no leading zero, so 600 seconds gives "10:00" while 65 gives
        // "01:05".
        if (minutes >= 10) {
            stringBuilder.append(noPadding);
        } else {
            stringBuilder.append("0");
        }
        stringBuilder.append(minutes);
        stringBuilder = new StringBuilder(stringBuilder.toString());
        stringBuilder.append(":");
        StringBuilder secondsPart = new StringBuilder();
        if (seconds >= 10) {
            secondsPart.append(noPadding);
        } else {
            secondsPart.append("0");
        }
        secondsPart.append(seconds);
        stringBuilder.append(secondsPart.toString());
        return stringBuilder.toString();
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify);
        this.activity = this;
        String nip = getIntent().getStringExtra("nip");
        String hp = getIntent().getStringExtra("hp");
        String mode = getIntent().getStringExtra("mode");

        String countdownIntentValue = getIntent().getStringExtra("countdown");
        // Without a countdown extra the screen falls back to 60 seconds, shown as "01:00".
        if (countdownIntentValue == null) {
            countdownIntentValue = "60";
        }

        countdownSeconds = Integer.parseInt(countdownIntentValue);

        messageView = findViewById(R.id.txtMsg);
        String message = "Masukkan 4 digit kode OTP dalam " + formatTime(countdownSeconds);
        messageView.setText(message);

        resendButton = findViewById(R.id.btnResend);


        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VerifyActivity.this.finish();
            }
        });

        // The same timer is passed into the task together with this activity.
        final Timer timer = new Timer();
        TimerTask countdownTask = new OtpCountdownTask(this, timer);

        // The first run comes one second after scheduling, then one run every second after that.
        timer.schedule(countdownTask, 1000, 1000);

        digit1 = findViewById(R.id.txtNum1);
        digit2 = findViewById(R.id.txtNum2);
        digit3 = findViewById(R.id.txtNum3);
        digit4 = findViewById(R.id.txtNum4);

        // moves focus to the next digit field once a digit is entered
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is trimmed, so a whitespace-only entry does not move focus.
                if (s.toString().trim().length() > 0) {
                    // One watcher serves three fields, so the field that holds focus, not the
                    // Editable that changed, decides where focus goes next.
                    if (digit1.hasFocus()) {
                        digit2.requestFocus();
                    } else if (digit2.hasFocus()) {
                        digit3.requestFocus();
                    } else if (digit3.hasFocus()) {
                        digit4.requestFocus();
                    }
                }
            }
        };

        digit1.addTextChangedListener(textWatcher);
        digit2.addTextChangedListener(textWatcher);
        // The fourth field gets no watcher, so focus stays on it after the last digit is typed.
        digit3.addTextChangedListener(textWatcher);

        // verify
        findViewById(R.id.btnVerify).setOnClickListener(new VerifyClickListener(this, nip));

        // Resend receives the nip, hp and mode read above; each is null if the intent lacked that
        // extra.
        findViewById(R.id.btnResend).setOnClickListener(new VerifyToLoginClickListener(this, nip, hp, mode));

        AppUtils.colorStatusBar(this);

        LoadingDialog.LoadingDialogBuilder builder = new LoadingDialog.LoadingDialogBuilder(VerifyActivity.this);
        builder.message = "Loading...";
        builder.progress(0, true);
        builder.cancelable = false;
        builder.cancelOnTouchOutside = false;
        // The dialog is only built here; nothing in onCreate shows it.
        loadingDialog = new LoadingDialog(builder);
    }

}
