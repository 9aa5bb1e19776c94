package app.listeners;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import app.fragment.HomeFragment;
import app.draneza.ui.AppUtils;

import com.brarito.draneza.activity.DetailUMKMActivity;
import com.brarito.draneza.activity.LoginActivity;
import com.brarito.draneza.activity.ProfileActivity;

import com.koushikdutta.async.http.body.Part;
import com.koushikdutta.async.http.body.StringPart;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.koushikdutta.ion.future.ResponseFuture;

import dialogs.LoadingDialog;

import java.io.File;

/**
 * One listener type for four screens. kind picks the branch and target must match it: 0
 * DetailUMKMActivity, 1 LoginActivity, 2 ProfileActivity, anything else HomeFragment. Otherwise
 * the cast throws ClassCastException.
 */
public final class ViewClickDispatcher implements View.OnClickListener {

    public final int kind;
    public final Object target;

    public ViewClickDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                DetailUMKMActivity a = (DetailUMKMActivity) target;
                int i = DetailUMKMActivity.DEFAULT_VALUE;
                a.finish();
                return;
            case 1:
                LoginActivity act = (LoginActivity) target;
                String nip = act.nipInput.getText().toString().trim();
                String phone = act.phoneInput.getText().toString().trim();

                // Checks stop at the first empty field, so only one error shows at a time.
                if (nip.isEmpty()) {
                    act.nipInput.setError("Isikan NIP");
                    return;
                }
                if (phone.isEmpty()) {
                    // The meaning of the second field depends on the tab: tab 0 asks for a phone
                    // number, any other tab for an email. The value is sent as "hp" either way,
                    // with the tab index as "mode".
                    act.phoneInput.setError(act.tabPosition == 0 ? "Isikan nomor HP" : "Isikan email");
                    return;
                }

                act.loadingDialog.show();
                Builders.Any.B loginRequest = Ion.with(act.activity).load("https://backend.example/api/member/checknip");
                loginRequest.setBodyParameter("nip", nip);
                loginRequest.setBodyParameter("hp", phone);
                loginRequest.setBodyParameter("mode", String.valueOf(act.tabPosition));
                ResponseFuture<String> loginFuture = loginRequest.asString();
                LoginResponseCallback loginCallback = new LoginResponseCallback(act, nip, phone);
                loginFuture.setCallback(loginCallback);
                return;
            case 2:
                ProfileActivity pa = (ProfileActivity) target;
                String name = pa.nameField.getText().toString().trim();
                String phone2 = pa.phoneField.getText().toString().trim();
                String email = pa.emailField.getText().toString().trim();

                if (name.isEmpty()) {
                    pa.nameField.setError("Isikan nama Anda");
                    pa.nameField.requestFocus();
                    return;
                }

                // The NIP sent comes from saved preferences, not from the form.
                String savedNIP = AppUtils.getPreference(pa.context, "nip");

                String url = "https://backend.example/api/member/saveprofile";
                Log.d("TS:", "Loading: " + url);
                Log.d("DOREQ", url);

                LoadingDialog.LoadingDialogBuilder dialogBuilder = new LoadingDialog.LoadingDialogBuilder(pa.context);
                dialogBuilder.message = "Uploading...";
                dialogBuilder.showProgressPercent = true;
                dialogBuilder.progress(100, false);
                dialogBuilder.cancelable = false;
                dialogBuilder.cancelOnTouchOutside = false;
                LoadingDialog progressDialog = new LoadingDialog(dialogBuilder);
                progressDialog.setProgress(0);
                progressDialog.show();

                ProfileUpdateCallback profileCallback = new ProfileUpdateCallback(pa, progressDialog);

                Builders.Any.M request;
                // With a changed photo, the file and its name ("logo") are attached and upload
                // progress moves the dialog. Without one, only the text fields are sent and the
                // dialog stays at 0.
                if (pa.photoChanged) {
                    String filePath = pa.imageHelper.imageFile.getAbsolutePath();
                    Builders.Any.B profileRequest = Ion.with(pa.context).load(url);
                    profileRequest.setTimeout(15000);
                    profileRequest.uploadProgressHandler(new ProfileUploadProgressListener(progressDialog));
                    profileRequest.setMultipartFile("image", new File(filePath));
                    profileRequest.addMultipartParts(new Part[]{new StringPart("nip", savedNIP)});
                    profileRequest.addMultipartParts(new Part[]{new StringPart("nama", name)});
                    request = profileRequest.addMultipartParts(new StringPart("gol", pa.golonganId))
                            .addMultipartParts(new StringPart("email", email))
                            .addMultipartParts(new StringPart("unit", pa.unitId))
                            .addMultipartParts(new StringPart("hp", phone2))
                            .addMultipartParts(new StringPart("logo", pa.imageHelper.imageFile.getName()));
                } else {
                    Builders.Any.B profileRequest = Ion.with(pa.context).load(url);
                    profileRequest.addMultipartParts(new Part[]{new StringPart("nip", savedNIP)});
                    profileRequest.addMultipartParts(new Part[]{new StringPart("nama", name)});
                    profileRequest.addMultipartParts(new Part[]{new StringPart("gol", pa.golonganId)});
                    profileRequest.addMultipartParts(new Part[]{new StringPart("email", email)});
                    profileRequest.addMultipartParts(new Part[]{new StringPart("unit", pa.unitId)});
                    request = profileRequest.addMultipartParts(new StringPart("hp", phone2));
                }
                request.asString().setCallback(profileCallback);
                return;
            // Covers every kind other than 0, 1 and 2.
            default:
                HomeFragment fragment = (HomeFragment) target;
                int requestId = HomeFragment.REQUEST_ID;
                Intent intent = new Intent(fragment.getActivity(), ProfileActivity.class);
                // Started through getActivity(), so the result for code 526 reaches the host
                // activity's onActivityResult, not this fragment's.
                fragment.getActivity().startActivityForResult(intent, 526);
                return;
        }
    }
}
