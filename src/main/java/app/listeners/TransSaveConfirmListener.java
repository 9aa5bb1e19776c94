package app.listeners;

import android.content.DialogInterface;
import android.util.Log;

import app.draneza.ui.AppUtils;

import body.FormParam;

import com.brarito.draneza.activity.TransActivity;

import dialogs.LoadingDialog;

import java.io.File;

import multipart.MultipartRequest;

import net.ApiRequest;
import net.HttpClientFactory;

import v4.ApiCall;
import v4.JsonCallback;

/**
 * Checks the transaction form, then uploads it to savetrans.
 */
public final class TransSaveConfirmListener implements DialogInterface.OnClickListener {
    public final TransActivity activity;

    public TransSaveConfirmListener(TransActivity activity) { this.activity = activity; }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The date comes from imageName. Checks run name, date, total, and the first empty one
        // stops the save.
        String nama, tanggal, total;
        nama = activity.nameField.getText().toString().trim();
        tanggal = activity.imageName;
        total = activity.totalField.getText().toString().trim();
        if (nama.isEmpty()) {
            activity.nameField.setError("Isikan nama produk belanja");
            activity.nameField.requestFocus();
            return;
        }
        if (activity.imageName.isEmpty()) {
            AppUtils.showMessageDialog(activity.activity, "Pilih tanggal transaksi");
            return;
        }
        if (total.isEmpty()) {
            activity.totalField.setError("Isikan total belanja");
            activity.totalField.requestFocus();
            return;
        }
        String nip = AppUtils.getPreference(activity.activity, "nip");
        String apiUrl = "https://app-server.example/api/member/savetrans";
        Log.d("TS:", "Loading: " + apiUrl);
        Log.d("DOREQ", apiUrl);
        // Not cancelable by back or outside touch, so it stays until TransSaveCallback dismisses
        // it.
        LoadingDialog.LoadingDialogBuilder builder = new LoadingDialog.LoadingDialogBuilder(activity.activity);
        builder.message = "Uploading...";
        builder.showProgressPercent = true;
        // A range of 100 matches the 0–100 percent sent by TransUploadProgressListener.
        builder.progress(100, false);
        builder.cancelable = false;
        builder.cancelOnTouchOutside = false;
        LoadingDialog loadingDialog = new LoadingDialog(builder);
        loadingDialog.setProgress(0);
        loadingDialog.show();

        final JsonCallback callback = new TransSaveCallback(activity, loadingDialog);
        MultipartRequest req;
        // With a photo, the file goes with the fields, a 15000 ms timeout and upload progress.
        // Without one, only the form parts are sent, and the progress stays at 0.
        if (activity.hasPhoto) {
            String filePath = activity.photoHelper.file.getAbsolutePath();
            ApiRequest request = HttpClientFactory.with(activity.activity);
            request.load(apiUrl);
            request.timeout = 15000;
            request.uploadProgress = new TransUploadProgressListener(loadingDialog);
            req = request.addFile(new File(filePath))
                    .addParts(new FormParam("idumkm", activity.id))
                    .addParts(new FormParam("nip", nip))
                    .addParts(new FormParam("nama", nama))
                    .addParts(new FormParam("tanggal", activity.imageName))
                    .addParts(new FormParam("total", total));
        } else {
            ApiRequest request = HttpClientFactory.with(activity.activity);
            request.load(apiUrl);
            request.addParts(new FormParam("idumkm", activity.id));
            request.addParts(new FormParam("nip", nip));
            req = request.addParts(new FormParam("nama", nama))
                    .addParts(new FormParam("tanggal", tanggal))
                    .addParts(new FormParam("total", total));
        }
        ApiCall r = (ApiCall) req.asString();
        r.setCallback(callback);
    }
}
