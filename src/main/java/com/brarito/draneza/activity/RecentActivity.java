package com.brarito.draneza.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import async.ApiResult;
import clicks.IndexedClickListener;
import app.listeners.RecentListCallback;
import net.ApiRequest;
import net.HttpClientFactory;
import app.draneza.ui.AppUtils;
import v4.ApiCall;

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

        AppUtils.initActivity(this);
        findViewById(R.id.imgBack).setOnClickListener(new IndexedClickListener(2, this));
        String uid = AppUtils.getPref(context, "nip");
        ApiRequest request = HttpClientFactory.create(context);
        request.load("https://members.example/api/member/recent");
        request.addParam("nip", uid);

        ApiResult<String> apiResult = request.asString();
        RecentListCallback callback = new RecentListCallback(this);
        ((ApiCall)apiResult).setCallback(callback);
    }
}
