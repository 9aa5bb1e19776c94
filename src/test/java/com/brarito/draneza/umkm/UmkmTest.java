/*
 * Robolectric tests that drive the UMKM detail screen and the add/edit form against a backend
 * started before each test. A shadowed Geocoder answers every reverse lookup with one address line
 * kept in a static field. Each test logs in by writing a preference, builds an activity, and uses
 * TestSupport.waitFor to let asynchronous loads finish. It then clicks views and reads dialogs
 * through Robolectric shadows. The helpers at the end open picker dialogs, confirm a save, and
 * turn the rating stars into a string.
 */
package com.brarito.draneza.umkm;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.*;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.brarito.draneza.R;
import com.brarito.draneza.TestSupport;
import com.brarito.draneza.activity.*;
import com.google.android.gms.maps.model.LatLng;

import app.draneza.ui.AppUtils;
import app.draneza.ui.MapPickerDialogFragment;
import app.draneza.ui.ResultDialog;
import com.brarito.draneza.utils.MySupportMapFragment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.file.*;
import java.util.*;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

/** Jobs 7 and 8: UMKM detail with rating, and adding or editing a UMKM. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = UmkmTest.MalangGeocoder.class)
public class UmkmTest {
    /** The reverse geocoding service, which Robolectric has no data for. */
    @Implements(Geocoder.class)
    public static class MalangGeocoder {
        /**
         * Shared between the shadow and the tests. The tests set it to steer which district and
         * village the form resolves.
         */
        static String line;

        /**
         * Ignores the coordinates and max and always returns a one-element list. So what the form
         * resolves depends only on the text of line.
         */
        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            Address a = new Address(Locale.US);
            a.setAddressLine(0, line);
            return List.of(a);
        }
    }

    /**
     * Runs before every test. It resets line because the new-UMKM test overwrites it partway
     * through.
     */
    @Before
    public void backend() {
        TestSupport.startBackend();
        MalangGeocoder.line = "Jl. Ijen, Oro-oro Dowo, Klojen, Kota Malang";
    }

    @Test
    public void detailFillsTheScreenRatesAndOpensTrans() {
        // Without an "id" extra the detail activity is already finishing by the end of setup.
        assertTrue("no id", Robolectric.buildActivity(DetailUMKMActivity.class).setup().get().isFinishing());
        login("199104042019031004");
        DetailUMKMActivity a = Robolectric.buildActivity(DetailUMKMActivity.class, new Intent().putExtra("id", "4")).setup().get();
        // The detail loads asynchronously, so the test polls until the title shows the record.
        TestSupport.waitFor(() -> text(a, R.id.txtTitle).equals("Gerabah Dinoyo"));
        // The fields are joined with "|" into one string so a single assertion covers them. The
        // trailing "1/3" means the pager shows the first of three images.
        assertEquals("Jl. MT Haryono No. 3|5|Agus Prasetyo|Kerajinan|0|1/3", text(a, R.id.txtAlamat) + "|" + text(a, R.id.txtASNBeli)
                + "|" + text(a, R.id.txtKontributor) + "|" + text(a, R.id.txtKategori) + "|" + text(a, R.id.txtRating) + "|" + text(a, R.id.txtPaging));
        assertEquals(View.VISIBLE, a.findViewById(R.id.ASN4).getVisibility());
        ((ViewPager) a.findViewById(R.id.pager)).setCurrentItem(1);
        // Paging is one-based: pager index 1 of 3 images reads "2/3".
        assertEquals("2/3", text(a, R.id.txtPaging));

        a.findViewById(R.id.star3).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Berikan bintang 3 untuk Gerabah Dinoyo?", shadowOf(confirm).getMessage().toString());
        // The three stars are already filled while the confirmation dialog is still open, before
        // anything is sent.
        assertEquals("***--", stars(a));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Pressing the positive button sends the rating. The shown rating changes from 0 to "3.0"
        // only after the server answers.
        TestSupport.waitFor(() -> text(a, R.id.txtRating).equals("3.0"));
        assertEquals("Terima kasih, bintang 3 untuk Gerabah Dinoyo tersimpan", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals("***--", stars(a));

        a.findViewById(R.id.btnTrx).performClick();
        Intent trans = shadowOf(a).getNextStartedActivity();
        assertEquals(TransActivity.class.getName(), trans.getComponent().getClassName());
        // The rating extra carries the updated "3.0", not the "0" shown when the screen loaded.
        assertEquals("4 Gerabah Dinoyo Jl. MT Haryono No. 3 https://app-server.example/img/umkm-4.png 3.0", trans.getStringExtra("id") + " "
                + trans.getStringExtra("nama") + " " + trans.getStringExtra("alamat") + " " + trans.getStringExtra("image") + " " + trans.getStringExtra("rating"));
    }

    @Test
    public void editFillsTheFormFromTheServer() {
        login("198812052012121003");
        // The coordinates are passed as strings. They place the form's marker, as checked below.
        org.robolectric.android.controller.ActivityController<UMKMActivity> c = Robolectric.buildActivity(UMKMActivity.class,
                new Intent().putExtra("id", "4").putExtra("lat", "-7.942").putExtra("lng", "112.609")).setup();
        UMKMActivity a = c.get();
        TestSupport.waitFor(() -> a.nameField.getText().toString().equals("Gerabah Dinoyo"));
        // The title "Ubah Data UMKM" marks edit mode. The district code 357305 comes from the
        // server record along with the names.
        assertEquals("Ubah Data UMKM|Kerajinan|Lowokwaru|Dinoyo|357305", text(a, R.id.txtTitle) + "|" + a.categoryField.getText()
                + "|" + a.districtField.getText() + "|" + a.villageField.getText() + "|" + a.districtCode);
        assertEquals(new LatLng(-7.942, 112.609).toString(), a.marker.getPosition().toString());

        ((MySupportMapFragment) a.getSupportFragmentManager().findFragmentById(R.id.map)).touchListener.onTouch();
        // Touching the map fragment opens MapPickerDialogFragment under the tag TAG_LOCATION. The
        // fragment appears asynchronously, hence the wait.
        TestSupport.waitFor(() -> a.getSupportFragmentManager().findFragmentByTag("TAG_LOCATION") != null);
        c.recreate(); // rotated while the map picker is open
        // After the activity is recreated, the fragment manager must restore the open picker.
        assertNotNull(c.get().getSupportFragmentManager().findFragmentByTag("TAG_LOCATION"));
    }

    @Test
    public void newUmkmPickersMapPhotoAndSave() throws Exception {
        login("199508082021031008");
        // The path is relative to the working directory. The file's category and district arrays
        // go into the static AppUtils fields that the pickers list.
        JSONObject config = new JSONObject(Files.readString(Path.of("stubs/server/backend/data.json")));
        AppUtils.categoryArray = config.getJSONArray("kategori");
        AppUtils.districtArray = config.getJSONArray("kecamatan");
        List<String> commands = new ArrayList<>();
        // Collects the "command" extra of every local "TS:" broadcast. The save flow is then
        // checked for "refreshkontribusi" and "gotokontribusi".
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override public void onReceive(Context c, Intent i) { commands.add(i.getStringExtra("command")); }
        }, new IntentFilter("TS:"));
        UMKMActivity a = Robolectric.buildActivity(UMKMActivity.class, new Intent().putExtra("id", "0")).setup().get();
        // The map arrives later through getMapAsync, so the test waits for it.
        TestSupport.waitFor(() -> a.map != null);
        assertNotEquals("Ubah Data UMKM", text(a, R.id.txtTitle));
        // pick returns the row count. Here that is 8 categories, 5 districts and 2 villages in the
        // district at row 2. Row 0 of the categories is Kuliner, with code 1.
        assertEquals(8, pick(a.categoryField, 0));
        assertEquals(5, pick(a.districtField, 2));
        assertEquals(2, pick(a.villageField, 1));
        assertEquals("Kuliner 1 Klojen Oro-oro Dowo 3573031002", a.categoryField.getText() + " " + a.categoryCode + " "
                + a.districtField.getText() + " " + a.villageField.getText() + " " + a.villageCode);
        pick(a.districtField, 0);
        // Choosing another district resets the village to its prompt and empties villageCode.
        assertEquals("Pilih kelurahan|", a.villageField.getText() + "|" + a.villageCode);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
        ((MySupportMapFragment) a.getSupportFragmentManager().findFragmentById(R.id.map)).touchListener.onTouch();
        TestSupport.waitFor(() -> a.getSupportFragmentManager().findFragmentByTag("TAG_LOCATION") != null);
        MapPickerDialogFragment picker = (MapPickerDialogFragment) a.getSupportFragmentManager().findFragmentByTag("TAG_LOCATION");
        TestSupport.waitFor(() -> picker.googleMap != null);
        picker.saveButton.performClick();
        // Saving before any point is chosen shows an alert instead of closing the picker.
        TestSupport.waitFor(() -> "Silakan pilih lokasi UMKM".equals(message()));
        picker.googleMap.mapClickListener.onMapClick(new LatLng(-7.9, 112.6));
        picker.googleMap.mapClickListener.onMapClick(new LatLng(-7.9725, 112.622));
        // Two map clicks leave one marker, so each click replaces the previous one.
        assertEquals(1, picker.googleMap.markers.size());
        picker.saveButton.performClick();
        // The second point picked is the one handed back. It fills latitude and longitude, and the
        // form's map camera moves onto the marker.
        assertEquals(-7.9725 + " " + 112.622 + " " + a.marker.getPosition(), a.latitude + " " + a.longitude + " " + a.map.cameraTarget);
        // The geocoded line from @Before names Klojen and Oro-oro Dowo, so both pickers and both
        // codes are filled from it.
        assertEquals("Klojen 357303 Oro-oro Dowo 3573031002", a.districtField.getText() + " " + a.districtCode + " "
                + a.villageField.getText() + " " + a.villageCode);
        pick(a.districtField, 0);
        pick(a.villageField, 0);
        // The new line names the district but none of its villages. The test checks that the
        // district still resolves while the village stays unset.
        MalangGeocoder.line = "Jl. Ijen, Kota Malang, Klojen"; // Klojen, and none of its villages
        a.onLocationPicked(-7.9725, 112.622);
        assertEquals("Klojen|Pilih kelurahan|", a.districtField.getText() + "|" + a.villageField.getText() + "|" + a.villageCode);
        pick(a.villageField, 1);

        a.photoField.performClick();
        Intent gallery = shadowOf(a).getNextStartedActivityForResult().intent;
        Uri uri = Uri.parse("content://media/external/images/1");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(a.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        // Result code -1 is Activity.RESULT_OK. The uri resolves to the 20x20 PNG bytes registered
        // just above.
        shadowOf(a).receiveResult(gallery, -1, new Intent().setData(uri));
        // hasPhoto is set asynchronously once the image is handled. The field then shows the name
        // of photoHelper.imageFile.
        TestSupport.waitFor(() -> a.hasPhoto);
        assertEquals(a.photoHelper.imageFile.getName(), a.photoField.getText().toString());

        save(a);
        assertEquals("Isikan nama UMKM", a.nameField.getError().toString());
        // With the name empty, validation stops the save before any request, so no LoadingDialog
        // appears.
        assertFalse("nothing sent", ShadowDialog.getLatestDialog() instanceof dialogs.LoadingDialog);
        a.nameField.setText("Kopi Ijen");
        save(a);
        // A successful save both shows a ResultDialog and broadcasts "refreshkontribusi". The test
        // waits for both.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ResultDialog && commands.contains("refreshkontribusi"));
        Dialog result = ShadowDialog.getLatestDialog();
        assertEquals("Data UMKM Kopi Ijen berhasil disimpan", ((TextView) result.findViewById(R.id.txtMessage)).getText().toString());
        // btnGo broadcasts "gotokontribusi" and finishes the activity.
        result.findViewById(R.id.btnGo).performClick();
        TestSupport.waitFor(() -> commands.contains("gotokontribusi"));
        assertTrue(a.isFinishing());
    }

    static void login(String nip) {
        // The tests' only login step: the nip is written under the "nip" preference before the
        // activity is built.
        AppUtils.putPreference(RuntimeEnvironment.getApplication(), "nip", nip);
    }

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String message() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Returns null while no alert dialog exists yet, so waitFor can poll it at any time.
        return d == null ? null : shadowOf(d).getMessage().toString();
    }

    /** Opens a picker field, picks row i; returns the number of rows listed. */
    static int pick(View field, int i) {
        field.performClick();
        // Assumes the newest dialog is an androidx AlertDialog with a list. The item click uses i
        // as both position and id.
        ListView list = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        list.performItemClick(null, i, i);
        // The count is read after the click; the adapter is still reachable from the list.
        return list.getAdapter().getCount();
    }

    static void save(UMKMActivity a) {
        a.findViewById(R.id.btnSave).performClick();
        // The confirmation appears asynchronously after btnSave, so the test polls for its
        // message.
        TestSupport.waitFor(() -> "Apakah yakin data sudah benar?".equals(message()));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work posted by the positive button before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String stars(DetailUMKMActivity a) {
        StringBuilder s = new StringBuilder();
        for (int id : a.starViewIds) {
            // A star counts as filled only if its drawable was created from R.drawable.star. Three
            // filled stars out of five read "***--".
            s.append(shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId() == R.drawable.star ? '*' : '-');
        }
        return s.toString();
    }
}
