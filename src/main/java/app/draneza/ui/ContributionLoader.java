/*
 * Fetches the member's contributed UMKMs by posting the stored nip, then rebuilds the
 * contributions RecyclerView. load starts the request; onResponse parses the reply's data array
 * into the shared items list and hands that list to a fresh ContributionAdapter, which sends taps
 * to the listener given here.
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

import app.fragment.ContributionFragment;
import listener.ItemClickListener;
import app.model.UmkmItem;

/**
 * Loads the UMKMs the member added ("kontribusi") and shows them in the contributions list.
 */
public final class ContributionLoader extends BaseSubmitRequest {
    public final ContributionFragment fragment;

    public ContributionLoader(FragmentActivity activity, ItemClickListener listener, ContributionFragment fragment) {
        super(activity, listener);
        this.fragment = fragment;
        this.url = "https://app-server.example/api/member/kontribusi";
        params = new ArrayList<>();
        // The nip is read once, when the loader is built; a later change of the stored nip needs a
        // new loader.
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
            // Clearing before refilling keeps rows from an earlier load out of the new list.
            items.clear();
            for (int i = 0; i < data.length(); ++i) {
                UmkmItem item = new UmkmItem();
                // If any element fails to parse, the jump to the catch skips setting the adapter,
                // so the screen keeps its previous list.
                item.parse(data.getJSONObject(i));
                items.add(item);
            }
            final ContributionAdapter adapter = new ContributionAdapter(activity, items, listener);
            // Called off the UI thread, so the list is set through runOnUiThread.
            this.activity.runOnUiThread(() -> {
                // requireView throws if the fragment no longer has a view when this runs.
                RecyclerView list = fragment.requireView().findViewById(R.id.listKontribusi);
                list.setLayoutManager(new LinearLayoutManager(activity));
                list.setAdapter(adapter);
            });
        } catch (JSONException e) {
        }
    }
}
