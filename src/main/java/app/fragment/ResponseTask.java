package app.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.maps.CameraUpdate;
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
    public final int kind;
    public final Object target;
    public final Object payload;

    @Override
    public void run(
    ) {
        switch (kind) {
            case 0:
                // Kind 0 expects a HomeFragment target and an ApiGetTask payload. Any other
                // pairing fails the cast.
                HomeFragment fragment = (HomeFragment) target;

                BaseSubmitRequest it = (ApiGetTask) payload;
                try {
                    // Only status "1" fills the screen. Any other status leaves it unchanged. A
                    // missing key throws JSONException, which is caught below.
                    if (it.response.getString("status").equals("1")) {
                        JSONObject data = it.response.getJSONObject("data");
                        JSONArray mlist = data.getJSONArray("umkm");
                        BitmapDescriptor icon;
                        // One marker icon is built here and shared by every marker in the
                        // loop.
                        icon = BitmapDescriptorFactory.defaultMarker();
                        // Keeps the first four "umkm" entries in server order. The nearest list
                        // therefore depends on the server sorting them.
                        ArrayList nearest = new ArrayList();
                        LatLngBounds.Builder bc = new LatLngBounds.Builder();
                        fragment.map.clear();
                        for (int i = 0; i < mlist.length(); i++) {
                            JSONObject eachUMKM = mlist.getJSONObject(i);
                            UmkmItem item = new UmkmItem();
                            item.parse(eachUMKM);
                            LatLng x = new LatLng(item.lat, item.lng);
                            MarkerOptions markerOptions = new MarkerOptions();
                            markerOptions.position(x);
                            markerOptions.icon(icon);
                            // Needs fragment.map, which HomeMapCallback sets before it calls
                            // loadHomeData.
                            Marker marker = fragment.map.addMarker(markerOptions);
                            String title = item.name;
                            marker.setTitle(title);
                            bc.include(x);
                            // Indices 0 to 3, so at most four items: ten entries give four, two
                            // entries give two.
                            if (i < 4) {
                                item.flagged = true;
                                nearest.add(item);
                            }
                        }
                        // LatLngBounds.Builder.build() throws IllegalStateException when no point
                        // was included, so an empty list skips the camera move.
                        if (mlist.length() > 0) {
                            LatLngBounds bounds = bc.build();
                            CameraUpdate cameraUpdate;
                            cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, 0);
                            // Moves the camera so every marker fits in view.
                            fragment.map.moveCamera(cameraUpdate);
                            fragment.map.setLatLngBoundsForCameraTarget(bounds);
                        }
                        NearestAdapter adapter = new NearestAdapter(fragment.requireActivity(), nearest,
                                new NearestClickListener(fragment));
                        RecyclerView listNearest = fragment.root.findViewById(R.id.listNearest);
                        // The result is discarded. The call only throws if the fragment is no
                        // longer attached.
                        fragment.requireContext();
                        listNearest.setLayoutManager(new GridLayoutManager(fragment.requireContext(), 2));
                        listNearest.setAdapter(adapter);
                        Button btnSeeAll = fragment.root.findViewById(R.id.btnSeeAll);
                        // The counts are shown exactly as the server strings "semua1" and
                        // "semua2".
                        btnSeeAll.setText("Lihat Semua (" + data.getString("semua1") + ")");
                        Button btnSeeAll2 = fragment.root.findViewById(R.id.btnSeeAll2);
                        btnSeeAll2.setText("Lihat Semua (" + data.getString("semua2") + ")");

                        // Sections are filled in order: nearest, recent, kecamatan. A JSON error
                        // partway leaves earlier sections filled and later ones untouched.
                        JSONArray mlist1 = data.getJSONArray("recent");
                        ArrayList recent = new ArrayList();
                        for (int ix = 0; ix < mlist1.length(); ix++) {
                            JSONObject eachUMKM1 = mlist1.getJSONObject(ix);
                            UmkmItem item1 = new UmkmItem();
                            item1.parse(eachUMKM1);
                            item1.flagged = true;
                            // "freq" is kept as a string in count, which RecentAdapter displays.
                            item1.count = eachUMKM1.getString("freq");
                            recent.add(item1);
                        }
                        RecentAdapter adapter1 = new RecentAdapter(fragment.requireActivity(), recent,
                                new RecentClickListener(fragment));
                        RecyclerView listRecent = fragment.root.findViewById(R.id.listRecent);
                        listRecent.setLayoutManager(new LinearLayoutManager(fragment.requireContext()));
                        listRecent.setAdapter(adapter1);

                        JSONArray mlist2 = data.getJSONArray("kecamatan");
                        ArrayList kec = new ArrayList();
                        for (int ix = 0; ix < mlist2.length(); ix++) {
                            JSONObject eachUMKM1 = mlist2.getJSONObject(ix);
                            UmkmItem item1 = new UmkmItem();
                            item1.parse(eachUMKM1);
                            item1.flagged = true;
                            // KecamatanClickListener reads code and name from these items, so
                            // "kode" must be present.
                            item1.code = eachUMKM1.getString("kode");
                            item1.count = eachUMKM1.getString("jumlah");
                            kec.add(item1);
                        }
                        KecamatanAdapter adapter2 = new KecamatanAdapter(fragment.requireActivity(), kec,
                                new KecamatanClickListener(fragment));
                        RecyclerView listKecamatan = fragment.root.findViewById(R.id.listKecamatan);
                        // The district list scrolls horizontally.
                        listKecamatan
                                .setLayoutManager(new LinearLayoutManager(fragment.requireContext(),
                                        LinearLayoutManager.HORIZONTAL, false));
                        listKecamatan.setAdapter(adapter2);

                    }

                } catch (JSONException je) {
                    je.printStackTrace();
                }
                break;
            default:
                // Reuses the switch-scoped variable it, so MemberReportRequest must be assignable
                // to BaseSubmitRequest. activity and items are read through that type.
                it = (MemberReportRequest) target;
                ReportAdapter reportAdapter = (ReportAdapter) payload;
                RecyclerView rv = it.activity.findViewById(R.id.listLaporan);
                TextView tx = it.activity.findViewById(R.id.txtNoContentLaporan);
                SwipeRefreshLayout swipeRefreshLayoutLaporan = it.activity
                        .findViewById(R.id.swipe_refresh_layoutLaporan);
                // The layout manager is set whether or not there are items.
                rv.setLayoutManager(new LinearLayoutManager(it.activity));
                // With items, the list and refresh layout are shown and the empty text hidden.
                // With none, the reverse. The refresh layout and text are null-checked, but
                // listLaporan must exist.
                if (it.items.size() > 0) {
                    rv.setAdapter(reportAdapter);
                    if (swipeRefreshLayoutLaporan != null)
                        swipeRefreshLayoutLaporan.setVisibility(View.VISIBLE);
                    if (tx != null)
                        tx.setVisibility(View.GONE);
                    rv.setVisibility(View.VISIBLE);
                } else {
                    if (swipeRefreshLayoutLaporan != null)
                        swipeRefreshLayoutLaporan.setVisibility(View.GONE);
                    if (tx != null)
                        tx.setVisibility(View.VISIBLE);
                    rv.setVisibility(View.GONE);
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
