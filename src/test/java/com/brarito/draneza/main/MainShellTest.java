/*
 * Drives the main screen under Robolectric against the backend started in setUp, checking its
 * five-tab pager, the config lists it loads, the commands it takes as local broadcasts under the
 * "TS:" action, back handling, location updates and the result from the profile screen. Config
 * lists and the last location live in static fields on AppUtils, so setUp clears them and the
 * tests wait for them to fill again. The tab-tint helper, the shown-dialog lookup and command()
 * are shared by both tests. command() only has an effect while the activity's receiver is
 * registered, which the first test checks after destroy.
 */
package com.brarito.draneza.main;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.location.*;
import android.widget.ImageView;
import androidx.core.widget.ImageViewCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;
import app.draneza.ui.AppUtils;
import com.brarito.draneza.R;
import com.brarito.draneza.TestSupport;
import com.brarito.draneza.activity.*;
import com.google.android.material.tabs.TabLayout;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import util.PermissionDialog;

/** Jobs 4 and 17: MainActivity's tabs, config lists, "TS:" commands, back, location, result 526. */
@RunWith(RobolectricTestRunner.class)
public class MainShellTest {
    Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestSupport.startBackend();
        AppUtils.putPreference(app, "nip", "198503152010011001");
        AppUtils.putPreference(app, "iduser", "1");
        // These caches are static and outlive a test, so they are cleared here; otherwise the
        // later waits for unitArray to be non-null would pass at once on stale lists.
        AppUtils.categoryArray = AppUtils.districtArray = AppUtils.golonganArray = AppUtils.unitArray = null;
        // Cleared so the location test's wait only ends on the fix it simulates.
        AppUtils.lastLocation = null;
    }

    /**
     * Reads the tint of tab i's custom icon; the selected tab carries colorPrimary and the rest
     * grey_800, which is how the tests tell which tab is selected.
     */
    static int tint(TabLayout tabs, int i) {
        return ImageViewCompat.getImageTintList((ImageView) tabs.getTabAt(i).getCustomView().findViewById(R.id.icon)).getDefaultColor();
    }

    /**
     * Returns the first recorded permission dialog still on screen, or null, so a caller fails
     * with a NullPointerException rather than passing when none is shown.
     */
    static PermissionDialog permissionDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof PermissionDialog && d.isShowing()) return (PermissionDialog) d;
        return null;
    }

    void command(String c) {
        // Sends a command the way other screens do: action "TS:" with the command name in the
        // "command" extra.
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("TS:").putExtra("command", c));
        // The always-true condition makes waitFor return at once; the assertions after each
        // command expect it to be already handled.
        TestSupport.waitFor(() -> true);
    }

    @Test
    public void tabsConfigCommandsAndBack() {
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION);
        ActivityController<MainActivity> ctl = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity m = ctl.get();
        // Waits until the last of the four config lists has arrived from the backend.
        TestSupport.waitFor(() -> AppUtils.unitArray != null);
        // The backend's config gives 8 categories, 5 districts, 5 golongan and 4 units;
        // ProfileTest's golongan picker relies on the same 5.
        assertEquals("8 5 5 4", AppUtils.categoryArray.length() + " " + AppUtils.districtArray.length() + " "
                + AppUtils.golonganArray.length() + " " + AppUtils.unitArray.length());
        TabLayout tabs = m.tabLayout;
        ViewPager pager = m.findViewById(R.id.view_pager);
        int primary = m.getColor(R.color.colorPrimary), grey = m.getColor(R.color.grey_800);
        assertEquals(primary, tint(tabs, 0));
        // Right after setup only the first tab is selected.
        for (int i = 1; i < 5; i++) assertEquals(grey, tint(tabs, i));
        // Page 2's fragment must already have its view after setup, not only the page on screen.
        assertNotNull(((MainActivity.TabPagerAdapter) pager.getAdapter()).getItem(2).getView());

        // With tab 4 tapped, the first request for page 2 is expected to land on page 1 and a
        // second request on page 3, whose tab then takes the primary tint while tab 0 turns grey.
        tabs.getTabAt(4).select();
        pager.setCurrentItem(2); // swiped back toward page 2 from a tapped tab
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(2);
        assertEquals(3, pager.getCurrentItem());
        assertEquals(primary, tint(tabs, 3));
        assertEquals(grey, tint(tabs, 0));
        // gototransaksi selects tab 1 and gotokontribusi selects tab 3.
        command("gototransaksi");
        assertEquals(1, tabs.getSelectedTabPosition());
        command("gotokontribusi");
        assertEquals(3, tabs.getSelectedTabPosition());
        for (String c : new String[]{"refreshkontribusi", "refreshtransaksi"}) {
            // Each refresh command must put up a new dialog, so the count of shown dialogs has to
            // grow.
            int shown = ShadowDialog.getShownDialogs().size();
            command(c); // ContributionLoader's progress dialog: the reload was sent
            assertTrue(ShadowDialog.getShownDialogs().size() > shown);
        }
        // The add button opens the UMKM picker that PurchaseTest drives.
        m.findViewById(R.id.btnAdd).performClick();
        assertEquals(UMKMPickActivity.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());

        // The first back from tab 3 only returns to tab 0 without asking; the second, on tab 0,
        // asks to quit, and confirming finishes the activity.
        m.onBackPressed();
        assertEquals(0, tabs.getSelectedTabPosition());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        m.onBackPressed();
        AlertDialog quit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Keluar aplikasi?", shadowOf(quit).getMessage().toString());
        quit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(m::isFinishing);

        // The activity is finishing but not destroyed, so its receiver still takes commands:
        // initview builds a new adapter and puts the primary tint back on tab 0.
        Object before = pager.getAdapter();
        command("initview");
        assertNotSame(before, pager.getAdapter());
        assertEquals(primary, tint(tabs, 0));
        // Logout empties these four preferences and opens the splash screen, which with no nip
        // routes to login as LaunchRoutingTest shows.
        command("dologout");
        for (String key : new String[]{"nama", "nip", "bysosmed", "image"}) assertEquals("", AppUtils.getPreference(app, key));
        assertEquals(SplashActivity.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
        // After destroy the command must change nothing, so the selection stays at the tab 0 that
        // initview restored.
        ctl.pause().stop().destroy();
        command("gototransaksi");
        assertEquals(0, tabs.getSelectedTabPosition());
    }

    @Test
    public void permissionLocationAndProfileResult() {
        // The location permission is not granted here, so setup shows the permission dialog; Allow
        // asks the system with request code 0.
        ActivityController<MainActivity> ctl = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity m = ctl.get();
        permissionDialog().findViewById(R.id.btnAllow).performClick();
        assertEquals(0, shadowOf(m).getLastRequestedPermission().requestCode);
        assertArrayEquals(new String[]{ACCESS_FINE_LOCATION}, shadowOf(m).getLastRequestedPermission().requestedPermissions);
        assertFalse(m.isFinishing());

        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION);
        // A result of 0 is PERMISSION_GRANTED, matching the grant made just before.
        m.onRequestPermissionsResult(0, new String[]{ACCESS_FINE_LOCATION}, new int[]{0});
        LocationManager lm = (LocationManager) m.getSystemService(Context.LOCATION_SERVICE);
        // Location updates are only requested while the activity is resumed.
        ctl.pause();
        assertFalse("no updates while paused", shadowOf(lm).getLocationUpdateListeners().contains(m));
        ctl.resume();
        // Only latitude and time are set on the fix; the wait ends when the activity stores it in
        // AppUtils.lastLocation.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(-7.97);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(fix);
        TestSupport.waitFor(() -> AppUtils.lastLocation != null);
        assertEquals(-7.97, AppUtils.lastLocation.getLatitude(), 1e-9);
        // Once it holds a fix, the activity is no longer among the listeners.
        assertFalse(shadowOf(lm).getLocationUpdateListeners().contains(m));
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        ctl.pause().resume(); // a fix is held and the network provider has none
        assertTrue(shadowOf(lm).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).contains(m));

        // The home tab's profile image starts ProfileActivity for a result. A cancel leaves the
        // main screen open, while RESULT_OK, which ProfileTest shows its logout returns, finishes
        // it.
        m.beranda.getView().findViewById(R.id.imgProfile).performClick();
        Intent profile = shadowOf(m).getNextStartedActivityForResult().intent;
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        shadowOf(m).receiveResult(profile, Activity.RESULT_CANCELED, null);
        assertFalse(m.isFinishing());
        shadowOf(m).receiveResult(profile, Activity.RESULT_OK, null);
        assertTrue(m.isFinishing());

        // The finishing flag is reset so the deny path can be checked on the same activity: with
        // the permission withdrawn, resume shows the dialog again and Deny finishes the activity.
        shadowOf(m).resetIsFinishing();
        shadowOf(app).denyPermissions(ACCESS_FINE_LOCATION);
        ctl.pause().resume();
        permissionDialog().findViewById(R.id.btnDeny).performClick();
        assertTrue(m.isFinishing());
    }
}
