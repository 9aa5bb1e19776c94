/*
 * Fills the picker list on UMKMPickActivity from a JSON reply. On status "1", each element of data
 * is parsed into an UmkmItem. An empty array hides listPicker. Otherwise the list is shown with an
 * UmkmAdapter whose taps go to a ResultClickListener built from this callback. A connection error,
 * another status or bad JSON changes nothing on screen.
 */
package app.listeners;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.draneza.ui.UmkmAdapter;

import com.brarito.draneza.R;
import com.brarito.draneza.activity.UMKMPickActivity;

import java.util.ArrayList;
import java.util.List;

import app.model.UmkmItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.koushikdutta.async.future.FutureCallback;

public final class UmkmPickCallback implements FutureCallback {
    public final UMKMPickActivity activity;

    public UmkmPickCallback(UMKMPickActivity activity) { this.activity = activity; }

    @Override
    public void onCompleted(Exception ex, Object result) {
        if (ex == null) {
            try {
                JSONObject data = new JSONObject((String)result);
                String status = data.getString("status");
                if (status.equals("1")) {
                    JSONArray arrayData = data.getJSONArray("data");
                    List<UmkmItem> rows = new ArrayList<>();
                    for (int i = 0; i < arrayData.length(); i++) {
                        // A non-object element throws here and skips the whole list, because the
                        // catch wraps the loop.
                        JSONObject dataItem = arrayData.getJSONObject(i);
                        UmkmItem item = new UmkmItem();
                        item.parse(dataItem);
                        rows.add(item);
                    }
                    RecyclerView recyclerView = activity.findViewById(R.id.listPicker);
                    // An empty reply only hides the view and sets no layout manager or adapter.
                    if (rows.isEmpty()) {
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        recyclerView.setVisibility(View.VISIBLE);
                        recyclerView.setLayoutManager(new LinearLayoutManager(activity.activity));
                        recyclerView.setAdapter(new UmkmAdapter(activity.activity, rows, new ResultClickListener(this)));
                    }
                }
            }
            catch (JSONException ignored) {}
        }
    }
}
