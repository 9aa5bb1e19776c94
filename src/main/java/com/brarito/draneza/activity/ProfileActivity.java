/*
 * Shows and edits the profile of the stored user. onCreate sends the stored "nip" to
 * "/getprofile", whose reply RequestCallback handles, and turns the NIP, photo, golongan and unit
 * fields into read-only tap targets. The two pickers list names from AppUtils.golonganArray and
 * AppUtils.unitArray and rebuild golonganIds or unitIds in the same order. A result under request
 * code 1530 is decoded off the main thread by PhotoLoadTask, which fills the photo field and
 * preview. The save button goes through ViewClickDispatcher, and the cancel button asks before
 * logging out.
 */
package com.brarito.draneza.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import callbacks.RequestCallback;
import app.listeners.ProfileLevelPickListener;
import app.listeners.ProfileRegionPickListener;
import app.listeners.ViewClickDispatcher;
import app.draneza.ui.ApiGetTask;
import app.draneza.ui.AppUtils;
import app.draneza.ui.BaseSubmitRequest;
import app.draneza.ui.PhotoHelper;

import com.brarito.draneza.R;

import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import com.koushikdutta.async.http.BasicNameValuePair;

public class ProfileActivity extends AppCompatActivity {
    /**
     * The same object as this, set in onCreate and used as the Context by the listeners and
     * PhotoLoadTask.
     */
    public ProfileActivity context;
    public static final int DEFAULT_POSITION = 0;
    public PhotoHelper imageHelper = PhotoHelper.DEFAULT;
    /**
     * Starts false and is set true by PhotoLoadTask only after an image decodes without error.
     */
    public boolean photoChanged = false;

    public EditText nameField;
    public EditText nipField;
    public EditText golonganField;
    public EditText unitField;
    public EditText emailField;
    public EditText phoneField;
    public EditText photoField;
    public ImageView photoPreview;

    /**
     * Rebuilt each time its picker opens, and kept in the same index order as the names shown in
     * the dialog.
     */
    public ArrayList<String> golonganIds;
    public ArrayList<String> unitIds;
    /**
     * The ids of the current selections; "0" leaves no picker row checked unless some item has the
     * id "0".
     */
    public String golonganId = "0";
    public String unitId = "0";

    /**
     * Decodes the picked image URI on a background thread and applies it on the UI thread; any
     * exception or OutOfMemoryError yields null, which onPostExecute reports as "Can't get image".
     */
    public final class PhotoLoadTask extends AsyncTask<Uri, Void, Bitmap> {
        public Bitmap bitmap;

        @Override
        public final Bitmap doInBackground(Uri... uris) {
            try {
                // Only uris[0] is read; if the resolver returns a null stream, bitmap stays null
                // for a fresh task.
                InputStream inputStream = context.getContentResolver().openInputStream(uris[0]);
                if (inputStream != null) {
                    bitmap = BitmapFactory.decodeStream(inputStream);
                    inputStream.close();
                    bitmap = imageHelper.processImage(context, bitmap);
                }
            } catch (Exception ignored) {
                bitmap = null;
            } catch (OutOfMemoryError ignored) {
                // System.gc is only a request, and the task still returns null so that the failure
                // is reported.
                System.gc();
                bitmap = null;
            }
            return bitmap;
        }

        @Override
        public final void onPreExecute() {
        }

        @Override
        public final void onPostExecute(Bitmap result) {
            if (result != null) {
                photoField.setText(imageHelper.imageFile.getName());
                photoChanged = true;
                photoPreview.setImageBitmap(result);
            } else {
                AppUtils.showMessageDialog(context, "Can't get image");
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        context = this;

        nameField = findViewById(R.id.txtNama);
        nipField = findViewById(R.id.txtNIP);
        golonganField = findViewById(R.id.txtGolongan);
        unitField = findViewById(R.id.txtUnit);
        emailField = findViewById(R.id.txtEmail);
        phoneField = findViewById(R.id.txtHP);
        photoField = findViewById(R.id.txtFoto);
        photoPreview = findViewById(R.id.imgPreview);

        // With no key listener the field cannot be typed into, but it still takes clicks.
        nipField.setKeyListener(null);
        photoField.setKeyListener(null);
        photoField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imageHelper.openGallery(context);
            }
        });

        golonganField.setKeyListener(null);
        golonganField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<String> names = new ArrayList<>();
                String itemId;
                // -1 leaves no row checked when no item's id equals golonganId. Example: items
                // with ids "3" and "7" and a golonganId of "7" give selectedIndex 1.
                int selectedIndex = -1;

                try {
                    golonganIds = new ArrayList<>();

                    // A JSONException ends the loop at the first bad item, and the dialog still
                    // opens with the names read before it.
                    for (int i = 0; i < AppUtils.golonganArray.length(); i++) {
                        JSONObject item = AppUtils.golonganArray.getJSONObject(i);

                        names.add(item.getString("nama"));
                        itemId = item.getString("id");
                        golonganIds.add(itemId);

                        if (itemId.equals(golonganId)) {
                            selectedIndex = i;
                        }
                    }
                } catch (JSONException ignored) {
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Pilih Golongan");
                builder.setSingleChoiceItems(names.toArray(new String[0]), selectedIndex, new ProfileLevelPickListener(context, view, names));
                builder.show();
            }
        });

        unitField.setKeyListener(null);
        unitField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<String> names = new ArrayList<>();
                String itemId;
                // Same scheme as the golongan picker, over unitArray and unitIds.
                int selectedIndex = -1;

                try {
                    unitIds = new ArrayList<>();

                    for (int i = 0; i < AppUtils.unitArray.length(); i++) {
                        JSONObject item = AppUtils.unitArray.getJSONObject(i);

                        names.add(item.getString("nama"));
                        itemId = item.getString("id");
                        unitIds.add(itemId);

                        if (itemId.equals(unitId)) {
                            selectedIndex = i;
                        }
                    }
                } catch (JSONException ignored) {
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Pilih Unit Kerja");
                builder.setSingleChoiceItems(names.toArray(new String[0]), selectedIndex, new ProfileRegionPickListener(context, view, names));
                builder.show();
            }
        });

        // The profile is looked up only by the stored "nip" preference.
        final ArrayList params = new ArrayList();
        String nip = AppUtils.getPreference(context, "nip");

        params.add(new BasicNameValuePair("nip", nip));

        BaseSubmitRequest task = new ApiGetTask(context, "/getprofile", params);
        task.submitWithCallback(new RequestCallback(1, this, task));

        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.btnSave).setOnClickListener(new ViewClickDispatcher(2, this));
        findViewById(R.id.btnBatal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogInterface.OnClickListener dialogOKHandler = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Clears only "nip" and "image", then returns RESULT_OK to whatever
                        // started this screen for a result.
                        AppUtils.putPreference(context, "nip", "");
                        AppUtils.putPreference(context, "image", "");
                        setResult(RESULT_OK);
                        finish();
                    }
                };
                AppUtils.showConfirmDialog(context, "Logout Aplikasi?", dialogOKHandler, new DismissClickListener());
            }
        });

        AppUtils.colorStatusBar(this);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1530: {
                // Only with RESULT_OK is the returned URI decoded, and any other result is
                // ignored.
                if (resultCode == RESULT_OK) {
                    new PhotoLoadTask().execute(data.getData());
                    return;
                }
                break;
            }
        }
    }
}
