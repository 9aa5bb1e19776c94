/*
 * Receives the map once it is ready and stores it on HomeFragment. It centres the map on a fixed
 * coordinate at zoom 15, enables the zoom buttons and map taps, and then starts the first home
 * data load.
 */
package app.fragment;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

import com.google.android.gms.maps.model.LatLng;

public final class HomeMapCallback implements OnMapReadyCallback {
    public final HomeFragment fragment;

    @Override
    public final void onMapReady(
            GoogleMap googleMap
    ) {
        fragment.map = googleMap;
        fragment.map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(-7.9810768, 112.6288226), 15.0F));
        fragment.map.getUiSettings().setZoomControlsEnabled(true);

        fragment.map.setOnMapClickListener(new MapClickListener(fragment));
        // The load comes after the map is stored because ResponseTask draws markers on
        // fragment.map, which would still be null earlier.
        this.fragment.loadHomeData();
    }

    public HomeMapCallback(
            HomeFragment fragment
    ) {
        this.fragment = fragment;
    }
}
