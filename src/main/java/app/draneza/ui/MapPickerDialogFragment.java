/*
 * Dialog that embeds a Google map where the user taps to place a single marker and saves its
 * position to the host activity. onViewCreated adds a SupportMapFragment under the child manager,
 * requests the map and creates the location client; onMapReady then centers the camera, reproduces
 * a starting marker through onMapClick, and, when permissions allow, registers the click listener
 * and fetches the last known location. onMapClick replaces the marker and reveals the save button.
 * Save reads the marker's position and passes it to the activity through LocationPickListener
 * before dismissing.
 */
package app.draneza.ui;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.button.MaterialButton;
import com.brarito.draneza.R;

import location.LocationResultCallback;

public final class MapPickerDialogFragment
        extends DialogFragment
        implements OnMapReadyCallback, GoogleMap.OnMapClickListener {
    public static final String TAG = MapPickerDialogFragment.class.getSimpleName();

    /**
     * A latitude of exactly 0 is read by onMapReady as "no starting position", so a real point on
     * the equator would not be preselected.
     */
    public double latitude  = 0;
    public double longitude = 0;

    public GoogleMap     googleMap;
    public FusedLocationProviderClient locationClient;
    public MaterialButton saveButton;
    public Location      currentLocation;
    public final String[] locationPermissions = {Manifest.permission.ACCESS_COARSE_LOCATION,
                                                 Manifest.permission.ACCESS_FINE_LOCATION};
    /**
     * At most one marker exists at a time; onMapClick removes the previous one before adding the
     * next.
     */
    public Marker marker;

    public MapPickerDialogFragment() {
    }

    /**
     * The Double arguments are unboxed into the primitive fields, so passing null throws
     * NullPointerException here.
     */
    public MapPickerDialogFragment(Double latitude, Double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_map_dialog, container, false);
        saveButton = view.findViewById(R.id.btnSave);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // The host activity must implement LocationPickListener, or this cast throws
                // ClassCastException when save is tapped.
                LocationPickListener listener = (LocationPickListener) getActivity();
                Marker currentMarker = MapPickerDialogFragment.this.marker;
                // onMapClick makes the save button visible when it places a marker, and this check still
                // blocks saving when no marker exists.
                if (currentMarker == null) {
                    AppUtils.showMessageDialog(requireActivity(), "Silakan pilih lokasi UMKM");
                    return;
                }

                LatLng position = currentMarker.getPosition();
                // The position comes from the marker rather than from the latitude and longitude
                // fields, so it reflects the last tap.
                listener.onLocationPicked(position.latitude, position.longitude);
                MapPickerDialogFragment.this.dismiss();
            }
        });

        view.findViewById(R.id.btnCancel)
            .setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    MapPickerDialogFragment.this.dismiss();
                }
            });

        view.findViewById(R.id.btnClose)
            .setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    MapPickerDialogFragment.this.dismiss();
                }
            });
        return view;
    }

    @Override
    public final void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;

        if (this.latitude == 0) {
            // With no starting position, the camera opens on fixed default coordinates at zoom 15.
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(-7.9810768, 112.6288226), 15.0F));
        } else {
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(this.latitude, this.longitude), 15.0F));
            // Calling onMapClick directly places the starting marker and shows the save button,
            // just as a user tap would; googleMap is already set above, which onMapClick requires.
            this.onMapClick(new LatLng(this.latitude, this.longitude));
        }

        // The method returns only when both permissions are missing; with either one granted, it
        // continues. Returning here also skips the map click listener, so taps place no marker in
        // that case.
        if (ContextCompat.checkSelfPermission(this.getActivity(),
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this.getActivity(),
                Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        this.googleMap.setMyLocationEnabled(true);
        this.googleMap.setOnMapClickListener(this);

        try {
            // Fetch the location only when every location permission has been granted.
            String[] permissions = this.locationPermissions;
            int length = permissions.length;

            boolean hasPermission = true;
            for (int i = 0; i < length; i++) {
                String permission = permissions[i];
                if (ContextCompat.checkSelfPermission(this.getActivity(),
                        permission)
                        != PackageManager.PERMISSION_GRANTED) {
                    hasPermission = false;
                    break;
                }
            }
            if (hasPermission) {
                // The success listener is bound to the activity's lifecycle and only receives a
                // result when the fetch succeeds.
                this.locationClient.getLastLocation()
                                   .addOnSuccessListener(this.requireActivity(), new LocationResultCallback(this));
            }
        } catch (SecurityException ex) {
            Log.e("Exception: %s", ex.getMessage(), ex);
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Looking up the map fragment by tag first avoids adding a second map when the view is
        // recreated with the child fragment restored.
        FragmentManager fragmentManager = getChildFragmentManager();
        SupportMapFragment mapFragment =
                (SupportMapFragment) fragmentManager.findFragmentByTag(
                        "mapFragment");
        if (mapFragment == null) {
            mapFragment = new SupportMapFragment();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(
                    R.id.map, mapFragment, "mapFragment");
            fragmentTransaction.commit();
            // Executing the pending transaction at once attaches the fragment before getMapAsync
            // is called on it.
            fragmentManager.executePendingTransactions();
        }
        mapFragment.getMapAsync(this);
        // onMapReady reads locationClient, so it must be set before onMapReady uses it.
        this.locationClient = new FusedLocationProviderClient(this.getActivity());
    }

    @Override
    public final void onMapClick(LatLng latLng) {
        // Taps that arrive before onMapReady has stored the map are ignored.
        if (this.googleMap != null) {
            try {
                saveButton.setVisibility(View.VISIBLE);
                Marker oldMarker = this.marker;
                if (oldMarker != null) {
                    oldMarker.remove();
                }
                // The LatLng is copied into a new object before the marker is added.
                this.marker = this.googleMap.addMarker(new MarkerOptions()
                        .position(new LatLng(latLng.latitude, latLng.longitude)));
                this.marker.setTitle("Sesuaikan posisi UMKM");
                // The info window shows the title above the new marker right away, without a tap
                // on it.
                this.marker.showInfoWindow();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Must be implemented by the activity hosting this dialog; it receives the saved marker
     * coordinates.
     */
    public interface LocationPickListener {
        void onLocationPicked(Double latitude, Double longitude);
    }
}
