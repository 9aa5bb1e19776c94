/*
 * Opens the profile screen the way a user does, from the home tab's profile image on MainActivity,
 * and checks how it fills its fields from the backend, its golongan and unit pickers, photo
 * picking through the content resolver, saving and logout. open() is the shared entry: it starts
 * the backend, stores the member's nip, waits for the config lists, then builds ProfileActivity
 * from the intent MainActivity started. After a save the screen sends the refreshprofile command
 * as a "TS:" broadcast, which the test catches with its own receiver.
 */
package com.brarito.draneza.profile;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.*;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.draneza.ui.AppUtils;
import com.brarito.draneza.R;
import com.brarito.draneza.TestSupport;
import com.brarito.draneza.activity.*;
import java.io.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

/** Job 15: the profile, opened from the home tab's profile image. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    /**
     * The nip of the member whose profile the backend returns; it is stored before MainActivity
     * starts so every request uses it.
     */
    static final String GILANG = "199407072020122007";
    Application app = RuntimeEnvironment.getApplication();

    ProfileActivity open() {
        TestSupport.startBackend();
        AppUtils.putPreference(app, "nip", GILANG);
        // Cleared so the wait below means this main screen's config request has finished, not an
        // earlier test's.
        AppUtils.unitArray = null;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.waitFor(() -> AppUtils.unitArray != null);
        main.beranda.getView().findViewById(R.id.imgProfile).performClick();
        ShadowActivity.IntentForResult next = shadowOf(main).getNextStartedActivityForResult();
        // 526 is the request code MainActivity uses for the profile, whose result MainShellTest
        // checks.
        assertEquals(526, next.requestCode);
        ProfileActivity p = Robolectric.buildActivity(ProfileActivity.class, next.intent).setup().get();
        // The name field fills only after the profile request returns, so this waits for the
        // backend's answer.
        TestSupport.waitFor(() -> p.nameField.length() > 0);
        return p;
    }

    /**
     * Clicks a button and returns the message of the first alert dialog shown after it, telling it
     * apart from the dialog already shown by identity.
     */
    static String messageAfter(View button) {
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        button.performClick();
        TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /**
     * Registers the given bytes under a content URI, clicks the photo field, checks that a gallery
     * pick was started and answers it with that URI, so the activity reads exactly these bytes.
     */
    void pick(ProfileActivity p, String name, byte[] data) {
        Uri uri = Uri.parse("content://photos/" + name);
        shadowOf(app.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(data));
        p.photoField.performClick();
        Intent gallery = shadowOf(p).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        shadowOf(p).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(uri));
    }

    @Test
    public void fillsPicksPhotoAndSaves() {
        ProfileActivity p = open();
        assertEquals("Gilang Ramadhan|" + GILANG + "|III/c|Kecamatan Klojen|gilang@members.example|081234567807",
                p.nameField.getText() + "|" + p.nipField.getText() + "|" + p.golonganField.getText() + "|"
                        + p.unitField.getText() + "|" + p.emailField.getText() + "|" + p.phoneField.getText());
        // A null key listener means the nip can't be typed into.
        assertNull(p.nipField.getKeyListener());

        // The pickers list the cached config with the current id checked; a choice sets field and id.
        p.golonganField.performClick();
        ListView list = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Five golongan rows, matching MainShellTest's config count, with row 3 checked as the
        // member's current golongan; choosing row 0 sets its text and id 1, and the unit pick at
        // row 1 sets id 2.
        assertEquals(5, list.getCount());
        assertEquals(3, list.getCheckedItemPosition());
        list.performItemClick(null, 0, 0);
        assertEquals("II/a|1", p.golonganField.getText() + "|" + p.golonganId);
        p.unitField.performClick();
        list = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(3, list.getCheckedItemPosition());
        list.performItemClick(null, 1, 1);
        assertEquals("Dinas Pendidikan|2", p.unitField.getText() + "|" + p.unitId);

        // An undecodable pick says so; a picture is scaled, saved by PhotoHelper and previewed.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        // With invalid data disallowed, Robolectric's decoder fails on these three bytes, so the
        // activity gets no bitmap and shows its error.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        pick(p, "broken", new byte[]{1, 2, 3});
        TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
        assertEquals("Can't get image", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 1600 by 800 picture whose preview is expected to be 1024 wide, so the activity scales
        // it down before saving and showing it.
        Bitmap.createBitmap(1600, 800, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        pick(p, "face", png.toByteArray());
        TestSupport.waitFor(() -> p.photoChanged);
        assertEquals(p.imageHelper.imageFile.getName(), p.photoField.getText().toString());
        assertEquals(1024, ((android.graphics.drawable.BitmapDrawable) p.photoPreview.getDrawable()).getBitmap().getWidth());

        // An empty name is flagged and nothing is sent.
        p.nameField.setText(" ");
        // The blank name is caught before any request, so no loading dialog appears.
        p.findViewById(R.id.btnSave).performClick();
        assertEquals("Isikan nama Anda", p.nameField.getError().toString());
        assertFalse(ShadowDialog.getLatestDialog() instanceof dialogs.LoadingDialog);

        // A one-element array lets the anonymous receiver record the command it hears.
        String[] command = new String[1];
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                command[0] = intent.getStringExtra("command");
            }
        }, new IntentFilter("TS:"));
        p.nameField.setText("Gilang R");
        assertEquals("Profil berhasil disimpan", messageAfter(p.findViewById(R.id.btnSave)));
        assertEquals("refreshprofile", command[0]);
        // After the save the stored image path is the server's upload path, not the local file.
        assertTrue(AppUtils.getPreference(app, "image").startsWith("/uploads/"));
        assertFalse(p.isFinishing());
        // The negative button of the success dialog closes the profile.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        TestSupport.waitFor(p::isFinishing);
    }

    @Test
    public void logoutClearsNipAndImage() {
        ProfileActivity p = open();
        // The cancel button asks to log out; confirming clears nip and image, sets RESULT_OK and
        // finishes.
        p.findViewById(R.id.btnBatal).performClick();
        TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Logout Aplikasi?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(p::isFinishing);
        // Both keys read as empty, so joined they give just the separator.
        assertEquals("|", AppUtils.getPreference(app, "nip") + "|" + AppUtils.getPreference(app, "image"));
        assertEquals(Activity.RESULT_OK, shadowOf(p).getResultCode());
        assertTrue(p.isFinishing());
    }
}
