/*
 * Applies a finished request to the screen when run. With kind 0 it reads the home reply of an
 * ApiGetTask and adds a marker for every "umkm" entry, fitting the camera to them. It shows the
 * first four as the nearest grid, puts two totals on buttons, then builds a "recent" list and a
 * horizontal "kecamatan" list, each with a click listener bound to HomeFragment. Any other kind
 * treats target as a MemberReportRequest and payload as its ReportAdapter, then shows either the
 * list or an empty message depending on how many items the request holds.
 */
package app.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.brarito.draneza.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.model.UmkmItem;
import app.draneza.ui.ApiGetTask;
import app.draneza.ui.BaseSubmitRequest;
import app.ui.KecamatanAdapter;
import app.draneza.ui.MemberReportRequest;
import app.ui.NearestAdapter;
import app.draneza.ui.RecentAdapter;
import app.draneza.ui.ReportAdapter;

/*
 * kind 0: shows the home data response of a HomeFragment.
 * other kinds: shows the report list of a MemberReportRequest.
 */
public final class ResponseTask implements Runnable {
    /**
     * Selects the branch in run and so decides which types target and payload are cast to; a
     * mismatch throws ClassCastException.
     */
    public final int kind;
    public final Object target;
    public final Object payload;

    @Override
    public void run(
    ) {
        switch (kind) {
            case 0:
                HomeFragment fragment = (HomeFragment) target;

                BaseSubmitRequest request = (ApiGetTask) payload;
                try {
                    // The screen changes only when status is "1". Any other value leaves the old
                    // markers and lists in place.
                    if (request.response.getString("status").equals("1")) {
                        JSONObject data = request.response.getJSONObject("data");
                        JSONArray umkmArray = data.getJSONArray("umkm");
                        // One default marker icon is created and shared by every marker.
                        BitmapDescriptor icon = BitmapDescriptorFactory.defaultMarker();
                        ArrayList nearest = new ArrayList();
                        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
                        // Old markers are removed first so a reload after a radius change does not
                        // stack new markers on top of them.
                        fragment.map.clear();
                        for (int i = 0; i < umkmArray.length(); i++) {
                            JSONObject entry = umkmArray.getJSONObject(i);
                            UmkmItem item = new UmkmItem();
                            item.parse(entry);
                            LatLng latLng = new LatLng(item.lat, item.lng);
                            Marker marker = fragment.map.addMarker(new MarkerOptions()
                                    .position(latLng)
                                    .icon(icon));
                            marker.setTitle(item.name);
                            boundsBuilder.include(latLng);
                            // Only indices 0 to 3 go into the nearest grid. With ten entries, all
                            // ten get markers but only four appear in the grid, in the server's
                            // order.
                            if (i < 4) {
                                item.flagged = true;
                                nearest.add(item);
                            }
                        }
                        // LatLngBounds.Builder.build throws when nothing was included, so the
                        // camera moves only if at least one marker exists. An empty reply keeps
                        // the current view.
                        if (umkmArray.length() > 0) {
                            LatLngBounds bounds = boundsBuilder.build();
                            // Padding 0 fits the markers edge to edge, and the target bounds then
                            // keep panning inside their area.
                            fragment.map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 0));
                            fragment.map.setLatLngBoundsForCameraTarget(bounds);
                        }
                        NearestAdapter nearestAdapter = new NearestAdapter(fragment.requireActivity(), nearest,
                                new NearestClickListener(fragment));
                        RecyclerView listNearest = fragment.root.findViewById(R.id.listNearest);
                        // Two columns, so four nearest items fill two rows.
                        listNearest.setLayoutManager(new GridLayoutManager(fragment.requireContext(), 2));
                        listNearest.setAdapter(nearestAdapter);
                        Button btnSeeAll = fragment.root.findViewById(R.id.btnSeeAll);
                        // The totals are shown as given, for example "Lihat Semua (12)". A missing
                        // key throws, and the lists after it are not built.
                        btnSeeAll.setText("Lihat Semua (" + data.getString("semua1") + ")");
                        Button btnSeeAll2 = fragment.root.findViewById(R.id.btnSeeAll2);
                        btnSeeAll2.setText("Lihat Semua (" + data.getString("semua2") + ")");

                        JSONArray recentArray = data.getJSONArray("recent");
                        ArrayList recent = new ArrayList();
                        for (int ix = 0; ix < recentArray.length(); ix++) {
                            JSONObject entry = recentArray.getJSONObject(ix);
                            UmkmItem recentItem = new UmkmItem();
                            recentItem.parse(entry);
                            recentItem.flagged = true;
                            // count keeps the "freq" value as a string for the adapter; it is not
                            // parsed as a number.
                            recentItem.count = entry.getString("freq");
                            recent.add(recentItem);
                        }
                        RecentAdapter recentAdapter = new RecentAdapter(fragment.requireActivity(), recent,
                                new RecentClickListener(fragment));
                        RecyclerView listRecent = fragment.root.findViewById(R.id.listRecent);
                        listRecent.setLayoutManager(new LinearLayoutManager(fragment.requireContext()));
                        listRecent.setAdapter(recentAdapter);

                        JSONArray kecamatanArray = data.getJSONArray("kecamatan");
                        ArrayList kecamatanItems = new ArrayList();
                        for (int ix = 0; ix < kecamatanArray.length(); ix++) {
                            JSONObject entry = kecamatanArray.getJSONObject(ix);
                            UmkmItem kecamatanItem = new UmkmItem();
                            kecamatanItem.parse(entry);
                            kecamatanItem.flagged = true;
                            // code is what KecamatanClickListener later sends as "bykecamatan",
                            // and count takes the "jumlah" string.
                            kecamatanItem.code = entry.getString("kode");
                            kecamatanItem.count = entry.getString("jumlah");
                            kecamatanItems.add(kecamatanItem);
                        }
                        KecamatanAdapter kecamatanAdapter = new KecamatanAdapter(fragment.requireActivity(), kecamatanItems,
                                new KecamatanClickListener(fragment));
                        RecyclerView listKecamatan = fragment.root.findViewById(R.id.listKecamatan);
                        listKecamatan
                                .setLayoutManager(new LinearLayoutManager(fragment.requireContext(),
                                        LinearLayoutManager.HORIZONTAL, false));
                        listKecamatan.setAdapter(kecamatanAdapter);

                    }

                } catch (JSONException je) {
                    // A JSONException stops the update where it happens: parts already set stay on
                    // screen, and the later lists keep their old contents.
                    je.printStackTrace();
                }
                break;
            default:
                // Reuses the switch-scoped variable request, so MemberReportRequest must be assignable
                // to BaseSubmitRequest. activity and items are read through that type.
                request = (MemberReportRequest) target;
                ReportAdapter reportAdapter = (ReportAdapter) payload;
                // The views are looked up on the request's activity. The refresh layout and the
                // empty text are checked for null, but the list itself is not.
                RecyclerView reportList = request.activity.findViewById(R.id.listLaporan);
                TextView emptyText = request.activity.findViewById(R.id.txtNoContentLaporan);
                SwipeRefreshLayout swipeRefreshLayoutLaporan = request.activity
                        .findViewById(R.id.swipe_refresh_layoutLaporan);
                reportList.setLayoutManager(new LinearLayoutManager(request.activity));
                // With no items, the list and refresh layout are hidden and the empty text is
                // shown. The adapter is attached only when there is something to show.
                if (request.items.size() > 0) {
                    reportList.setAdapter(reportAdapter);
                    if (swipeRefreshLayoutLaporan != null)
                        swipeRefreshLayoutLaporan.setVisibility(View.VISIBLE);
                    if (emptyText != null)
                        emptyText.setVisibility(View.GONE);
                    reportList.setVisibility(View.VISIBLE);
                } else {
                    if (swipeRefreshLayoutLaporan != null)
                        swipeRefreshLayoutLaporan.setVisibility(View.GONE);
                    if (emptyText != null)
                        emptyText.setVisibility(View.VISIBLE);
                    reportList.setVisibility(View.GONE);
                }
        }
    }

    public ResponseTask(
            int kind,
            Object target,
            Object payload
    ) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }
}
