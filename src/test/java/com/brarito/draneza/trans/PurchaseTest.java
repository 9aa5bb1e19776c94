/*
 * Covers finding a UMKM with the delayed search, recording a purchase on the transaction screen,
 * and the recent-purchases list. The transaction tests set up TransActivity with the UMKM's id,
 * name, address and rating in its intent, as the picker passes them, and drive its date picker,
 * camera capture, gallery photo, field checks and save. After saving, the backend's report is read
 * directly over HTTP to confirm the purchase was stored with an uploaded photo. Rows are read
 * after a fixed 480 by 800 layout, unlike ReportTest's helper, which binds holders without laying
 * out the list.
 */
package com.brarito.draneza.trans;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.*;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import app.draneza.ui.AppUtils;
import app.draneza.ui.ResultDialog;

import com.brarito.draneza.R;
import com.brarito.draneza.TestSupport;
import com.brarito.draneza.activity.*;
import com.koushikdutta.ion.Ion;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** Jobs 9, 10 and 16: finding a UMKM, recording a purchase, recent purchases. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
    final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void backend() { TestSupport.startBackend(); }

    /**
     * findViewHolderForAdapterPosition only returns holders a layout pass created, so the list is
     * measured and laid out at 480 by 800 first; a position outside that area would give null.
     */
    static View row(RecyclerView list, int i) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    static String text(View v, int id) { return ((TextView) v.findViewById(id)).getText().toString(); }

    /**
     * The extras mirror what the picker passes when a search result is tapped.
     */
    TransActivity trans(String id, String nama) {
        return Robolectric.buildActivity(TransActivity.class, new Intent(app, TransActivity.class).putExtra("id", id)
                .putExtra("nama", nama).putExtra("alamat", "Jl. Celaket No. 5").putExtra("rating", "4.0")).setup().get();
    }

    /** Opens the date field's picker, checks it starts today, picks day (offset from today) and presses OK. */
    static String pickDate(TransActivity t, int offset) {
        // The dialog fragment is shown through the fragment manager, so the looper is idled before
        // looking it up by tag.
        t.dateField.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog dpd = (DatePickerDialog) t.getSupportFragmentManager().findFragmentByTag("Datepickerdialog");
        Calendar c = Calendar.getInstance();
        // Yesterday must be out of range, so no past date can be picked; adding 1 plus offset
        // returns to today plus offset, e.g. offset 1 gives tomorrow.
        c.add(Calendar.DATE, -1);
        assertTrue(dpd.isOutOfRange(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)));
        c.add(Calendar.DATE, 1 + offset);
        dpd.onDayOfMonthSelected(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        dpd.getView().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
        // Formatted with AppUtils.dateFormat, the same format the date field and selectedDate are
        // expected to hold.
        return AppUtils.dateFormat.format(c.getTime());
    }

    @Test
    public void pickSearchesAfterOneSecondAndOpensTrans() {
        UMKMPickActivity a = Robolectric.buildActivity(UMKMPickActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.listPicker);
        TextView txt = a.findViewById(R.id.txtCari);
        // want is VISIBLE only for steps 0 and 2, the padded full word; the two-letter query and
        // the one matching nothing leave the list hidden.
        String[] steps = {" celaket ", "ce", " celaket ", "zzzz"};
        for (int i = 0; i < steps.length; i++) {
            long start = System.currentTimeMillis();
            txt.setText(steps[i]);
            int want = i % 2 == 0 && i < 3 ? View.VISIBLE : View.GONE;
            // For a match the list is still hidden right after typing and shows only after at
            // least one second, so the search waits out a one-second pause.
            if (want == View.VISIBLE) assertEquals(View.GONE, list.getVisibility());
            TestSupport.waitFor(() -> list.getVisibility() == want);
            if (want == View.VISIBLE) assertTrue(System.currentTimeMillis() - start >= 1000);
            if (i == 0) {
                // The padded query must still give exactly one result, and tapping it passes id,
                // name, address, image URL and rating to TransActivity.
                assertEquals(1, list.getAdapter().getItemCount());
                row(list, 0).performClick();
                Intent next = shadowOf(a).getNextStartedActivity();
                assertEquals(TransActivity.class.getName(), next.getComponent().getClassName());
                assertEquals("2", next.getStringExtra("id"));
                assertEquals("Batik Tulis Celaket", next.getStringExtra("nama"));
                assertEquals("Jl. Celaket No. 5", next.getStringExtra("alamat"));
                assertEquals("https://backend.example/img/umkm-2.png", next.getStringExtra("image"));
                assertEquals("4.0", next.getStringExtra("rating"));
            }
        }
        // Adding a UMKM opens UMKMActivity with id "0" for a new entry, and the nearby layout
        // opens JelajahActivity with a radius extra of "5".
        a.findViewById(R.id.btnAddUMKM).performClick();
        Intent add = shadowOf(a).getNextStartedActivity();
        assertEquals(UMKMActivity.class.getName(), add.getComponent().getClassName());
        assertEquals("0", add.getStringExtra("id"));
        a.findViewById(R.id.lyrSekitar).performClick();
        Intent near = shadowOf(a).getNextStartedActivity();
        assertEquals(JelajahActivity.class.getName(), near.getComponent().getClassName());
        assertEquals("5", near.getStringExtra("byradius"));
    }

    @Test
    public void transShowsHeaderPicksDateAndCapturesPhoto() throws Exception {
        TransActivity t = trans("2", "Batik Tulis Celaket");
        View root = t.getWindow().getDecorView();
        assertEquals("Batik Tulis Celaket", text(root, R.id.txtTitleTrans));
        assertEquals("Jl. Celaket No. 5", text(root, R.id.txtAlamat));
        assertEquals("4.0", text(root, R.id.txtRating));
        // Tomorrow is picked; both the field and selectedDate hold the formatted date.
        String date = pickDate(t, 1);
        assertEquals(date, t.dateField.getText().toString());
        assertEquals(date, t.selectedDate);

        // The capture is only tried with external storage reported as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        t.captureButton.performClick();
        ShadowActivity.IntentForResult cam = shadowOf(t).getNextStartedActivityForResult();
        // The camera intent's output is a content URI under the app's provider authority; the
        // image and thumbnail paths are kept in preferences, both files already exist, and the URI
        // ends with the image's name.
        assertEquals("android.media.action.IMAGE_CAPTURE", cam.intent.getAction());
        Uri out = cam.intent.getParcelableExtra("output");
        assertEquals("com.brarito.draneza.provider", out.getAuthority());
        File image = new File(AppUtils.getPreference(t, "pref_image_name"));
        assertTrue(image.exists() && new File(AppUtils.getPreference(t, "pref_image_thumb_name")).exists());
        assertEquals(image.getName(), out.getLastPathSegment());
    }

    @Test
    public void transSaveChecksFieldsThenSendsWithGalleryPhoto() throws Exception {
        String nip = "199001202015032002";
        AppUtils.putPreference(app, "nip", nip);
        // The nip stored above is the member whose report is queried at the end.
        TransActivity t = trans("1", "Bakso Pak Kumis");
        // a gallery photo is scaled, saved and previewed; delete returns to the picker
        for (int round = 0; round < 2; round++) {
            // Gallery picks use request code 1530; a 2048 by 1024 picture fed through the content
            // resolver must come back as a 1024-wide preview, saved to a non-empty file named in
            // the file-name field.
            t.uploadButton.performClick();
            ShadowActivity.IntentForResult pick = shadowOf(t).getNextStartedActivityForResult();
            assertEquals(1530, pick.requestCode);
            Uri uri = Uri.parse("content://media/external/images/" + round);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            Bitmap.createBitmap(2048, 1024, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
            shadowOf(app.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
            shadowOf(t).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
            TestSupport.waitFor(() -> t.hasPhoto);
            assertEquals(View.GONE, t.pickerLayout.getVisibility());
            assertEquals(t.photoHelper.imageFile.getName(), t.fileNameField.getText().toString());
            assertTrue(t.photoHelper.imageFile.length() > 0);
            assertEquals(1024, ((BitmapDrawable) t.takenImage.getDrawable()).getBitmap().getWidth());
            if (round == 0) {
                // In the first round, deleting the photo clears hasPhoto and brings back the
                // picker, so the second round checks that a pick works again.
                t.findViewById(R.id.imgDeleter).performClick();
                assertFalse(t.hasPhoto);
                assertEquals(View.VISIBLE, t.pickerLayout.getVisibility());
            }
        }
        // Records every command broadcast under "TS:", in order.
        List<String> commands = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override public void onReceive(Context c, Intent i) { commands.add(i.getStringExtra("command")); }
        }, new IntentFilter("TS:"));
        String date = null;
        // Each step fills one more field and saves: step 0 fails on the name, step 1 on the date,
        // step 2 on the total, and step 3 saves. The confirmation comes before every check, so it
        // is answered each time.
        for (int step = 0; step < 4; step++) {
            if (step == 1) t.nameField.setText("Bakso 2 porsi");
            if (step == 2) date = pickDate(t, 0);
            if (step == 3) t.totalField.setText("30000");
            t.findViewById(R.id.btnSave).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Apakah yakin data sudah benar?", shadowOf(confirm).getMessage().toString());
            confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // Idling lets the checks run after confirming, so their errors can be read.
            shadowOf(Looper.getMainLooper()).idle();
            if (step == 0) assertEquals("Isikan nama produk belanja", t.nameField.getError().toString());
            if (step == 1) assertEquals("Pilih tanggal transaksi", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
            if (step == 2) assertEquals("Isikan total belanja", t.totalField.getError().toString());
        }
        // After the save a ResultDialog shows the transaction number, "TRX" plus the picked date
        // without dashes.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ResultDialog);
        ResultDialog result = (ResultDialog) ShadowDialog.getLatestDialog();
        assertTrue(text(result.getWindow().getDecorView(), R.id.txtMessage).contains("TRX" + date.replace("-", "")));
        // The save itself sends only refreshtransaksi; gototransaksi comes from the result
        // dialog's button, which also finishes the screen.
        assertEquals(List.of("refreshtransaksi"), commands);
        result.findViewById(R.id.btnGo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("refreshtransaksi", "gototransaksi"), commands);
        assertTrue(t.isFinishing());
        // The report is fetched from the backend directly; its first entry must be the purchase
        // just saved, with a photo path under /uploads/.
        String laporan = Ion.with(app).load("https://app-server.example/api/member/laporan")
                .setBodyParameter("nip", nip).asString().get();
        JSONObject last = new JSONObject(laporan).getJSONArray("data").getJSONObject(0);
        assertEquals("Bakso 2 porsi", last.getString("nama"));
        assertTrue(last.getString("foto").startsWith("/uploads/"));
    }

    @Test
    public void recentListsStoredNipWithFrequencyAndOpensDetail() {
        AppUtils.putPreference(app, "nip", "198503152010011001");
        RecentActivity r = Robolectric.buildActivity(RecentActivity.class).setup().get();
        RecyclerView list = r.findViewById(R.id.listRecent);
        TestSupport.waitFor(() -> list.getAdapter() != null);
        // The stored member's recent purchases cover two UMKMs, each row showing how often it was
        // bought, 2 then 1.
        assertEquals(2, list.getAdapter().getItemCount());
        View first = row(list, 0);
        assertEquals("Batik Tulis Celaket", text(first, R.id.txtNama));
        assertEquals("2", text(first, R.id.txtFreq));
        assertEquals("1", text(row(list, 1), R.id.txtFreq));
        // Tapping a row opens that UMKM's detail by id, and the back image finishes the activity.
        first.performClick();
        Intent detail = shadowOf(r).getNextStartedActivity();
        assertEquals(DetailUMKMActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("2", detail.getStringExtra("id"));
        r.findViewById(R.id.imgBack).performClick();
        assertTrue(r.isFinishing());
    }
}
