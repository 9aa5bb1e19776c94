/*
 * Shows browse search results on JelajahActivity. run reads the request's reply, clears the old
 * markers and map, then for each UMKM in data adds a titled marker and records it in
 * activity.markers under the marker's id, and finally sets a new UmkmAdapter whose taps go to a
 * JelajahItemClickListener.
 */
package callback;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.draneza.ui.BaseSubmitRequest;
import app.draneza.ui.UmkmAdapter;
import app.listeners.JelajahItemClickListener;

import com.brarito.draneza.activity.JelajahActivity;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;

import app.model.UmkmItem;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * kind 1 (the only one used): shows the cariumkm reply of a JelajahActivity (target; payload is
 * the request) as a list and as one titled marker per UMKM, replacing the previous results.
 */
public final class ApiCallback implements Runnable {
    public final int kind;
    public final Object target;
    public final Object payload;

    public ApiCallback(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public void run() {
        JelajahActivity activity = (JelajahActivity) target;
        BaseSubmitRequest task = (BaseSubmitRequest) payload;
        try {
            // After an error dialog's Ok the action runs with the failure reply: nothing to show.
            if (!task.response.optString("status").equals("1")) return;
            // A missing data array jumps to the catch before anything is cleared, so the previous
            // results stay; a bad element later leaves the markers added so far and the list
            // unchanged.
            JSONArray data = task.response.getJSONArray("data");
            ArrayList<UmkmItem> items = new ArrayList<>();
            // Both are cleared before adding, so markers from the previous search never remain and
            // the id map matches what the map shows.
            activity.markers.clear();
            activity.map.clear();
            for (int i = 0; i < data.length(); i++) {
                UmkmItem item = new UmkmItem();
                item.parse(data.getJSONObject(i));
                items.add(item);
                // Items without coordinates were parsed as 0,0, so their markers sit at that
                // point.
                Marker marker = activity.map.addMarker(new MarkerOptions()
                        .position(new LatLng(item.lat, item.lng)).title(item.name));
                // Keying by marker id lets code holding a Marker look up its UmkmItem.
                activity.markers.put(marker.getId(), item);
            }
            activity.listView.setLayoutManager(new LinearLayoutManager(activity));
            activity.listView.setAdapter(new UmkmAdapter(activity, items, new JelajahItemClickListener(activity)));
        } catch (JSONException ignored) {
        }
    }
}
