package app.listeners;

import android.content.DialogInterface;
import android.util.Log;

import app.draneza.ui.AppUtils;

import com.brarito.draneza.activity.UMKMActivity;

import java.io.File;

/**
 * Gathers the UMKM form and sends it with the saved NIP. The reply is handled by
 * KontribusiResponseHandler.
 */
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

        if (name.isEmpty()) {
            this.activity.nameField.setError("Isikan nama UMKM");
            this.activity.nameField.requestFocus();
        }
        // categoryCode, districtCode and villageCode must be non-null, with an empty string
        // meaning nothing was picked. When several fields are empty, focus ends on the last one
        // checked.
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

        String nip = AppUtils
                .getPreference(this.activity.activity, "nip");
        Log.d("TS:", "Loading: https://backend.example/api/member/umkm");
        Log.d("DOREQ", "https://backend.example/api/member/umkm");

        h1.f_2.b_2 dialogBuilder = new h1.f_2.b_2(this.activity.activity);
        dialogBuilder.j = "Uploading...";
        dialogBuilder.A = true;
        dialogBuilder.a(100, false);
        dialogBuilder.q = false;
        dialogBuilder.r = false;
        h1.f_2 progressDialog = new h1.f_2(dialogBuilder);
        // Progress starts at 0 and only advances during photo uploads through
        // UploadProgressListener.
        progressDialog.e(0);
        progressDialog.show();

        KontribusiResponseHandler responseHandler = new KontribusiResponseHandler(this.activity, progressDialog);
        j5.a_2 request;
        // hasPhoto chooses between a file upload that also sends the file name as "logo" and a
        // text-only request. Both send the activity id and send lat/lng as text, so -6.2 becomes
        // "-6.2".
        if (this.activity.hasPhoto) {
            String filePath = this.activity.photoHelper.file.getAbsolutePath();
            g5.x_2 umkmRequest = g5.j_2.c(this.activity.activity);
            umkmRequest.k("https://backend.example/api/member/umkm");
            umkmRequest.g = 15000;
            umkmRequest.m = new UploadProgressListener(progressDialog);
            request = umkmRequest.c(new File(filePath))
                    .b(new x4.m_2("id", this.activity.id))
                    .b(new x4.m_2("nip", nip))
                    .b(new x4.m_2("nama", name))
                    .b(new x4.m_2("alamat", alamat))
                    .b(new x4.m_2("lat", "" + this.activity.latitude))
                    .b(new x4.m_2("lng", "" + this.activity.longitude))
                    .b(new x4.m_2("kategori", this.activity.categoryCode))
                    .b(new x4.m_2("kecamatan", this.activity.districtCode))
                    .b(new x4.m_2("kelurahan", this.activity.villageCode))
                    .b(new x4.m_2("deskripsi", deskripsi))
                    .b(new x4.m_2("logo", this.activity.photoHelper.file.getName()));
        } else {
            g5.x_2 umkmRequest = g5.j_2.c(this.activity.activity);
            umkmRequest.k("https://backend.example/api/member/umkm");
            umkmRequest.b(new x4.k_2[]{new x4.m_2("id", this.activity.id)});
            umkmRequest.b(new x4.k_2[]{new x4.m_2("nip", nip)});
            request = umkmRequest.b(new x4.m_2("nama", name))
                    .b(new x4.m_2("alamat", alamat))
                    .b(new x4.m_2("lat", "" + this.activity.latitude))
                    .b(new x4.m_2("lng", "" + this.activity.longitude))
                    .b(new x4.m_2("kategori", this.activity.categoryCode))
                    .b(new x4.m_2("kecamatan", this.activity.districtCode))
                    .b(new x4.m_2("kelurahan", this.activity.villageCode))
                    .b(new x4.m_2("deskripsi", deskripsi));
        }
        ((v4.p_2) request.e()).l(responseHandler);
    }
}
