/*
 * Success listener for a location lookup that writes its result into public fields of the
 * MapPickerDialogFragment it holds.
 */
package location;

import android.location.Location;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnSuccessListener;

import app.draneza.ui.MapPickerDialogFragment;

/**
 * Receives the last known location for a MapPickerDialogFragment: keeps it as currentLocation and,
 * when no saved position was given (latitude 0), centers the camera on it. A null fix is ignored.
 */
public final class LocationResultCallback implements OnSuccessListener<Location> {
    public final MapPickerDialogFragment fragment;

    public LocationResultCallback(MapPickerDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(Location location) {
        if (location == null) return;
        fragment.currentLocation = location;
        // A latitude of exactly 0 counts as unset, so the camera moves to the fix. Any other
        // latitude leaves the camera where it is.
        if (fragment.latitude == 0) {
            // googleMap must already be assigned when this runs. The camera centers on the fix at
            // zoom 15.
            fragment.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                    new LatLng(location.getLatitude(), location.getLongitude()), 15.0F));
        }
    }
}
