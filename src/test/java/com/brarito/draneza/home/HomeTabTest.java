/*
 * Robolectric tests for the home tab of MainActivity. Setup stores a member nip preference, fixes
 * the last location, starts MainActivity, and waits for the home and config replies. The tests
 * check map markers, list rows and button labels against the backend data. They also follow every
 * tappable item to the screen it starts, and check that the browse pager is reattached after
 * recreate.
 */
package com.brarito.draneza.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Location;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.brarito.draneza.R;
import com.brarito.draneza.TestSupport;
import com.brarito.draneza.activity.*;
import com.google.android.gms.maps.model.LatLng;

import app.draneza.ui.AppUtils;
import app.fragment.BrowseFragment;
import app.fragment.HomeFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Job 5: the home tab of MainActivity for a member who bought at UMKM 2 (twice) and 3. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {
    org.robolectric.android.controller.ActivityController<MainActivity> controller;
    MainActivity main;
    HomeFragment home;

    @Before
    public void openHomeTab() {
        TestSupport.startBackend();
        // The stored nip decides which member's purchases the backend returns for the recent list.
        AppUtils.putPreference(RuntimeEnvironment.getApplication(), "nip", "198503152010011001");
        Location ijen = new Location("gps");
        ijen.setLatitude(-7.9725);
        ijen.setLongitude(112.6220);
        // A fixed location keeps the nearby results and radius searches the same on every run.
        AppUtils.lastLocation = ijen;
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        home = main.beranda;
        // Both conditions are needed because the district list fills from the home reply and
        // categoryArray from the config reply, which arrive separately.
        TestSupport.waitFor(() -> list(R.id.listKecamatan).getAdapter() != null && AppUtils.categoryArray != null);
    }

    @Test
    public void homeDataFillsMapListsAndButtonsAndRadiusReloads() {
        // At the default radius the map shows all six results, while listNearest holds four rows.
        assertEquals(6, home.map.markers.size());
        assertEquals("Bakso Pak Kumis", home.map.markers.get(0).getTitle());
        assertEquals(4, list(R.id.listNearest).getAdapter().getItemCount());
        // A recent row joins the UMKM name with its purchase count. UMKM 2, bought twice, comes
        // first, and UMKM 2 and 3 give two rows.
        assertEquals("Batik Tulis Celaket 2", text(row(R.id.listRecent, 0), R.id.txtNama) + " " + text(row(R.id.listRecent, 0), R.id.txtFreq));
        assertEquals(2, list(R.id.listRecent).getAdapter().getItemCount());
        assertEquals("Kedungkandang 1", text(row(R.id.listKecamatan, 0), R.id.txtNama) + " " + text(row(R.id.listKecamatan, 0), R.id.txtJumlah));
        // The see-all buttons show a total in parentheses: 6 nearby and 2 recent.
        assertEquals("Lihat Semua (6)", text(home.root, R.id.btnSeeAll));
        assertEquals("Lihat Semua (2)", text(home.root, R.id.btnSeeAll2));

        // Choosing item 0 sets 1 Km and reloads. The button label changes only when the new reply
        // arrives, so waitFor polls it.
        home.radiusText.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        assertEquals("1 Km", home.radiusText.getText().toString());
        TestSupport.waitFor(() -> text(home.root, R.id.btnSeeAll).equals("Lihat Semua (1)"));
        assertEquals("only the reloaded results' markers", 1, home.map.markers.size());
    }

    @Test
    public void homeItemsAndButtonsOpenTheirScreens() {
        while (shadowOf(main).getNextStartedActivity() != null) ; // the permission request
        home.searchInput.setText(" ab ");
        // Action 3 is EditorInfo.IME_ACTION_SEARCH. " ab " trims to two characters, so nothing
        // opens.
        home.searchInput.onEditorAction(3);
        assertNull("fewer than 3 trimmed chars", shadowOf(main).getNextStartedActivity());
        home.searchInput.setText(" bakso ");
        home.searchInput.onEditorAction(3);
        // " bakso " is sent trimmed as the bytxt extra.
        opens(JelajahActivity.class, "bytxt", "bakso");

        // A map tap and the see-all button both open the radius browse with radius 5.
        home.map.mapClickListener.onMapClick(new LatLng(-7.97, 112.62));
        opens(JelajahActivity.class, "byradius", "5");
        home.root.findViewById(R.id.btnSeeAll).performClick();
        opens(JelajahActivity.class, "byradius", "5");
        row(R.id.listKecamatan, 0).performClick();
        assertEquals("Kedungkandang", opens(JelajahActivity.class, "bykecamatan", "357301").getStringExtra("nama"));
        // The category buttons live in a BrowseFragment nested in the home fragment; img2 opens
        // category 2.
        Fragment browse = home.getChildFragmentManager().getFragments().stream().filter(f -> f instanceof BrowseFragment).findFirst().get();
        browse.getView().findViewById(R.id.img2).performClick();
        assertEquals("Fashion", opens(JelajahActivity.class, "bykategori", "2").getStringExtra("nama"));

        row(R.id.listNearest, 0).performClick();
        opens(DetailUMKMActivity.class, "id", "1");
        row(R.id.listRecent, 0).performClick();
        opens(DetailUMKMActivity.class, "id", "2");
        home.root.findViewById(R.id.btnCatat).performClick();
        opens(UMKMPickActivity.class, null, null);
        home.root.findViewById(R.id.btnTambah).performClick();
        opens(UMKMActivity.class, "id", "0");
        home.root.findViewById(R.id.btnSeeAll2).performClick();
        opens(RecentActivity.class, null, null);
        // The banner and the shop button both open the same web page with ACTION_VIEW.
        for (int id : new int[] {R.id.imgBanner, R.id.btnBelanja}) {
            home.root.findViewById(id).performClick();
            Intent web = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW + " https://marketplace.example/", web.getAction() + " " + web.getData());
        }
        home.root.findViewById(R.id.imgProfile).performClick();
        // The profile image starts an activity for result with request code 526.
        assertEquals(526, shadowOf(main).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void recreatedHomeShowsItsBrowsePage() {
        // After recreate, the home fragment is found by the tag FragmentPagerAdapter gives page 0.
        // The browse fragment's view must then sit under the new browsePager, not under a view of
        // the destroyed activity.
        controller.recreate();
        HomeFragment h = (HomeFragment) controller.get().getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":0");
        Fragment browse = h.getChildFragmentManager().getFragments().stream().filter(f -> f instanceof BrowseFragment).findFirst().get();
        assertSame(h.root.findViewById(R.id.browsePager), browse.getView().getParent());
    }

    /**
     * Consumes the next started intent and checks its class; a null key skips the extra check.
     */
    Intent opens(Class<?> screen, String key, String value) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        if (key != null) assertEquals(value, intent.getStringExtra(key));
        return intent;
    }

    RecyclerView list(int id) {
        return home.root.findViewById(id);
    }

    /**
     * Lays the list out at 1000 by 3000 so RecyclerView binds its rows. position is a child index,
     * so it must be one of the rows laid out.
     */
    View row(int id, int position) {
        RecyclerView list = list(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 3000);
        return list.getChildAt(position);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
