/*
 * Any tap on the home map opens JelajahActivity with the fragment's current radius under
 * "byradius". The tapped point is not read, so where the user taps has no effect on the search.
 */
package app.fragment;

import android.content.Intent;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.brarito.draneza.activity.JelajahActivity;

public final class MapClickListener implements GoogleMap.OnMapClickListener {
    public final HomeFragment fragment;

  public MapClickListener(HomeFragment fragment) {
    this.fragment = fragment;
  }

    @Override
    public final void onMapClick(
            LatLng point
    ) {
        Intent intent = new Intent(fragment.requireContext(), JelajahActivity.class);
        intent.putExtra("byradius", fragment.radius);
        fragment.startActivity(intent);
    }
}
