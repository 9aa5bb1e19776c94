/*
 * Runs when the user confirms the save prompt on TransActivity. It validates the form and opens an
 * upload dialog. It then posts a multipart request to the savetrans endpoint with idumkm, nip,
 * nama, tanggal and total, and adds the photo file as image when hasPhoto is set. The raw reply
 * goes to TransSaveCallback, which closes the dialog and reports the result.
 */
package app.listeners;

import android.content.DialogInterface;
import android.util.Log;

import app.draneza.ui.AppUtils;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.async.http.body.StringPart;

import com.brarito.draneza.activity.TransActivity;

import dialogs.LoadingDialog;

import java.io.File;

import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;

public final class TransSaveConfirmListener implements DialogInterface.OnClickListener {
    public final TransActivity activity;

    public TransSaveConfirmListener(TransActivity activity) { this.activity = activity; }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The date comes from selectedDate. Checks run name, date, total, and the first empty one
        // stops the save.
        String nama, tanggal, total;
        // Name and total are trimmed, so input made only of spaces counts as empty and blocks the
        // save.
        nama = activity.nameField.getText().toString().trim();
        tanggal = activity.selectedDate;
        total = activity.totalField.getText().toString().trim();
        if (nama.isEmpty()) {
            activity.nameField.setError("Isikan nama produk belanja");
            activity.nameField.requestFocus();
            return;
        }
        if (activity.selectedDate.isEmpty()) {
            AppUtils.showMessageDialog(activity.activity, "Pilih tanggal transaksi");
            return;
        }
        if (total.isEmpty()) {
            activity.totalField.setError("Isikan total belanja");
            activity.totalField.requestFocus();
            return;
        }
        // nip comes from stored preferences, not from the form.
        String nip = AppUtils.getPreference(activity.activity, "nip");
        String apiUrl = "https://app-server.example/api/member/savetrans";
        Log.d("TS:", "Loading: " + apiUrl);
        Log.d("DOREQ", apiUrl);
        // The dialog is built to show percent progress and with its cancel flags turned off. It
        // starts at 0 so that upload progress can move it toward 100.
        LoadingDialog.LoadingDialogBuilder dialogBuilder = new LoadingDialog.LoadingDialogBuilder(activity.activity);
        dialogBuilder.message = "Uploading...";
        dialogBuilder.showProgressPercent = true;
        dialogBuilder.progress(100, false);
        dialogBuilder.cancelable = false;
        dialogBuilder.cancelOnTouchOutside = false;
        LoadingDialog loadingDialog = new LoadingDialog(dialogBuilder);
        loadingDialog.setProgress(0);
        loadingDialog.show();

        final FutureCallback callback = new TransSaveCallback(activity, loadingDialog);
        Builders.Any.M request;
        // Only this branch sets the 15000 ms timeout and attaches TransUploadProgressListener. The
        // text-only request keeps Ion's defaults, and its dialog stays at 0 until the callback
        // dismisses it.
        if (activity.hasPhoto) {
            String filePath = activity.photoHelper.imageFile.getAbsolutePath();
            Builders.Any.B transRequest = Ion.with(activity.activity)
                    .load(apiUrl);
            transRequest.setTimeout(15000);
            transRequest.uploadProgress(new TransUploadProgressListener(loadingDialog));
            // The photo goes under the part name image, followed by the same five text parts that
            // the other branch sends.
            request = transRequest.setMultipartFile("image", new File(filePath))
                    .addMultipartParts(new StringPart("idumkm", activity.id))
                    .addMultipartParts(new StringPart("nip", nip))
                    .addMultipartParts(new StringPart("nama", nama))
                    .addMultipartParts(new StringPart("tanggal", activity.selectedDate))
                    .addMultipartParts(new StringPart("total", total));
        } else {
            // Without a photo, the same fields are still sent as multipart string parts, so the
            // form has the same shape in both branches except for image.
            Builders.Any.B transRequest = Ion.with(activity.activity)
                    .load(apiUrl);
            transRequest.addMultipartParts(new StringPart("idumkm", activity.id));
            transRequest.addMultipartParts(new StringPart("nip", nip));
            request = transRequest.addMultipartParts(new StringPart("nama", nama))
                    .addMultipartParts(new StringPart("tanggal", tanggal))
                    .addMultipartParts(new StringPart("total", total));
        }
        // asString passes the response body as a String, which TransSaveCallback then parses as
        // JSON.
        request.asString().setCallback(callback);
    }
}
