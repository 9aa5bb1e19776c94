/*
 * Robolectric tests for JelajahActivity. Each check opens the activity with intent extras for one
 * filter and waits for the backend reply to set the list adapter. It then compares the title, row
 * count, map markers and the activity's own marker list. The second test also toggles between map
 * and list, changes the radius, and opens details from a row and from a marker.
 */
package com.brarito.draneza.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Location;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.brarito.draneza.R;
import com.brarito.draneza.TestSupport;
import com.brarito.draneza.activity.DetailUMKMActivity;
import com.brarito.draneza.activity.JelajahActivity;
import com.google.android.gms.maps.model.Marker;

import app.draneza.ui.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 6: the browse results of JelajahActivity for each filter the app sends. */
@RunWith(RobolectricTestRunner.class)
public class JelajahTest {
    @Before
    public void backend() {
        TestSupport.startBackend();
    }

    @Test
    public void eachFilterSetsTitleAndFillsListAndMarkers() {
        // With no last location, the byradius filter is shown as a city-wide search with the
        // radius picker hidden.
        AppUtils.lastLocation = null;
        shows(open("bytxt", "bakso"), "Pencarian bakso", 1);
        shows(open("bykategori", "1", "nama", "Kuliner"), "UMKM Kuliner", 2);
        shows(open("bykecamatan", "357303", "nama", "Klojen"), "UMKM di Klojen", 2);
        JelajahActivity city = open("byradius", "5");
        shows(city, "UMKM di Kota Malang", 6);
        assertEquals(View.GONE, city.radiusView.getVisibility());
    }

    @Test
    public void aroundMeSwitchesReloadsAndOpensDetail() {
        // A set location turns the same byradius filter into a nearby search with the radius
        // picker visible.
        AppUtils.lastLocation = new Location("gps");
        AppUtils.lastLocation.setLatitude(-7.9725);
        AppUtils.lastLocation.setLongitude(112.6220);
        JelajahActivity a = open("byradius", "5");
        shows(a, "UMKM di Sekitar Saya", 6);
        assertEquals(View.VISIBLE, a.radiusView.getVisibility());

        // Child 1 of mainLayout is whichever view the switch selects: false shows the list, true
        // shows the map.
        a.mapListSwitch.setChecked(false);
        assertEquals(a.listView, a.mainLayout.getChildAt(1));
        a.mapListSwitch.setChecked(true);
        assertEquals(a.mapLayout, a.mainLayout.getChildAt(1));

        a.radiusView.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        assertEquals("1 Km", a.radiusView.getText().toString());
        TestSupport.waitFor(() -> a.listView.getAdapter().getItemCount() == 1);
        // Markers from the earlier six results must be removed, not kept alongside the new one.
        assertEquals("only the reloaded results' markers", 1, a.map.markers.size());

        // RecyclerView creates child views only after measure and layout, so the list gets a 1000
        // by 2000 size before child 0 is taken.
        a.listView.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        a.listView.layout(0, 0, 1000, 2000);
        a.listView.getChildAt(0).performClick();
        assertEquals("1", detail(a));
        // The last marker added belongs to the single reloaded result.
        Marker marker = a.map.markers.get(a.map.markers.size() - 1);
        assertEquals("Bakso Pak Kumis", marker.getTitle());
        a.map.markerClickListener.onMarkerClick(marker);
        assertEquals("1", detail(a));

        a.findViewById(R.id.imgBack).performClick();
        assertTrue(a.isFinishing());
    }

    static JelajahActivity open(String... extras) {
        Intent intent = new Intent();
        // Extras come as key and value pairs. An odd count throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        return Robolectric.buildActivity(JelajahActivity.class, intent).setup().get();
    }

    static void shows(JelajahActivity a, String title, int count) {
        // The adapter is set only once the reply arrives, so its presence marks the load as done.
        TestSupport.waitFor(() -> a.listView.getAdapter() != null);
        assertEquals(title, a.titleView.getText().toString());
        assertEquals(count, a.listView.getAdapter().getItemCount());
        assertEquals(count, a.map.markers.size());
        assertEquals(count, a.markers.size());
    }

    static String detail(JelajahActivity a) {
        // Consumes the next started intent, so each call checks a different launch.
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(DetailUMKMActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("id");
    }
}
