/*
 * Validates the UMKM form on UMKMActivity and uploads it as a multipart request when the dialog
 * button is pressed. All four required inputs are checked before giving up, so every missing one
 * shows its error at once. A non-cancelable loading dialog is shown next. Then one of two request
 * shapes is built, depending on hasPhoto, and KontribusiResponseHandler receives the reply and
 * dismisses the dialog. UploadProgressListener feeds percentages into that dialog only on the
 * photo path.
 */
package app.listeners;

import android.content.DialogInterface;
import android.util.Log;

import app.draneza.ui.AppUtils;

import com.brarito.draneza.activity.UMKMActivity;
import com.koushikdutta.async.http.body.StringPart;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;

import dialogs.LoadingDialog;

import java.io.File;

public final class UMKMSaveListener implements DialogInterface.OnClickListener {

    public final UMKMActivity activity;

    public UMKMSaveListener(UMKMActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String name = this.activity.nameField.getText().toString().trim();
        String alamat = this.activity.addressField.getText().toString().trim();
        String deskripsi = this.activity.descriptionField.getText().toString().trim();

        // The checks do not return early, and each later failing check takes focus. With name and
        // district both empty, both fields show errors and focus ends on the district field.
        if (name.isEmpty()) {
            this.activity.nameField.setError("Isikan nama UMKM");
            this.activity.nameField.requestFocus();
        }
        if (this.activity.categoryCode.isEmpty()) {
            this.activity.categoryField.setError("Pilih kategori UMKM");
            this.activity.categoryField.requestFocus();
        }
        if (this.activity.districtCode.isEmpty()) {
            this.activity.districtField.setError("Pilih Kecamatan UMKM");
            this.activity.districtField.requestFocus();
        }
        if (this.activity.villageCode.isEmpty()) {
            this.activity.villageField.setError("Pilih Kelurahan UMKM");
            this.activity.villageField.requestFocus();
        }
        // Single exit after all errors are set: nothing is sent unless the name and the three
        // codes are non-empty. Address and description may be empty.
        if (name.isEmpty() || this.activity.categoryCode.isEmpty() || this.activity.districtCode.isEmpty()
                || this.activity.villageCode.isEmpty()) {
            return;
        }

        // The "nip" part comes from preferences, not from the form.
        String nip = AppUtils
                .getPreference(this.activity.activity, "nip");
        Log.d("TS:", "Loading: https://backend.example/api/member/umkm");
        Log.d("DOREQ", "https://backend.example/api/member/umkm");

        LoadingDialog.LoadingDialogBuilder dialogBuilder = new LoadingDialog.LoadingDialogBuilder(this.activity.activity);
        dialogBuilder.message = "Uploading...";
        dialogBuilder.showProgressPercent = true;
        // Paired with UploadProgressListener, which reports whole percentages; progress starts at
        // 0 below.
        dialogBuilder.progress(100, false);
        // Neither setting lets the user close the dialog, so it stays until
        // KontribusiResponseHandler dismisses it once the reply arrives.
        dialogBuilder.cancelable = false;
        dialogBuilder.cancelOnTouchOutside = false;
        LoadingDialog progressDialog = new LoadingDialog(dialogBuilder);
        progressDialog.setProgress(0);
        progressDialog.show();

        KontribusiResponseHandler responseHandler = new KontribusiResponseHandler(this.activity, progressDialog);
        Builders.Any.M request;
        // Photo path: adds the image file part, a 15000 ms (15 s) timeout, upload progress and a
        // "logo" part that holds only the file's name.
        if (this.activity.hasPhoto) {
            String filePath = this.activity.photoHelper.imageFile.getAbsolutePath();
            Builders.Any.B umkmRequest = Ion.with(this.activity.activity).load("https://backend.example/api/member/umkm");
            umkmRequest.setTimeout(15000);
            umkmRequest.uploadProgress(new UploadProgressListener(progressDialog));
            // The text parts match the no-photo branch; latitude and longitude become text through
            // string concatenation.
            request = umkmRequest.setMultipartFile("image", new File(filePath))
                    .addMultipartParts(new StringPart("id", this.activity.id))
                    .addMultipartParts(new StringPart("nip", nip))
                    .addMultipartParts(new StringPart("nama", name))
                    .addMultipartParts(new StringPart("alamat", alamat))
                    .addMultipartParts(new StringPart("lat", "" + this.activity.latitude))
                    .addMultipartParts(new StringPart("lng", "" + this.activity.longitude))
                    .addMultipartParts(new StringPart("kategori", this.activity.categoryCode))
                    .addMultipartParts(new StringPart("kecamatan", this.activity.districtCode))
                    .addMultipartParts(new StringPart("kelurahan", this.activity.villageCode))
                    .addMultipartParts(new StringPart("deskripsi", deskripsi))
                    .addMultipartParts(new StringPart("logo", this.activity.photoHelper.imageFile.getName()));
        } else {
            // This path sends the same text parts with no file, no timeout override and no
            // progress callback, so the dialog stays at 0 until the reply arrives.
            Builders.Any.B umkmRequest = Ion.with(this.activity.activity).load("https://backend.example/api/member/umkm");
            umkmRequest.addMultipartParts(new StringPart("id", this.activity.id));
            umkmRequest.addMultipartParts(new StringPart("nip", nip));
            request = umkmRequest.addMultipartParts(new StringPart("nama", name))
                    .addMultipartParts(new StringPart("alamat", alamat))
                    .addMultipartParts(new StringPart("lat", "" + this.activity.latitude))
                    .addMultipartParts(new StringPart("lng", "" + this.activity.longitude))
                    .addMultipartParts(new StringPart("kategori", this.activity.categoryCode))
                    .addMultipartParts(new StringPart("kecamatan", this.activity.districtCode))
                    .addMultipartParts(new StringPart("kelurahan", this.activity.villageCode))
                    .addMultipartParts(new StringPart("deskripsi", deskripsi));
        }
        // The request starts here; the handler runs when the reply arrives or the request fails.
        request.asString().setCallback(responseHandler);
    }
}
