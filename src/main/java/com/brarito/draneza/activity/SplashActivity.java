/*
 * Plays the logo animation and waits three seconds, then opens LoginActivity when the "nip"
 * preference is empty or MainActivity otherwise, and finishes itself.
 */
package com.brarito.draneza.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.appcompat.app.AppCompatActivity;

import app.draneza.ui.AppUtils;

import com.brarito.draneza.R;

public class SplashActivity extends AppCompatActivity {

    /**
     * SplashDelayTask is static and holds no activity reference, so it reaches the screen through
     * this field, which onCreate sets before starting the task.
     */
    public static SplashActivity instance;

    public static final class SplashDelayTask extends AsyncTask<Void, Void, Void> {
        @Override
        public final Void doInBackground(Void... params) {
            try {
                // The wait runs on a background thread; if it is interrupted, it ends early and
                // routing still happens.
                Thread.sleep(3000L);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        public final void onPostExecute(Void result) {
            super.onPostExecute(result);
            // If the user left the splash screen during the wait, no next screen is started.
            if (instance.isFinishing()) {
                return;
            }
            Intent intent;
            String nip = AppUtils.getPreference(instance, "nip");

            if (nip.isEmpty()) {
                intent = new Intent(instance, LoginActivity.class);
            } else {
                intent = new Intent(instance, MainActivity.class);
            }
            instance.startActivity(intent);
            instance.overridePendingTransition(R.anim.open_next, R.anim.close_main);
            instance.finish();
        }
    }

    @Override
    public final void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_splash_screen );

        Animation logoAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_down_in);
        View logo = findViewById(R.id.logo);
        logo.startAnimation(logoAnimation);

        instance = this;
        new SplashDelayTask().execute();
    }
}
