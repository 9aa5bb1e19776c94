/*
 * Shows one transaction's details: onCreate posts the intent's "id" extra to the server and hands
 * the string reply to DetailTransResponseHandler, which receives this activity. The share button
 * builds a dialog from shareTitle and shareText at the moment of the click.
 */
package com.brarito.draneza.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.brarito.draneza.R;

import com.koushikdutta.ion.Ion;

import app.listeners.DetailTransResponseHandler;
import app.draneza.ui.AppUtils;
import ui.ShareDialog;

public class DetailTransActivity extends androidx.appcompat.app.AppCompatActivity {
    public DetailTransActivity activity;
    public String shareTitle = "";
    public String shareText = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_trans);

        activity = this;

        findViewById(R.id.btnShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // The dialog reads shareTitle and shareText when the button is pressed, not during
                // onCreate, so any values assigned after the reply arrives are used; until then
                // both are empty strings.
                Dialog dialog = new ShareDialog(activity, shareTitle, shareText);
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                dialog.show();
            }
        });

        AppUtils.colorStatusBar(this);

        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                finish();
            }
        });

        String id = getIntent().getStringExtra("id");

        Ion.with(activity).load("https://app-server.example/api/member/detailtrans")
                .setBodyParameter("id", id)
                .asString()
                .setCallback(new DetailTransResponseHandler(this));
    }

}
