/*
 * Search screen for UMKM records that queries a remote endpoint as the user types and passes the
 * response to UmkmPickCallback. Typing is debounced with a Timer, so a request fires only after
 * one second without further edits and only for queries longer than two characters. Separate
 * buttons open UMKMActivity for a new record and JelajahActivity with a radius extra.
 */
package com.brarito.draneza.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.brarito.draneza.R;

import com.koushikdutta.ion.Ion;

import java.util.Timer;
import java.util.TimerTask;

import app.listeners.UmkmPickCallback;

import app.draneza.ui.AppUtils;

public class UMKMPickActivity extends androidx.appcompat.app.AppCompatActivity {
    public UMKMPickActivity activity;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cari_umkm);
        activity = this;

        // add umkm button
        View btnAddUmkm = findViewById(R.id.btnAddUMKM);
        btnAddUmkm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, UMKMActivity.class);
                // UMKMActivity treats id "0" as a new record and skips loading existing data.
                intent.putExtra("id", "0"); // set id
                activity.startActivity(intent);
            }
        });

        // sekitar
        View lyrSekitar = findViewById(R.id.lyrSekitar);
        lyrSekitar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, JelajahActivity.class);
                intent.putExtra("byradius", "5");
                activity.startActivity(intent);
            }
        });

        // make status bar transparan
        AppUtils.colorStatusBar(this);

        // request searcher
        EditText txtSearch = findViewById(R.id.txtCari);
        txtSearch.addTextChangedListener(new TextWatcher() {
            Timer timer = new Timer();

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(final CharSequence s, int start, int before, final int count) {

            }

            @Override
            public void afterTextChanged(final Editable editable) {
                // Cancelling the old Timer drops the pending search. A cancelled java.util.Timer
                // cannot schedule again, so a fresh one is created for every edit.
                timer.cancel();
                timer = new Timer();
                timer.schedule(
                        new TimerTask() {
                            @Override
                            public void run() {
                                // The task runs on the Timer's background thread, so the query is
                                // read there and the request or list change is posted to the UI
                                // thread.
                                final String query = editable.toString().trim();
                                activity.runOnUiThread(new Runnable() {
                                    @Override public void run() {
                                        // The trimmed length must exceed two: "ab " trims to "ab"
                                        // and only hides the list, while "abc" sends the search.
                                        if (query.length() > 2) {
                                            Ion.with(activity)
                                                    .load("https://service.example/api/member/cariumkm")
                                                    .setBodyParameter("txt", query)
                                                    .asString()
                                                    .setCallback(new UmkmPickCallback(activity));
                                        } else {
                                            RecyclerView list = findViewById(R.id.listPicker);
                                            list.setVisibility(View.GONE);
                                        }
                                    }
                                });
                            }
                        },
                        1000 // wait one second after the last input
                );
            }
        });

        // close
        View btnBack = findViewById(R.id.imgBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }
}
