/*
 * Shows UMKM search results either on a Google map or in a list, filled from the /cariumkm
 * endpoint using a filter taken from the launching intent's extras. onCreate wires the views and
 * starts the asynchronous map setup, then calls loadUmkm, which puts at most one filter into the
 * request and hands the result to ApiCallback with code 1. The map and the list sit in one
 * FrameLayout, and a switch decides which of them is in front. The radius picker compares its
 * options against the shared radius field and passes the chosen raw value to
 * DistanceOptionListener.
 */
package com.brarito.draneza.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import callback.ApiCallback;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.brarito.draneza.R;
import com.brarito.draneza.utils.MySupportMapFragment;

import app.listeners.DistanceOptionListener;
import app.listeners.JelajahItemClickListener;
import app.draneza.ui.ApiGetTask;
import app.draneza.ui.AppUtils;
import app.draneza.ui.BaseSubmitRequest;

import app.model.UmkmItem;

import com.koushikdutta.async.http.BasicNameValuePair;
import com.koushikdutta.async.http.NameValuePair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class JelajahActivity extends AppCompatActivity {

    public JelajahActivity context;
    public TextView titleView;
    /**
     * The "5" default only lasts until onCreate overwrites it with the "byradius" extra, which may
     * be null. A null radius skips the radius branch of loadUmkm and leaves nothing checked in
     * pickRadius.
     */
    public String radius = "5";
    public TextView radiusView;
    public RecyclerView listView;
    public GoogleMap map;
    public MySupportMapFragment mapFragment;
    public SwitchCompat mapListSwitch;
    public FrameLayout mainLayout;
    public LinearLayout mapLayout;

    /**
     * Keyed by Marker id and read by the marker click listener. A lookup for an id that is not in
     * the map returns null.
     */
    public HashMap<String, UmkmItem> markers = new HashMap<>();
    public HashMap<String, Bitmap> bitmaps = new HashMap<>();


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jelajah);
        context = this;

        //CEK RADIUS
        radius = getIntent().getStringExtra("byradius");

        //INISIALISASI
        titleView = findViewById(R.id.txtTitle);
        //radiusView
        radiusView = findViewById(R.id.txtRadius);
        radiusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickRadius();
            }
        });
        //googleMap
        mainLayout = findViewById(R.id.lyrMain);
        mapLayout = findViewById(R.id.lyrMap);
        // The cast needs the R.id.map fragment in activity_jelajah to be a MySupportMapFragment,
        // or it throws ClassCastException.
        mapFragment = ((MySupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map));
        // The callback runs later, so the map field stays null until onMapReady; anything that
        // touches map earlier sees null.
        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(final GoogleMap googleMap) {
                //MAP READY
                map = googleMap;
                googleMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
                    @Override
                    public void onCameraIdle() {
                        // the results do not depend on the camera, so nothing reloads
                    }
                });
                //LOCATION CENTER
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(-7.9810768, 112.6288226), 15));

                //ON MARKER CLICK
                map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                    @Override
                    public boolean onMarkerClick(Marker marker) {
                        // markers maps each marker id to the UMKM it stands for
                        new JelajahItemClickListener(context).onItemClick(markers.get(marker.getId()), 0);
                        // Returning true consumes the click, so the map's default marker behaviour
                        // (info window and camera move) does not run.
                        return true;
                    }
                });

                // The my-location layer needs fine or coarse location permission. When both are
                // denied the method returns early and the layer stays off; this check never
                // requests permission itself.
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                googleMap.setMyLocationEnabled(true);

            }



        });
        mapFragment.touchListener = new MySupportMapFragment.TouchListener() {
            @Override
            public void onTouch() {
                // no action on map touch
            }
        };
        //listView
        listView = findViewById(R.id.list);
        //switch
        mapListSwitch = findViewById(R.id.swMapList);
        // The map starts in front, which matches the switch's checked state meaning "map" in the
        // listener below.
        mainLayout.bringChildToFront(mapLayout);
        mapListSwitch.setOnCheckedChangeListener(new SwitchCompat.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                if (isChecked) {
                    mainLayout.bringChildToFront(mapLayout);
                } else {
                    mainLayout.bringChildToFront(listView);
                }
            }
        });


        //SET STATUS BAR TRANSPARENT
        AppUtils.colorStatusBar(this);
        //on click listener
        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        //FILL DATA
        loadUmkm();
    }

    /**
     * Reads the extras in the order bytxt, bykategori, radius, bykecamatan, and only the first
     * non-null one becomes the filter. For example, bytxt "batik" gives params [txt=batik] and the
     * title "Pencarian batik". If all four are null, the request is still sent with empty params
     * and the title is left as the layout set it.
     */
    public void loadUmkm() {

        final List<NameValuePair> params = new ArrayList();

        String bytxt = getIntent().getStringExtra("bytxt");
        String bykategori = getIntent().getStringExtra("bykategori");
        String bykecamatan = getIntent().getStringExtra("bykecamatan");
        if(bytxt!=null){
            //CARI UMKM
            params.add(new BasicNameValuePair("txt", bytxt));
            titleView.setText("Pencarian "+bytxt);
        } else if(bykategori!=null){
            //CARI UMKM
            String nama = getIntent().getStringExtra("nama");
            params.add(new BasicNameValuePair("catid", bykategori));
            titleView.setText("UMKM "+nama);
        }else if(radius!=null){
            //CARI UMKM
            params.add(new BasicNameValuePair("radius", radius));
            // Without a last known location the request sends lat and lng as "0" and the radius
            // label is hidden, so the radius picker cannot be opened.
            if (AppUtils.lastLocation!=null){
                //WITH LAT LONG
                params.add(new BasicNameValuePair("lat", "" + AppUtils.lastLocation.getLatitude()));
                params.add(new BasicNameValuePair("lng", "" + AppUtils.lastLocation.getLongitude()));
                titleView.setText("UMKM di Sekitar Saya");
                radiusView.setVisibility(View.VISIBLE);
            } else {
                params.add(new BasicNameValuePair("lat", "0"));
                params.add(new BasicNameValuePair("lng", "0"));
                titleView.setText("UMKM di Kota Malang");
                radiusView.setVisibility(View.GONE);
            }
        }else if(bykecamatan!=null){

                //CARI UMKM
                String nama = getIntent().getStringExtra("nama");
                params.add(new BasicNameValuePair("kecid", bykecamatan));
                titleView.setText("UMKM di "+nama);

        }


        final BaseSubmitRequest task = new ApiGetTask(context, "/cariumkm", params);

        // The request is asynchronous; loadUmkm returns at once and the response goes to
        // ApiCallback with code 1 and this activity.
        task.submitWithCallback(new ApiCallback(1, this, task));
    }

    private void pickRadius() {

        String[] radiusValues = {"1","3","5","7"};

        List<String> items = new ArrayList<>();


        int index = 0;
        int checkedIndex = -1;
        // radiusValues and items share indexes, so the checked index of a label also indexes its raw
        // value. For example, radius "5" gives checkedIndex 2.
        for (String item : radiusValues) {
            items.add(item+" Km");
            if (item.equals(radius)) checkedIndex = index;
            index++;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Pilih Radius");
        // A checkedIndex of -1 leaves no item checked, which happens when radius is null or not one of the
        // four values. The listener gets the raw values, not the " Km" labels.
        builder.setSingleChoiceItems(items.toArray(new String[items.size()]), checkedIndex, new DistanceOptionListener(this, radiusValues));
        // Only shows the dialog; what a selection does is left to DistanceOptionListener.
        builder.show();

    }

    public static final int initialIndex = 0;
}
