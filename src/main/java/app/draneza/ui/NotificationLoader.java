/*
 * Fetches the member's notifications by posting the stored nip, then fills the notifications
 * RecyclerView. load sends the request; onResponse turns each element of the reply's data array
 * into a NotificationAdapter.Item in the shared items list and sets a new NotificationAdapter,
 * which passes taps to the listener given here.
 */
package app.draneza.ui;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brarito.draneza.R;
import com.koushikdutta.async.http.BasicNameValuePair;
import com.koushikdutta.async.http.body.UrlEncodedFormBody;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.fragment.NotificationFragment;
import listener.ItemClickListener;

/**
 * Loads the member's notifications ("notifikasi") and shows them in the notifications list.
 */
public final class NotificationLoader extends BaseSubmitRequest {
    public final NotificationFragment fragment;

    public NotificationLoader(FragmentActivity activity, ItemClickListener listener, NotificationFragment fragment) {
        super(activity, listener);
        this.fragment = fragment;
        this.url = "https://app-server.example/api/member/notifikasi";
        params = new ArrayList<>();
        // The nip is taken from the preferences when the loader is built, not when load runs.
        params.add(new BasicNameValuePair("nip", AppUtils.getPreference(activity, "nip")));
        formBody = new UrlEncodedFormBody(params);
    }

    /**
     * Sends the request; the list is shown when the reply arrives.
     */
    public final void load() {
        submit();
    }

    @Override
    public final void onResponse() {
        try {
            JSONArray data = this.response.getJSONArray("data");
            // Clearing first drops the items of an earlier load before the new ones go in.
            items.clear();
            for (int i = 0; i < data.length(); ++i) {
                JSONObject json = data.getJSONObject(i);
                NotificationAdapter.Item item = new NotificationAdapter.Item();
                // id is optional and becomes an empty string when missing, but judul, isi and
                // tanggal use getString, so one notification lacking any of them throws and no new
                // list is shown.
                item.id = json.optString("id");
                item.title = json.getString("judul");
                item.text = json.getString("isi");
                item.date = json.getString("tanggal");
                items.add(item);
            }
            final NotificationAdapter adapter = new NotificationAdapter(items, listener);
            // Called off the UI thread, so the list is set through runOnUiThread.
            this.activity.runOnUiThread(() -> {
                // requireView throws if the fragment's view is gone by the time this runs.
                RecyclerView list = fragment.requireView().findViewById(R.id.listNotifikasi);
                list.setLayoutManager(new LinearLayoutManager(activity));
                list.setAdapter(adapter);
            });
        } catch (JSONException e) {
        }
    }
}
