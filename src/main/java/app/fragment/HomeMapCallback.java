package app.fragment;

import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;

public final class HomeMapCallback implements u2.c_2 {
    public final HomeFragment fragment;

    @Override
    public final void b(
            u2.a_2 googleMap
    ) {
        fragment.map = googleMap;
        // Before any data arrives, the camera starts at fixed coordinates with zoom 15.
        fragment.map.c(i2.a_2.H(new LatLng(-7.9810768, 112.6288226), 15.0F));
        o1.b_2 uiSettings = fragment.map.b();
        try {
            ((v2.e_2) uiSettings.a).m();
        } catch (RemoteException e) {
            throw new w2.c_2(e);
        }

        u2.a_2 currentMap = fragment.map;
        MapClickListener clickListener = new MapClickListener(fragment);
        try {
            currentMap.a.o(new u2.g_2(clickListener));
        } catch (RemoteException e) {
            throw new w2.c_2(e);
        }
        // Loads only after map is assigned above, because ResponseTask adds markers to
        // fragment.map.
        this.fragment.loadHomeData();
    }

    public HomeMapCallback(
            HomeFragment fragment
    ) {
        this.fragment = fragment;
    }
}
