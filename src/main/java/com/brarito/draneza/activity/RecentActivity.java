package com.brarito.draneza.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.koushikdutta.ion.future.ResponseFuture;
import clicks.IndexedClickListener;
import app.listeners.RecentListCallback;
import app.draneza.ui.AppUtils;

import com.brarito.draneza.R;

/**
 * Lists recent entries for the stored nip. The request is built here, and its result goes to a
 * RecentListCallback that holds this activity.
 */
public class RecentActivity extends AppCompatActivity {
    public RecentActivity context;
    public static final int DEFAULT_POSITION = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_recent );

        context = this;

        AppUtils.makeStatusBarTransparent(this);
        findViewById(R.id.imgBack).setOnClickListener(new IndexedClickListener(2, this));
        String nip = AppUtils.getPreference(context, "nip");
        Builders.Any.B request = Ion.with(context)
                .load("https://members.example/api/member/recent");
        request.setBodyParameter("nip", nip);

        ResponseFuture<String> apiResult = request.asString();
        RecentListCallback callback = new RecentListCallback(this);
        apiResult.setCallback(callback);
    }
}
