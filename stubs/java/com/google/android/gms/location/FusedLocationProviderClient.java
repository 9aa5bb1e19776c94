// Stand-in for Google Play services' FusedLocationProviderClient: reads the platform LocationManager.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.tasks.Task;

public class FusedLocationProviderClient {
    private final LocationManager manager;

    public FusedLocationProviderClient(Context context) {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** Last known GPS fix, else the network one, else null. Throws SecurityException without permission. */
    public Task<Location> getLastLocation() {
        Location gps = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        // Answers at call time, whereas Play services completes the returned Task asynchronously.
        return new Task<>(gps != null ? gps : manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER));
    }
}
