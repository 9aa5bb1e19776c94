/*
 * Fills the recent list on RecentActivity from a JSON reply. On status "1", each element of data
 * is parsed into an UmkmItem, marked flagged and given its freq as count. The rows are then shown
 * in listRecent through a RecentAdapter whose taps go to RecentItemClickListener. A connection
 * error, another status or bad JSON leaves the list untouched and shows no message.
 */
package app.listeners;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.draneza.ui.RecentAdapter;

import com.brarito.draneza.R;
import com.brarito.draneza.activity.RecentActivity;

import java.util.ArrayList;
import java.util.List;

import app.model.UmkmItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.koushikdutta.async.future.FutureCallback;

public final class RecentListCallback implements FutureCallback {
    public final RecentActivity activity;

    public RecentListCallback(RecentActivity activity) { this.activity = activity; }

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
                        JSONObject dataItem = arrayData.getJSONObject(i);
                        UmkmItem item = new UmkmItem();
                        item.parse(dataItem);
                        item.flagged = true;
                        // freq is read with getString, so a numeric value such as 3 is stored as
                        // "3". Because the catch sits outside the loop, a missing freq drops the
                        // whole list, not just that row.
                        item.count = dataItem.getString("freq");
                        rows.add(item);
                    }
                    RecentAdapter adapter = new RecentAdapter(activity.context, rows, new RecentItemClickListener(activity));
                    RecyclerView recyclerView = activity.findViewById(R.id.listRecent);
                    recyclerView.setLayoutManager(new LinearLayoutManager(activity.context));
                    recyclerView.setAdapter(adapter);
                }
            }
            catch (JSONException ignored) {}
        }
    }
}
