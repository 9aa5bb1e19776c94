/*
 * Screen for entering a transaction against a place whose id, name, address, image URL and rating
 * arrive as intent extras, together with a date, a total and an optional photo. A photo comes from
 * one of two places. The camera writes into a timestamped file prepared by the capture click and
 * returns under request code 1526. A content Uri delivered under code 1530 is decoded off the main
 * thread by ImageLoadTask. Both paths end in showPhoto, which swaps the picker layout for the
 * photo layout and sets hasPhoto; the delete icon reverses that swap.
 */
package com.brarito.draneza.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.brarito.draneza.R;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import com.koushikdutta.ion.Ion;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Date;

import app.listeners.TransDatePickHolder;
import app.listeners.TransSubmitClickListener;

import app.draneza.ui.AppUtils;
import app.draneza.ui.PhotoHelper;

public class TransActivity extends androidx.appcompat.app.AppCompatActivity {
    public EditText nameField, dateField, totalField, uploadButton, captureButton, fileNameField;
    public ImageView previewImage, takenImage;
    public LinearLayout pickerLayout, photoLayout;
    public TransActivity activity;
    /**
     * Filled from intent extras in onCreate, which overwrites these initial values with whatever
     * getStringExtra returns.
     */
    public String id = "", name = "", address = "", imageUrl = "", rating = "0", selectedDate = "";
    /**
     * Its imageFile and thumbFile are created by the capture click, and showPhoto reads imageFile
     * for the displayed file name.
     */
    public PhotoHelper photoHelper = PhotoHelper.DEFAULT;
    /**
     * True only while a photo is displayed: set by showPhoto for a non-null bitmap and cleared by
     * the delete icon.
     */
    public boolean hasPhoto = false;

    /**
     * Shows a decoded photo by hiding the picker and revealing the photo layout with the image and
     * its file name. A null bitmap shows an error dialog instead and leaves hasPhoto and the
     * layouts as they were.
     */
    public final void showPhoto(Bitmap bitmap) {
        if (bitmap != null) {
            hasPhoto = true;
            photoLayout.setVisibility(View.VISIBLE);
            pickerLayout.setVisibility(View.GONE);
            fileNameField.setText(photoHelper.imageFile.getName());
            takenImage.setImageBitmap(bitmap);
        } else {
            AppUtils.showMessageDialog(activity, "Can't get image");
        }
    }

    public static final int defaultCode = 0;

    //--------------------------------------- CAMERA FRAGMENTS ----------------------------------------
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 1526 is the camera request started by the capture click, while code 1530 carries a
        // picked image's content Uri in data. Results other than RESULT_OK, such as a cancelled
        // pick, are ignored.
        switch (requestCode) {
            case 1526:
                if (resultCode == RESULT_OK) {
                    // When external storage is not mounted, the captured file is not read and the
                    // gallery is opened instead.
                    if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        photoHelper.openGallery(this);
                    } else {
                        // free space on external storage in gigabytes
                        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
                        // Available blocks times block size gives free bytes, divided by 2^30 for
                        // gigabytes; for example, 10,000 blocks of 4096 bytes is 40,960,000 bytes,
                        // about 0.038 GB.
                        double freeGigabytes = (double) stat.getAvailableBlocks() * stat.getBlockSize() / 1.073741824E9;
                        // The 0.02 GB floor is about 21.5 MB, so the 0.038 GB example passes,
                        // while 5,000 such blocks (about 0.019 GB) would be reported as not enough
                        // memory.
                        boolean hasEnoughSpace = freeGigabytes > 0.02;
                        if (hasEnoughSpace) {
                            Bitmap incomingImage;
                            try {
                                incomingImage = photoHelper.readCapturedImage(activity);
                            } catch (OutOfMemoryError exception) {
                                AppUtils.showMessageDialog(activity, "Not enough memory");
                                // This break leaves the switch and skips showPhoto, so no second
                                // dialog for a null image follows the memory message.
                                break;
                            }
                            showPhoto(incomingImage);
                        } else {
                            AppUtils.showMessageDialog(activity, "Not enough memory");
                        }
                    }
                }
                break;
            case 1530:
                if (resultCode == RESULT_OK) {
                    // Decoding is handed to ImageLoadTask so the image is read and processed on a
                    // background thread rather than the main thread.
                    new ImageLoadTask().execute(data.getData());
                }
        }
    }

    /**
     * Decodes the image behind a content Uri on a background thread, passes it through
     * photoHelper.processImage, and hands the result to showPhoto on the main thread.
     */
    public final class ImageLoadTask extends AsyncTask<Uri, Void, Bitmap> {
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
                    // A null stream from the resolver skips decoding and leaves bitmap null, which
                    // showPhoto reports as an error.
                    bitmap = BitmapFactory.decodeStream(input);
                    input.close();
                    bitmap = photoHelper.processImage(activity, bitmap);
                }
            } catch (Exception e) {
            } catch (OutOfMemoryError e) {
                // An OutOfMemoryError is an Error, not an Exception, so it needs its own catch.
                // Bitmap then keeps whatever value it had: null if decoding itself failed, or the
                // unprocessed bitmap if only processImage failed.
                System.gc();
            }
            return bitmap;
        }

        @Override
        public final void onPostExecute(Bitmap bitmap) {
            // Runs on the main thread, so showPhoto may update the views here.
            showPhoto(bitmap);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trans);
        activity = this;

        // get add params
        id = getIntent().getStringExtra("id");
        name = getIntent().getStringExtra("nama");
        address = getIntent().getStringExtra("alamat");
        imageUrl = getIntent().getStringExtra("image");
        rating = getIntent().getStringExtra("rating");

        // bind controls
        TextView txtTitle = findViewById(R.id.txtTitleTrans);
        TextView txtAlamat = findViewById(R.id.txtAlamat);
        TextView txtRating = findViewById(R.id.txtRating);
        // Header views show the place details from the extras and are held only locally because
        // nothing updates them afterwards.
        txtTitle.setText(name);
        txtAlamat.setText(address);
        txtRating.setText(rating);

        nameField = findViewById(R.id.txtNama);
        dateField = findViewById(R.id.txtTanggal);
        totalField = findViewById(R.id.txtTotal);
        uploadButton = findViewById(R.id.btnUpload);
        captureButton = findViewById(R.id.btnPick);
        previewImage = findViewById(R.id.imgPreview);
        takenImage = findViewById(R.id.imgTaken);
        fileNameField = findViewById(R.id.txtFile);
        pickerLayout = findViewById(R.id.lyrPicker);
        photoLayout = findViewById(R.id.lyrPhoto);

        // load and set image
        Ion.with(previewImage).load(imageUrl);

        // photo upload field
        uploadButton.setKeyListener(null);
        // With key input removed, the EditText cannot be typed into and works only as a tap target
        // that opens the gallery.
        uploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photoHelper.openGallery(activity);
            }
        });

        // photo capture field
        captureButton.setKeyListener(null);
        captureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One timestamp names both files, so an image and its thumbnail from the same
                // capture share a prefix, as in <stamp>.jpg and <stamp>_thumb.jpg.
                String timeStamp = PhotoHelper.TIMESTAMP_FORMAT.format(new Date());
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    try {
                        // The photo goes in the app-specific pictures directory. An exception here
                        // is swallowed and leaves imageFile at its previous value.
                        photoHelper.imageFile = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), timeStamp + ".jpg");
                    } catch (Exception e) {
                    }
                    try {
                        // Each file is created empty if absent; an IOException is ignored and the
                        // capture still starts.
                        if (!photoHelper.imageFile.exists()) {
                            photoHelper.imageFile.createNewFile();
                        }
                    } catch (IOException e) {
                    }
                    photoHelper.thumbFile = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), timeStamp + "_thumb.jpg");
                    try {
                        if (!photoHelper.thumbFile.exists()) {
                            photoHelper.thumbFile.createNewFile();
                        }
                    } catch (IOException e) {
                    }
                    // Both full paths are stored as preferences under fixed keys, so they can be
                    // looked up by key outside this activity's fields.
                    AppUtils.putPreference(activity, "pref_image_name", photoHelper.imageFile.toString());
                    AppUtils.putPreference(activity, "pref_image_thumb_name", photoHelper.thumbFile.toString());
                } else {
                    photoHelper.handleNoStorage(activity);
                }
                // FileProvider resolves this authority only if a provider declared with the
                // package name plus ".provider" exists. The resulting content Uri is where the
                // camera app writes.
                String authority = activity.getApplicationContext().getPackageName() + ".provider";
                Uri photoUri = FileProvider.getUriForFile(activity, authority, photoHelper.imageFile);
                // "output" is the standard camera output-location key, so the full image goes to
                // imageFile, and the result comes back under code 1526 in onActivityResult.
                activity.startActivityForResult(new Intent("android.media.action.IMAGE_CAPTURE").putExtra("output", photoUri), 1526);
            }
        });

        // show calendar field
        dateField.setKeyListener(null);
        dateField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Initialize a new date picker dialog fragment
                Calendar now = Calendar.getInstance();
                // TransDatePickHolder receives the picked date. The dialog opens on today's year,
                // month and day, taken from the same Calendar that is later used as the minimum
                // date.
                DatePickerDialog datePicker = DatePickerDialog.newInstance(
                        new TransDatePickHolder(activity),
                        now.get(Calendar.YEAR),
                        now.get(Calendar.MONTH),
                        now.get(Calendar.DAY_OF_MONTH)
                );

                // Use light theme
                datePicker.setThemeDark(false);

                // Set accent color
                int primaryColor = getResources().getColor(R.color.colorPrimary);
                // Rebuilding the colour with alpha 255 keeps the red, green and blue of
                // colorPrimary but forces it fully opaque.
                datePicker.setAccentColor(Color.argb(
                        255,
                        Color.red(primaryColor),
                        Color.green(primaryColor),
                        Color.blue(primaryColor))
                );

                // Only allow dates from today onward
                datePicker.setMinDate(now);

                datePicker.show(getSupportFragmentManager(), "Datepickerdialog");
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

        // image deleter
        View btnDelete = findViewById(R.id.imgDeleter);
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deleting only resets the flag and layouts; the files on disk and the bitmap in
                // takenImage stay until a new photo replaces the image.
                hasPhoto = false;
                photoLayout.setVisibility(View.GONE);
                pickerLayout.setVisibility(View.VISIBLE);
            }
        });

        // save button
        View btnSave = findViewById(R.id.btnSave);
        // Saving is delegated to TransSubmitClickListener, which is given this activity.
        btnSave.setOnClickListener(new TransSubmitClickListener(this));

        // make status bar transparan
        AppUtils.colorStatusBar(this);
    }
}
