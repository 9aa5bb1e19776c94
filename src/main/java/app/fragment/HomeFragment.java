/*
 * Builds the home screen: a tab pager holding a map page and a BrowseFragment page, the profile
 * picture, shortcut buttons, a search box and a radius picker. The map loads asynchronously. Once
 * HomeMapCallback receives it, it stores it in map and calls loadHomeData, which sends the radius,
 * the saved "nip" and the last known location to "/home". The reply goes to ResponseTask, which
 * fills the map and the lists found under root. root, map, radius and radiusText are public so the
 * helper listeners can read and change them, and picking a radius through RadiusPickListener
 * updates radius and reloads the data.
 */
package app.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.material.tabs.TabLayout;
import com.koushikdutta.async.http.BasicNameValuePair;
import com.koushikdutta.ion.Ion;
import com.brarito.draneza.R;
import com.brarito.draneza.activity.JelajahActivity;
import com.brarito.draneza.activity.UMKMActivity;
import com.brarito.draneza.activity.UMKMPickActivity;

import app.actions.ClickAction;
import app.handlers.ClickHandler;
import app.listeners.ViewClickDispatcher;
import app.draneza.ui.ApiGetTask;
import app.draneza.ui.AppUtils;

import java.util.ArrayList;

public class HomeFragment extends BaseFragment {
    /**
     * ResponseTask looks up the result lists and buttons through this view, so it must be set
     * before a reply arrives.
     */
    public View root;
    /**
     * Stays null until HomeMapCallback receives the map. ResponseTask clears and draws on it,
     * which is why the first load starts only after it is stored.
     */
    public GoogleMap map;
    /**
     * Radius in kilometres as sent to the server. "5" is one of the dialog's choices, so it starts
     * preselected.
     */
    public String radius = "5";

    public TextView radiusText;
    public EditText searchInput;

    public static final int REQUEST_ID = 0;

    @Override
    public final View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_home, container, false);

        TabLayout tabs = root.findViewById(R.id.browseTab);
        ViewPager viewPager = root.findViewById(R.id.browsePager);
        viewPager.setAdapter(null);
        HomePagerAdapter pagerAdapter = new HomePagerAdapter(this.getChildFragmentManager());
        SupportMapFragment mapFragment = new SupportMapFragment();

        // Fragments and titles are added in pairs so both lists keep the same length. The titles
        // are empty, so the tabs show no text.
        pagerAdapter.fragments.add(mapFragment);
        pagerAdapter.titles.add("");
        BrowseFragment browseFragment = new BrowseFragment();
        pagerAdapter.fragments.add(browseFragment);
        pagerAdapter.titles.add("");
        // With the limit equal to the page count, both pages stay alive, so the map fragment is
        // not destroyed when the user swipes to the browse page.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        viewPager.setAdapter(pagerAdapter);
        tabs.setupWithViewPager(viewPager);

        ImageView imgProfile = root.findViewById(R.id.imgProfile);
        // The saved "image" preference is a path appended to the server base address.
        String pictureUrl = "https://app-server.example" + AppUtils.getPreference(requireActivity(), "image");
        imgProfile.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // The placeholder is set directly first so the view shows it before Ion starts loading.
        // Ion falls back to the same drawable on error.
        imgProfile.setImageDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.unknown));
        Ion.with(getContext())
                .load(pictureUrl)
                .withBitmap()
                .placeholder(R.drawable.unknown)
                .error(R.drawable.unknown)
                .intoImageView(imgProfile);
        imgProfile.setOnClickListener(new ViewClickDispatcher(3, this));

        // The map arrives later through HomeMapCallback, which also triggers the first data load.
        mapFragment.getMapAsync(new HomeMapCallback(this));

        this.root.findViewById(R.id.btnCatat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(
                    View v) {
                Intent intent = new Intent(getActivity(), UMKMPickActivity.class);
                startActivity(intent);
            }
        });
        this.root.findViewById(R.id.btnBelanja).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(
                    View v) {
                Intent launchBrowser = new Intent(Intent.ACTION_VIEW, Uri.parse("https://marketplace.example/"));
                startActivity(launchBrowser);
            }
        });
        this.root.findViewById(R.id.btnTambah).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(
                    View v
            ) {

                Intent intent = new Intent(getActivity(), UMKMActivity.class);
                // This passes an id of "0", whereas the edit action in ManageItemClickListener
                // passes the item's own id.
                intent.putExtra("id", "0");
                startActivity(intent);
            }
        });
        this.searchInput = this.root.findViewById(R.id.txtSearch);
        this.searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(
                    TextView v,
                    int actionId,
                    KeyEvent event) {
                // Only the search action is handled. Returning false for other actions, or for
                // text that is too short, lets the default handling run.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String text = searchInput.getText().toString().trim();
                    // A query needs at least three characters after trimming: "ab" is ignored,
                    // while "abc" opens JelajahActivity.
                    if (text.length() > 2) {
                        Intent intent = new Intent(requireContext(), JelajahActivity.class);
                        intent.putExtra("bytxt", text);
                        startActivity(intent);
                        return true;
                    }
                }
                return false;
            }
        });
        this.radiusText = this.root.findViewById(R.id.txtRadius);
        this.radiusText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(
                    View v
            ) {
                // checkedItem stays -1 when the current radius is not among these values, so no choice is
                // preselected.
                String[] radiusValues = new String[] { "1", "3", "5", "7" };
                ArrayList labels = new ArrayList();
                int checkedItem = -1;
                for (int j = 0; j < radiusValues.length; j++) {
                    String value = radiusValues[j];

                    // With the default radius "5", this loop sets checkedItem to 2, so "5 Km"
                    // starts selected.
                    labels.add(value + " Km");
                    if (value.equals(HomeFragment.this.radius)) {
                        checkedItem = j;
                    }

                }

                AlertDialog.Builder builder = new AlertDialog.Builder(HomeFragment.this.getActivity());
                builder.setTitle("Pilih Radius");
                // The same array is passed, so the index the dialog passes as which maps back to the value it
                // labels.
                builder.setSingleChoiceItems((CharSequence[]) labels.toArray(new String[0]), checkedItem, new RadiusPickListener(HomeFragment.this, radiusValues));
                builder.show();
            }
        });

        View banner = this.root.findViewById(R.id.imgBanner);
        banner.setOnClickListener(new View.OnClickListener() {
            public void onClick(
                    View v
                    ) {
                Intent launchBrowser = new Intent(Intent.ACTION_VIEW, Uri.parse("https://marketplace.example/"));
                startActivity(launchBrowser);

            }
        });
        this.root.findViewById(R.id.btnSeeAll).setOnClickListener(new ClickAction(4, this));
        this.root.findViewById(R.id.btnSeeAll2).setOnClickListener(new ClickHandler(3, this));
        return root;
    }
    public HomeFragment() {
        super.configure(1, 3, "Home");
    }
    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Sends the current radius and location to "/home" and hands the reply to ResponseTask kind 0,
     * which redraws the map and lists. It is called once the map is ready and again after each
     * radius choice.
     */
    public final void loadHomeData() {
        ArrayList params = new ArrayList();
        String nip = AppUtils.getPreference(this.requireActivity(), "nip");
        params.add(new BasicNameValuePair("nip", nip));
        params.add(new BasicNameValuePair("radius", radius));
        // Without a known location, lat and lng are sent as "0", so the server receives zero
        // coordinates rather than missing fields.
        if (AppUtils.lastLocation != null) {
            // Concatenation gives the decimal string form of each coordinate.
            params.add(new BasicNameValuePair("lat", "" + AppUtils.lastLocation.getLatitude()));
            params.add(new BasicNameValuePair("lng", "" + AppUtils.lastLocation.getLongitude()));
        } else {
            params.add(new BasicNameValuePair("lat", "0"));
            params.add(new BasicNameValuePair("lng", "0"));
        }
        ApiGetTask task = new ApiGetTask(this.requireActivity(), "/home", params);
        task.submitWithCallback(new ResponseTask(0, this, task));
    }
    /**
     * Keeps page fragments and titles in two parallel lists. getItem and getPageTitle index both, so they must stay
     * the same length.
     */
    public final class HomePagerAdapter extends FragmentPagerAdapter {

        /**
         * Index i of fragments pairs with index i of titles. getCount reads only fragments, so a
         * shorter titles list would throw in getPageTitle.
         */
        public final ArrayList fragments;
        public final ArrayList titles;

        @Override
        public final Fragment getItem(
                int position) {
            return (Fragment) this.fragments.get(position);
        }

        @Override
        public final CharSequence getPageTitle(
                int position) {
            return (CharSequence) this.titles.get(position);
        }

        @Override
        public final int getCount() {
            return this.fragments.size();
        }

        public HomePagerAdapter(
                FragmentManager fragmentManager) {
            super(fragmentManager);
            fragments = new ArrayList();
            titles = new ArrayList();
        }

    }
}
