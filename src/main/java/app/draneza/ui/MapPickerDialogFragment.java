package app.draneza.ui;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.button.MaterialButton;
import com.brarito.draneza.R;

import location.LocationResultCallback;

/**
 * Dialog for choosing a location with a single marker. The host activity must implement
 * LocationPickListener, because the save handler casts getActivity() to it before any other check.
 */
public final class MapPickerDialogFragment
        extends DialogFragment
        implements u2.c_2, u2.a_2.c_2 {
    public static final String TAG = MapPickerDialogFragment.class.getSimpleName();

    public double latitude  = 0;
    public double longitude = 0;

    public u2.a_2        googleMap;
    public n2.d          locationClient;
    public MaterialButton saveButton;
    public Location      currentLocation;
    public final String[] locationPermissions = {Manifest.permission.ACCESS_COARSE_LOCATION,
                                                 Manifest.permission.ACCESS_FINE_LOCATION};
    public w2.a_2 marker;

    /**
     * Both arguments are unboxed, so null for either throws NullPointerException.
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
                LocationPickListener listener = (LocationPickListener) getActivity();
                w2.a_2 currentMarker = MapPickerDialogFragment.this.marker;
                // d makes the save button visible when it places a marker, and this check still
                // blocks saving when no marker exists.
                if (currentMarker == null) {
                    AppUtils.showMessageDialog(requireActivity(), "Silakan pilih lokasi UMKM");
                    return;
                }

                LatLng position;
                try {
                    position = currentMarker.a.getPosition();
                } catch (RemoteException e) {
                    throw new w2.c_2(e);
                }
                Double pickedLatitude = position.latitude;
                LatLng position1;
                try {
                    position1 = MapPickerDialogFragment.this.marker.a.getPosition();
                } catch (RemoteException e) {
                    throw new w2.c_2(e);
                }
                listener.onLocationPicked(pickedLatitude, position1.longitude);
                MapPickerDialogFragment.this.e(false, false);
            }
        });

        view.findViewById(R.id.btnCancel)
            .setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    MapPickerDialogFragment.this.e(false, false);
                }
            });

        view.findViewById(R.id.btnClose)
            .setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    MapPickerDialogFragment.this.e(false, false);
                }
            });
        return view;
    }

    @Override
    public final void b(u2.a_2 googleMap) {
        this.googleMap = googleMap;

        // A latitude of exactly 0 is treated as no saved position, so the camera goes to a fixed
        // default and no marker is placed. Otherwise the camera centers on the given point and a
        // marker is placed there.
        if (this.latitude == 0) {
            googleMap.c(i2.a_2.H(new LatLng(-7.9810768, 112.6288226), 15.0F));
        } else {
            googleMap.c(i2.a_2.H(new LatLng(this.latitude, this.longitude), 15.0F));
            this.d(new LatLng(this.latitude, this.longitude));
        }

        // Returns only when both fine and coarse are denied, so the next two calls run with either
        // one granted.
        if (a0.a_2.a(this.getActivity(),
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
                && a0.a_2.a(this.getActivity(),
                Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        try {
            this.googleMap.a.u();
        } catch (RemoteException e) {
            throw new w2.c_2(e);
        }
        try {
            this.googleMap.a.o(new u2.g_2(this));
        } catch (RemoteException e) {
            throw new w2.c_2(e);
        }

        try {
            // Fetch the location only when every location permission has been granted.
            String[] permissions = this.locationPermissions;
            int length = permissions.length;

            boolean hasPermission = true;
            for (int i = 0; i < length; i++) {
                String permission = permissions[i];
                if (a0.a_2.a(this.getActivity(),
                        permission)
                        != PackageManager.PERMISSION_GRANTED) {
                    hasPermission = false;
                    break;
                }
            }
            if (hasPermission) {
                c2.k_2.a_2 requestBuilder = new c2.k_2.a_2<>();
                requestBuilder.a = n2.j_2.a;
                requestBuilder.d = 2414;
                // Uses locationClient, which onViewCreated sets. Results go to a
                // LocationResultCallback tied to this fragment.
                this.locationClient.b(0, requestBuilder.a())
                                   .m(this.requireActivity(), new LocationResultCallback(this));
            }
        } catch (SecurityException ex) {
            Log.e("Exception: %s", ex.getMessage(), ex);
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        FragmentManager fragmentManager = getChildFragmentManager();
        // Looks up by tag first so a recreated view reuses the existing map fragment instead of
        // adding a second one under R.id.map.
        SupportMapFragment mapFragment =
                (SupportMapFragment) fragmentManager.C(
                        "mapFragment");
        if (mapFragment == null) {
            mapFragment = new SupportMapFragment();
            BackStackRecord fragmentTransaction = new BackStackRecord(fragmentManager);
            // Added with the same "mapFragment" tag that the lookup above uses.
            fragmentTransaction.e(
                    R.id.map, mapFragment, "mapFragment", 1);
            fragmentTransaction.d(false);
            fragmentManager.x(true);
            fragmentManager.D();
        }
        mapFragment.e(this);
        FragmentActivity activity = this.getActivity();
        // b reads locationClient, so it must be set before b uses it.
        this.locationClient = new n2.d(activity);
    }

    /**
     * Replaces any previous marker with one at latLng, so at most one marker exists, and shows the
     * save button. Does nothing before googleMap is set.
     */
    @Override
    public final void d(LatLng latLng) {
        if (this.googleMap != null) {
            try {
                saveButton.setVisibility(View.VISIBLE);
                w2.a_2 oldMarker = this.marker;
                if (oldMarker != null) {
                    try {
                        oldMarker.a.remove();
                    } catch (RemoteException e) {
                        throw new w2.c_2(e);
                    }
                }
                w2.b_2 markerOptions = new w2.b_2();
                markerOptions.b = new LatLng(latLng.latitude, latLng.longitude);
                this.marker = this.googleMap.a(markerOptions);
                try {
                    this.marker.a.G("Sesuaikan posisi UMKM");
                } catch (RemoteException e) {
                    throw new w2.c_2(e);
                }
                try {
                    this.marker.a.l();
                } catch (RemoteException e) {
                    throw new w2.c_2(e);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Receives the marker's latitude and longitude when the user saves.
     */
    public interface LocationPickListener {
        void onLocationPicked(Double latitude, Double longitude);
    }
}
