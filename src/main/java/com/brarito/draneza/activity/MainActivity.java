/*
 * Hosts the main tabbed screen: five fragments in a ViewPager tied to a TabLayout with tinted icon
 * tabs, where selection jumps over page 2. Other components steer it with local broadcasts of
 * action "TS:", and CommandReceiver maps their "command" extra to rebuilds, tab switches, reloads,
 * logout or closing. onResume either shows the location permission dialog or calls
 * requestLocation, which registers for network and GPS updates. Candidate fixes pass through
 * isBetterLocation, and finishLocationFix publishes the winner to AppUtils.lastLocation and stops
 * updates, as onPause also does. onCreate sets the static instance before setupViews, which needs
 * it.
 */
package com.brarito.draneza.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import listener.ItemClickListener;
import app.fragment.ContributionFragment;
import app.fragment.HomeFragment;
import app.fragment.ItemListFragment;
import app.fragment.NotificationFragment;
import app.fragment.TransactionFragment;
import com.koushikdutta.async.http.BasicNameValuePair;
import app.listeners.MainPermissionDialogListener;
import callback.ConfigCallback;
import model.ListItem;
import app.draneza.ui.ApiGetTask;
import app.draneza.ui.AppUtils;
import app.draneza.ui.BaseSubmitRequest;
import util.PermissionDialog;

import com.google.android.material.tabs.TabLayout;
import com.brarito.draneza.R;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity implements ItemClickListener, LocationListener {
    /**
     * Set in onCreate and used as the Context by setupViews, the receiver and the dialogs; it
     * holds the most recently created MainActivity.
     */
    public static MainActivity instance;
    /**
     * onCreate asks for all four in a single prompt whenever any one of them is not yet granted.
     */
    public static String[] requiredPermissions = {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    /**
     * Page 0 of the pager, replaced by a new fragment on each setupViews call.
     */
    public HomeFragment beranda;
    /**
     * Page 3; the "refreshkontribusi" and "refreshtransaksi" commands call loadContributions on
     * whichever instance setupViews created last.
     */
    public ContributionFragment kontribusi;
    /**
     * Registered through LocalBroadcastManager in onCreate for action "TS:", so only broadcasts
     * sent locally in this process reach it, and unregistered in onDestroy.
     */
    public final class CommandReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            String command = intent.getStringExtra("command");

            // The "command" extra picks the action; a command that matches no case falls through
            // the switch and does nothing.
            switch (command) {
                // Rebuilds the pager, the tabs and the config request from scratch through
                // setupViews.
                case "initview":
                    setupViews();
                    break;
                case "refreshprofile":
                    // no action
                    break;
                case "refreshkontribusi":
                case "refreshtransaksi":
                    kontribusi.loadContributions();
                    break;
                case "gototransaksi":
                    // Indexes are tab positions in the order setupViews adds pages, so 1 is the
                    // "Laporan" page and 3 the "Kontribusi" page.
                    tabLayout.getTabAt(1).select();
                    break;
                case "gotokontribusi":
                    tabLayout.getTabAt(3).select();
                    break;
                case "dologout":
                    // Clears the stored login fields, so SplashActivity finds an empty "nip" and
                    // routes to LoginActivity.
                    AppUtils.putPreference(instance, "nama", "");
                    AppUtils.putPreference(instance, "nip", "");
                    AppUtils.putPreference(instance, "bysosmed", "");
                    AppUtils.putPreference(instance, "image", "");

                    // finish only marks this activity for closing, so the startActivity call below
                    // still runs from it.
                    finish();
                    Intent logoutIntent = new Intent(instance, SplashActivity.class);
                    startActivity(logoutIntent);
                    break;
                case "reset":
                    // Closes this screen without clearing any preference or starting another one.
                    finish();
                    break;
            }
        }
    }

    /**
     * Decides whether a new fix should replace the current best, first by age and then by accuracy
     * in whole metres. A null best always loses, even to a null new fix. A fix more than 10 s
     * newer always wins, and one more than 10 s older always loses; between those, the accuracy
     * comparison below decides.
     */
    public static boolean isBetterLocation(Location location, Location currentBestLocation) {
        if (currentBestLocation == null) {
            // A new location is always better than no location
            return true;
        }
        if (location == null) {
            return false;
        }

        // Check whether the new location fix is newer or older
        long timeDelta = location.getTime() - currentBestLocation.getTime();
        // Example: fixes taken at 100000 ms and 85000 ms give a timeDelta of 15000, which is over
        // 10000, so the new one wins without any accuracy comparison.
        boolean isNewer = timeDelta > 10000L;
        boolean isOlder = timeDelta < -10000L;
        if (isNewer) {
            return true;
        } else if (isOlder) {
            return false;
        }

        // Check whether the new location fix is more or less accurate
        int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation.getAccuracy());
        boolean isLessAccurate = accuracyDelta > 0;
        boolean isMoreAccurate = accuracyDelta < 0;
        boolean isSignificantlyLessAccurate = accuracyDelta > 200;

        // Check if the old and new location are from the same provider
        String provider = location.getProvider();
        String currentProvider = currentBestLocation.getProvider();
        // A null-safe comparison, in which two null providers count as the same provider.
        boolean isFromSameProvider = provider == null ? currentProvider == null : provider.equals(currentProvider);

        // Determine location quality using a combination of timeliness and accuracy
        if (isMoreAccurate) {
            return true;
        } else if (isNewer && !isLessAccurate) {
            return true;
        } else if (isNewer && !isSignificantlyLessAccurate && isFromSameProvider) {
            return true;
        }
        return false;
    }

    /**
     * The fix accepted by finishLocationFix; onLocationChanged compares new updates against it.
     */
    public Location bestLocation;
    /**
     * The latest candidate fix; requestLocation compares last-known fixes against this field
     * rather than against bestLocation.
     */
    public Location lastLocation;
    /**
     * finishLocationFix publishes the fix and stops updates only while this is true.
     */
    public boolean locating = true;
    /**
     * Obtained in requestLocation and null until then; onPause and finishLocationFix both check
     * for null.
     */
    public LocationManager locationManager;
    /**
     * Whether the GPS provider was enabled at the last requestLocation call.
     */
    public boolean gpsEnabled;

    public TabLayout tabLayout;
    /**
     * Icons for tabs 0 to 4 in page order; setupViews calls getTabAt for each index, so this array
     * can be no longer than the number of pages added there.
     */
    public int[] tabIcons = {
            R.drawable.tab_beranda,
            R.drawable.tab_laporan,
            R.drawable.tab_transaksi,
            R.drawable.tab_kontribusi,
            R.drawable.tab_notif
    };

    /**
     * Keeps pages and titles in two parallel lists filled by addFragment, so page i shows
     * fragments[i] titled titles[i]; getItem and getPageTitle throw for positions outside 0 to
     * getCount()-1.
     */
    public final class TabPagerAdapter extends FragmentPagerAdapter {
        public final ArrayList fragments;
        public final ArrayList titles;

        public TabPagerAdapter(FragmentManager fragMgr) {
            super(fragMgr);
            this.fragments = new ArrayList();
            this.titles = new ArrayList();
        }

        @Override
        public final int getCount() {
            return this.fragments.size();
        }

        @Override
        public final Fragment getItem(int position) {
            return (Fragment) this.fragments.get(position);
        }

        /**
         * setupViews adds every page before it hands the adapter to the ViewPager, so getCount is
         * already final when the pager first reads it.
         */
        public final void addFragment(Fragment fragment, String title) {
            this.fragments.add(fragment);
            this.titles.add(title);
        }

        @Override
        public final CharSequence getPageTitle(int position) {
            return (CharSequence) this.titles.get(position);
        }
    }

    /**
     * Never 2: the page last landed on, set by the jump past page 2 and otherwise on
     * every selected page.
     */
    public int currentPosition = 0;
    /**
     * Builds the pager, tabs and their listeners, then starts the config request and wires the add
     * button; onCreate calls it once, and the "initview" command calls it again.
     */
    public final void setupViews() {
        tabLayout = findViewById(R.id.tab_layout);
        final ViewPager viewPager = findViewById(R.id.view_pager);
        // Detaching any previous adapter first lets an "initview" rebuild replace the pages with
        // the fresh fragments created below.
        viewPager.setAdapter(null);

        View tabView;

        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        beranda = new HomeFragment();
        adapter.addFragment(beranda, "Beranda");
        adapter.addFragment(new TransactionFragment(), "Laporan");
        adapter.addFragment(new ItemListFragment(), "Transaksi");
        kontribusi = new ContributionFragment();
        adapter.addFragment(kontribusi, "Kontribusi");
        adapter.addFragment(new NotificationFragment(), "Notif");

        // A limit equal to the page count (5) keeps every page alive once it is created, so
        // beranda and kontribusi stay attached while other tabs are shown.
        viewPager.setOffscreenPageLimit(adapter.getCount());
        viewPager.setAdapter(adapter);
        // setupWithViewPager creates one tab per page from getPageTitle, so the tabs exist before
        // the icon loop below calls getTabAt.
        tabLayout.setupWithViewPager(viewPager);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // the middle page is skipped; jump past it in the direction of travel
                if (position == 2) {
                    // Example: swiping from page 1 lands on 2 while currentPosition is still 1, so
                    // the pager moves on to 3; from 3 or 4 it moves back to 1. setCurrentItem then
                    // fires onPageSelected again with 3 or 1, and that call just stores the
                    // position.
                    if (currentPosition < 2) {
                        viewPager.setCurrentItem(3);
                        currentPosition = 3;
                    } else {
                        viewPager.setCurrentItem(1);
                        currentPosition = 1;
                    }
                } else {
                    currentPosition = position;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Replaces each tab's text with an inflated icon view; tab 0 starts tinted with
        // colorPrimary because it is the selected page after setup, and the rest start grey_800.
        for (int i = 0; i < tabIcons.length; i++) {
            tabView = getLayoutInflater().inflate(R.layout.icon_tab, null);
            ImageView icon = tabView.findViewById(R.id.icon);
            icon.setImageResource(tabIcons[i]);

            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(tabView);

            // SRC_ATOP paints the tint colour over the icon's opaque pixels and keeps the icon's
            // shape.
            ImageViewCompat.setImageTintMode(icon, PorterDuff.Mode.SRC_ATOP);
            ImageViewCompat.setImageTintList(icon, ColorStateList.valueOf((i == 0) ?
                    getResources().getColor(R.color.colorPrimary) :
                    getResources().getColor(R.color.grey_800)));
        }

        // Recolours the icon when the selection changes. Tabs without a custom view are left unchanged.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View tabView = tab.getCustomView();
                if (tabView != null) {
                    ImageView icon = tabView.findViewById(R.id.icon);
                    ImageViewCompat.setImageTintList(icon, ColorStateList.valueOf(getResources().getColor(R.color.grey_800)));
                }
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View tabView = tab.getCustomView();
                if (tabView != null) {
                    ImageView icon = tabView.findViewById(R.id.icon);
                    ImageViewCompat.setImageTintList(icon, ColorStateList.valueOf(
                            getResources().getColor(R.color.colorPrimary)));
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // Sends the stored "key" and "iduser" preferences to "/getconfig", and ConfigCallback
        // receives the reply.
        final ArrayList params = new ArrayList();
        String utoken = AppUtils.getPreference(instance, "key");
        String uid = AppUtils.getPreference(instance, "iduser");

        params.add(new BasicNameValuePair("key", utoken));
        params.add(new BasicNameValuePair("iduser", uid));

        BaseSubmitRequest task = new ApiGetTask(instance, "/getconfig", params);
        task.submitWithCallback(new ConfigCallback(5, task));

        // Opens UMKMPickActivity from whichever tab is showing.
        findViewById(R.id.btnAdd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent addIntent = new Intent(instance, UMKMPickActivity.class);
                startActivity(addIntent);
            }
        });
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        // Must come before setupViews, which passes instance as the Context for preferences and
        // the config request.
        instance = this;
        setupViews();

        // register the command receiver for "TS:" broadcasts
        IntentFilter filter = new IntentFilter("TS:");
        // commandReceiver is created during field initialisation, so it already exists here even
        // though its field is declared further down.
        LocalBroadcastManager.getInstance(this).registerReceiver(commandReceiver, filter);

        AppUtils.colorStatusBar(this);

        // Runtime permission checks apply only from API 23; on older versions this block is
        // skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if ((ContextCompat.checkSelfPermission(instance, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) ||
                    (ContextCompat.checkSelfPermission(instance, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) ||
                    (ContextCompat.checkSelfPermission(instance, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) ||
                    (ContextCompat.checkSelfPermission(instance, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED))
            {
                ActivityCompat.requestPermissions(instance, requiredPermissions, 1);
            }
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Stops updates while the screen is hidden; onResume registers them again through
        // requestLocation.
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
    }

    @Override
    public final void onDestroy() {
        // unregister the command receiver
        // Removing the receiver's entry first means a second onDestroy finds nothing to undo.
        // Each registration is marked dead and purged from every action list. An action list
        // left empty is dropped from the map.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(commandReceiver);
        super.onDestroy();
    }

    @Override
    public final void onItemClick(ListItem item, int position) {

    }

    /**
     * Created with the activity, so registering in onCreate and unregistering in onDestroy both
     * act on this same receiver object.
     */
    public CommandReceiver commandReceiver = new CommandReceiver();

    /**
     * Request 526 closes this screen only on RESULT_OK, and every other request code
     * goes to super.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            default:
                super.onActivityResult(requestCode, resultCode, data);
                return;
            case 526: {
                if (resultCode != RESULT_OK) return;
                finish();
                return;
            }
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onBackPressed() {
        // Back from any tab other than the first returns to tab 0; only on tab 0 does it ask
        // before leaving, and OK finishes the activity.
        int selectedTab = tabLayout.getSelectedTabPosition();
        if (selectedTab > 0) {
            tabLayout.getTabAt(0).select();
        } else {
            DialogInterface.OnClickListener dialogOKHandler = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            };
            AppUtils.showConfirmDialog(instance, "Keluar aplikasi?",
                    dialogOKHandler,
                    new app.listeners.DismissOrOpenListener(1));
        }
    }

    @Override
    public final void onLocationChanged(Location location) {
        // Compares against bestLocation, which only finishLocationFix sets; while it is null,
        // every update is accepted.
        if (isBetterLocation(location, bestLocation)) {
            lastLocation = location;
            AppUtils.lastLocation = location;
            // AppUtils.lastLocation is already set above, even when finishLocationFix returns
            // early because locating is false.
            finishLocationFix();
        }
    }

    @Override
    public final void onProviderEnabled(String provider) {
    }

    @Override
    public final void onProviderDisabled(String provider) {
    }

    @Override
    public final void onStatusChanged(String provider, int status, Bundle extras) {
    }

    /**
     * Returns without action when fine-location permission is missing. Otherwise it registers for
     * every update (minimum time and distance 0) from the network provider and then GPS, and
     * offers each provider's last known fix against lastLocation. Any exception is swallowed, and
     * whatever was registered before it stays registered.
     */
    public final void requestLocation() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        try {
            locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);

            gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

            boolean networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            if (networkEnabled) {
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, this);
                if (locationManager != null) {
                    Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                    // getLastKnownLocation can return null; if lastLocation is also null,
                    // isBetterLocation returns true and null is stored, so finishLocationFix does
                    // nothing.
                    if (isBetterLocation(location, lastLocation)) {
                        lastLocation = location;
                        finishLocationFix();
                    }
                }
            }

            // GPS is checked after the network provider, so its last known fix must beat the
            // network fix under isBetterLocation to replace it.
            if (gpsEnabled) {
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
                if (locationManager != null) {
                    Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                    if (isBetterLocation(location, lastLocation)) {
                        lastLocation = location;
                        finishLocationFix();
                    }
                }
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Publishes lastLocation as bestLocation and as AppUtils.lastLocation, then stops all updates
     * to this listener; it does nothing until both a fix and a LocationManager exist.
     */
    public final void finishLocationFix() {
        if ((lastLocation != null) && (locationManager != null)) {
            if (!locating) return;
            bestLocation = lastLocation;
            AppUtils.lastLocation = bestLocation;
            // After this, no more onLocationChanged calls arrive until requestLocation registers
            // again, as the next onResume does.
            locationManager.removeUpdates(this);
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only request code 0 is handled here: a granted first result starts location requests,
        // while an empty result array, which a cancelled prompt can produce, returns without
        // action.
        switch (requestCode) {
            case 0:
                if ((grantResults.length <= 0) || (grantResults[0] != PackageManager.PERMISSION_GRANTED)) return;
                requestLocation();
                break;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        // On API 23 and later, the custom PermissionDialog is shown on every resume while fine
        // location is still denied; its listener receives this activity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Dialog dialog = new PermissionDialog(instance, new MainPermissionDialogListener(this));
            // With a transparent window background, only the dialog layout's own drawing shows.
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.show();
        } else {
            requestLocation();
        }
    }
}
