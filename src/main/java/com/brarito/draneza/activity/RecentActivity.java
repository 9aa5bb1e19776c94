/*
 * Shows recent entries for the stored "nip": onCreate posts it as a form body parameter to the
 * remote recent endpoint through Ion and hands the string reply to RecentListCallback, which is
 * built with this activity.
 */
package com.brarito.draneza.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.koushikdutta.ion.Ion;
import clicks.IndexedClickListener;
import app.listeners.RecentListCallback;
import app.draneza.ui.AppUtils;

import com.brarito.draneza.R;

public class RecentActivity extends AppCompatActivity {
    public RecentActivity context;
    public static final int DEFAULT_POSITION = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_recent );

        context = this;

        AppUtils.colorStatusBar(this);
        findViewById(R.id.imgBack).setOnClickListener(new IndexedClickListener(2, this));
        String nip = AppUtils.getPreference(context, "nip");
        // The request runs asynchronously, so the list can only appear once RecentListCallback
        // runs.
        Ion.with(context)
                .load("https://members.example/api/member/recent")
                .setBodyParameter("nip", nip)
                .asString()
                .setCallback(new RecentListCallback(this));
    }
}
