/*
 * Handles the photo a form uploads: openGallery asks for a picked image, and processImage or
 * readCapturedImage scale a bitmap and write it as a JPEG whose File is kept in imageFile for the
 * upload. DEFAULT is one shared instance, so every screen using it sees the same imageFile.
 */
package app.draneza.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.fragment.app.FragmentActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Picks, scales and stores the photo that a form uploads. imageFile is the file sent; the gallery
 * result comes back with request code 1530.
 */
public final class PhotoHelper {
    public static final PhotoHelper DEFAULT = new PhotoHelper();
    /**
     * Files are named to the second, so two photos saved in the same second get the same name and
     * the later one overwrites the earlier.
     */
    public static final SimpleDateFormat TIMESTAMP_FORMAT = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH);
    /**
     * Longest side, in pixels, of a stored photo.
     */
    public static final int MAX_SIZE = 1024;

    public File imageFile;
    public File thumbFile;

    public final void openGallery(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        activity.startActivityForResult(intent, 1530);
    }

    /**
     * Scales bitmap down to MAX_SIZE and saves it as a new JPEG in imageFile. Returns the scaled
     * bitmap, or null for a null bitmap.
     */
    public final Bitmap processImage(Context context, Bitmap bitmap) throws IOException {
        if (bitmap == null) {
            return null;
        }
        // The longer side sets the factor, capped at 1 so small images are never enlarged:
        // 4000x3000 gives 0.256 and so 1024x768, while 800x600 keeps its size.
        float scale = Math.min(1f, (float) MAX_SIZE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        // Math.max keeps each side at least 1 pixel: for 5000x2 the height scales to 0.41, which
        // would round to 0.
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        // imageFile is replaced before writing, so after readCapturedImage it points to the scaled
        // copy, not to the camera's file.
        imageFile = new File(context.getExternalFilesDir(null), TIMESTAMP_FORMAT.format(new Date()) + ".jpg");
        FileOutputStream out = new FileOutputStream(imageFile);
        scaled.compress(Bitmap.CompressFormat.JPEG, 85, out);
        out.close();
        return scaled;
    }

    /**
     * Reads the camera's picture from imageFile, or from the path kept in the preferences when the
     * activity was recreated, and stores it scaled.
     */
    public final Bitmap readCapturedImage(Activity activity) {
        if (imageFile == null) {
            imageFile = new File(AppUtils.getPreference(activity, "pref_image_name"));
        }
        try {
            // decodeFile gives null for a missing or unreadable file, and processImage then
            // returns null.
            return processImage(activity, BitmapFactory.decodeFile(imageFile.getAbsolutePath()));
        } catch (IOException e) {
            return null;
        }
    }

    public final void handleNoStorage(FragmentActivity activity) {
        AppUtils.showMessageDialog(activity, "Media penyimpanan tidak tersedia");
    }
}
