/*
 * Form for creating or editing one UMKM record with name, address, description, photo, category,
 * district, village and a map location. An id extra of "0" means a new record; any other id
 * triggers a request to /getumkm once the map is ready. The category, district and village fields
 * open single-choice dialogs built from JSON arrays on AppUtils and record parallel code lists,
 * and the village list depends on districtCode. Tapping the map opens MapPickerDialogFragment, and
 * onLocationPicked then moves the marker and reverse-geocodes the point to preset the district and
 * village.
 */
package com.brarito.draneza.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import callbacks.RequestCallback;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.brarito.draneza.R;
import com.brarito.draneza.utils.MySupportMapFragment;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.listeners.UmkmVillagePickListener;
import app.listeners.UmkmDistrictPickListener;
import app.listeners.UmkmCategoryPickListener;

import app.draneza.ui.ApiGetTask;
import app.draneza.ui.AppUtils;
import app.draneza.ui.BaseSubmitRequest;
import app.draneza.ui.MapPickerDialogFragment;
import app.draneza.ui.PhotoHelper;

import com.koushikdutta.async.http.BasicNameValuePair;
import handlers.SaveClickListenerWrapper;

public class UMKMActivity extends androidx.appcompat.app.AppCompatActivity implements MapPickerDialogFragment.LocationPickListener {
    public UMKMActivity activity;
    /**
     * Codes chosen in the pickers or by reverse geocoding. An empty villageCode means no village
     * is chosen, and districtCode must be set before the village picker lists anything.
     */
    public String id = "", categoryCode = "", districtCode = "", villageCode = "";
    public boolean hasPhoto = false;
    public EditText nameField, addressField, descriptionField, categoryField,
            districtField, villageField, photoField;
    public ImageView previewImage;
    /**
     * Code lists rebuilt on each picker click and index-aligned with the names shown in the
     * dialog, so row i of a dialog maps to entry i here.
     */
    public ArrayList<String> categories, districts, villages;
    public PhotoHelper photoHelper = PhotoHelper.DEFAULT;

    /**
     * Null until onMapReady runs; updateMapLocation dereferences it, so that method must not run
     * before then.
     */
    public GoogleMap map;
    public Marker marker;
    /**
     * A value of 0 counts as unset, and updateMapLocation needs both to be non-zero before it uses
     * them.
     */
    public double latitude = 0, longitude = 0;

    //--------------------------------------- LOCATION FRAGMENTS ----------------------------------------
    public final void updateMapLocation() {
        // Chooses the point in this order: the stored coordinates, then AppUtils.lastLocation,
        // then a fixed fallback. Because the test requires both values to be non-zero, latitude
        // -7.5 with longitude 0 is treated as unset and the last known location is used.
        LatLng pos = null;
        if (latitude != 0 && longitude != 0) {
            pos = new LatLng(latitude, longitude);
        } else if (AppUtils.lastLocation != null) {
            pos = new LatLng(AppUtils.lastLocation.getLatitude(), AppUtils.lastLocation.getLongitude());
        }
        if (pos != null) {
            // Only one marker is ever added; later calls move it, so repeated picks do not stack
            // markers.
            if (marker == null) {
                MarkerOptions options = new MarkerOptions();
                options.position(pos);
                options.title("Lokasi UMKM");
                options.snippet("Sesuaikan posisi UMKM");
                marker = map.addMarker(options);
            } else {
                marker.setPosition(pos);
            }
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(pos, 14));
        } else {
            // The fallback only moves the camera to fixed coordinates without placing a marker, so
            // marker stays null while no position is known.
            pos = new LatLng(-7.9810768,112.6288226);
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(pos, 14));
        }

    }

    //--------------------------------------- PHOTO FRAGMENTS ----------------------------------------

    public final class ImageLoadTask extends AsyncTask<Uri, Void, Bitmap> {
        /**
         * Same decode-and-process path as the transaction screen's loader, except that every
         * caught failure sets bitmap to null, so onPostExecute never shows a half-processed image
         * after an error.
         */
        public Bitmap bitmap;

        @Override
        public final void onPreExecute() {

        }

        @Override
        public final Bitmap doInBackground(Uri... params) {
            Uri imageUri = params[0];
            try {
                InputStream input = activity.getContentResolver().openInputStream(imageUri);
                if (input != null) {
                    bitmap = BitmapFactory.decodeStream(input);
                    input.close();
                    bitmap = photoHelper.processImage(activity, bitmap);
                }
            } catch (Exception e) {
                bitmap = null;
            } catch (OutOfMemoryError e) {
                System.gc();
                bitmap = null;
            }
            return bitmap;
        }

        @Override
        public final void onPostExecute(Bitmap bitmap) {
            if (bitmap != null) {
                // The file name shown comes from photoHelper.imageFile, not from the picked Uri.
                photoField.setText(photoHelper.imageFile.getName());
                hasPhoto = true;
                previewImage.setImageBitmap(bitmap);
            } else {
                AppUtils.showMessageDialog(activity, "Can't get image");
            }
        }
    }

    public static final int defaultCode = 0;

    //--------------------------------------- CAMERA FRAGMENTS ----------------------------------------
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // Only results under code 1530 are handled; this screen starts no camera capture of
            // its own.
            case 1530:
                if (resultCode == RESULT_OK) {
                    new ImageLoadTask().execute(data.getData());
                }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_umkm);
        activity = this;

        // get id param
        id = getIntent().getStringExtra("id");
        // Missing lat or lng extras default to "0", which updateMapLocation treats as no stored
        // location.
        String latExtra = getIntent().getStringExtra("lat");
        if (latExtra == null) {
            latExtra = "0";
        }
        String lngExtra = getIntent().getStringExtra("lng");
        if (lngExtra == null) {
            lngExtra = "0";
        }
        latitude = Double.parseDouble(latExtra);
        longitude = Double.parseDouble(lngExtra);

        // bind controls
        nameField = findViewById(R.id.txtNama);
        addressField = findViewById(R.id.txtAlamat);
        descriptionField = findViewById(R.id.txtDeskripsi);
        photoField = findViewById(R.id.txtFoto);

        previewImage = findViewById(R.id.imgPreview);

        // photo picker
        photoField.setKeyListener(null);
        // Key input is removed from the picker fields, so they act only as tap targets.
        photoField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photoHelper.openGallery(activity);
            }
        });

        // category picker
        categoryField = findViewById(R.id.txtKategori);
        categoryField.setKeyListener(null);
        categoryField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> names = new ArrayList<>();
                int currentSelected = -1;
                // A JSONException ends the loop, leaving names and categories with only the
                // entries read so far, still aligned by index.
                try {
                    // Replaced on every click so it stays aligned with the names array passed to
                    // the dialog listener, which also gets this activity for the code lookup.
                    categories = new ArrayList<>();
                    JSONArray allCategories = AppUtils.categoryArray;
                    for (int i = 0; i < allCategories.length(); i++) {
                        JSONObject category = allCategories.getJSONObject(i);
                        names.add(category.getString("nama"));
                        categories.add(category.getString("id"));
                        // currentSelected becomes the row whose id equals categoryCode. It stays
                        // -1 when nothing matches, and the dialog then opens with no row checked.
                        if (category.getString("id").equals(categoryCode)) {
                            currentSelected = i;
                        }
                    }
                } catch (JSONException e) {

                }
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("Pilih Kategori");
                builder.setSingleChoiceItems(names.toArray(new String[0]), currentSelected, new UmkmCategoryPickListener(activity, v, names));
                final AlertDialog dialog = builder.create();
                dialog.show();
            }
        });

        // district picker
        districtField = findViewById(R.id.txtKecamatan);
        districtField.setKeyListener(null);
        districtField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> names = new ArrayList<>();
                int currentSelected = -1;
                try {
                    districts = new ArrayList<>();
                    JSONArray allDistricts = AppUtils.districtArray;
                    for (int i = 0; i < allDistricts.length(); i++) {
                        JSONObject district = allDistricts.getJSONObject(i);
                        names.add(district.getString("nama"));
                        // Districts are identified by their "kode" field, whereas categories use
                        // "id".
                        districts.add(district.getString("kode"));
                        if (district.getString("kode").equals(districtCode)) {
                            currentSelected = i;
                        }
                    }
                } catch (JSONException e) {

                }
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("Pilih Kecamatan");
                builder.setSingleChoiceItems(names.toArray(new String[0]), currentSelected, new UmkmDistrictPickListener(activity, v, names));
                final AlertDialog dialog = builder.create();
                dialog.show();
            }
        });

        // village picker
        villageField = findViewById(R.id.txtKelurahan);
        villageField.setKeyListener(null);
        villageField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> names = new ArrayList<>();
                int currentSelected = -1;
                try {
                    villages = new ArrayList<>();
                    // Villages are nested under their district's "item" array, so with an empty or
                    // unknown districtCode no district matches and the dialog opens empty.
                    JSONArray allDistricts = AppUtils.districtArray;
                    for (int i = 0; i < allDistricts.length(); i++) {
                        JSONObject district = allDistricts.getJSONObject(i);
                        if (district.getString("kode").equals(districtCode)) {
                            JSONArray items = district.getJSONArray("item");
                            for (int j = 0; j < items.length(); j++) {
                                JSONObject village = items.getJSONObject(j);
                                names.add(village.getString("nama"));
                                villages.add(village.getString("kode"));
                                if (village.getString("kode").equals(villageCode)) {
                                    // j matches the position in names as long as only one
                                    // district has this "kode", since only that district's items
                                    // are added.
                                    currentSelected = j;
                                }
                            }
                        }
                    }
                } catch (JSONException e) {

                }
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("Pilih Kelurahan");
                builder.setSingleChoiceItems(names.toArray(new String[0]), currentSelected, new UmkmVillagePickListener(activity, v, names));
                final AlertDialog dialog = builder.create();
                dialog.show();
            }
        });

        // map
        final MySupportMapFragment mapFragment = (MySupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // Touching the map opens the picker dialog seeded with the current coordinates; the choice
        // is delivered to onLocationPicked.
        mapFragment.touchListener = new MySupportMapFragment.TouchListener() {
            @Override public void onTouch() {
                MapPickerDialogFragment dialog = new MapPickerDialogFragment(latitude, longitude);
                dialog.show(getSupportFragmentManager(), "TAG_LOCATION");
            }
        };
        // The map loads asynchronously, so both the initial camera move and the edit-mode fetch
        // wait for onMapReady.
        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                map = googleMap;
                updateMapLocation();
                // An id of "0" marks a new record, as sent by the search screen's add button; any
                // other id loads the existing record together with the stored nip preference.
                if (!id.equals("0")) {
                    TextView txtTitle = findViewById(R.id.txtTitle);
                    txtTitle.setText("Ubah Data UMKM");

                    // request to get data
                    String nip = AppUtils.getPreference(activity, "nip");
                    ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
                    params.add(new BasicNameValuePair("nip", nip));
                    params.add(new BasicNameValuePair("id", id));
                    BaseSubmitRequest request = new ApiGetTask(activity, "/getumkm", params);
                    request.submitWithCallback(new RequestCallback(2, activity, request));
                }
            }
        });

        // close
        View btnBack = findViewById(R.id.imgBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });

        // save button
        View btnSave = findViewById(R.id.btnSave);
        btnSave.setOnClickListener(new SaveClickListenerWrapper(3, this));

        // make status bar transparan
        AppUtils.colorStatusBar(this);
    }

    /**
     * Stores the picked point, moves the marker, then reverse-geocodes the point to preset the
     * district and village fields.
     */
    @Override
    public final void onLocationPicked(Double latitude, Double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        updateMapLocation();

        Geocoder geocoder = new Geocoder(activity);
        try {
            // Only one result is requested. An empty list leaves the fields untouched, and an
            // IOException from the geocoder is printed and otherwise ignored.
            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
            if (addresses.size() > 0) {
                String fullAddress = addresses.get(0).getAddressLine(0);
                String[] split = fullAddress.split(",");
                // The village match reads the second comma-separated part, so an address with
                // fewer than two parts stops here, after the map has moved but before any field
                // changes.
                if (split.length < 2) {
                    return;
                }
                try {
                    JSONArray allDistricts = AppUtils.districtArray;
                    for (int i = 0; i < allDistricts.length(); i++) {
                        JSONObject district = allDistricts.getJSONObject(i);
                        String districtName = district.getString("nama");
                        String newDistrictCode = district.getString("kode");
                        // A district matches when its name appears anywhere in the full address,
                        // ignoring case, and the first match in array order wins.
                        if (fullAddress.toLowerCase().contains(districtName.toLowerCase())) {
                            // Switching to a different district clears the village, because the
                            // old village code belongs to another district's item list.
                            if (!districtCode.equals(newDistrictCode)) {
                                villageCode = "";
                                villageField.setText("Pilih kelurahan");
                            }
                            districtCode = newDistrictCode;
                            districtField.setText(districtName);
                            JSONArray items = district.getJSONArray("item");
                            for (int j = 0; j < items.length(); j++) {
                                JSONObject village = items.getJSONObject(j);
                                String villageName = village.getString("nama");
                                String newVillageCode = village.getString("kode");
                                // Villages are tested only against the second part. For "Main St,
                                // Oak Hill, North, City", split[1] is " Oak Hill", which matches a
                                // village named "oak hill" regardless of case. With no match, the
                                // village stays cleared or unchanged.
                                if (split[1].toLowerCase().contains(villageName.toLowerCase())) {
                                    villageCode = newVillageCode;
                                    villageField.setText(villageName);
                                    break;
                                }
                            }
                            break;
                        }
                    }
                } catch (JSONException e) {

                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
