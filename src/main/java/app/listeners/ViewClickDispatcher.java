/*
 * Routes view clicks by a kind number fixed at construction and casts target to the type that kind
 * expects. Kind 0 closes a DetailUMKMActivity, 1 submits the LoginActivity form, 2 saves the
 * ProfileActivity form, and any other value opens ProfileActivity from a HomeFragment. A target of
 * the wrong type for its kind fails with ClassCastException on click. The login and profile paths
 * validate input, show a loading dialog and post to the server with Ion. They then hand the reply
 * to LoginResponseCallback or ProfileUpdateCallback.
 */
package app.listeners;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import app.fragment.HomeFragment;
import app.draneza.ui.AppUtils;

import com.brarito.draneza.activity.DetailUMKMActivity;
import com.brarito.draneza.activity.LoginActivity;
import com.brarito.draneza.activity.ProfileActivity;

import com.koushikdutta.async.http.body.StringPart;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;

import dialogs.LoadingDialog;

import java.io.File;

public final class ViewClickDispatcher implements View.OnClickListener {

    public final int kind;
    /**
     * Typed as Object because each kind casts it to a different class, so kind and target must be
     * paired correctly by whoever builds the dispatcher.
     */
    public final Object target;

    public ViewClickDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                DetailUMKMActivity detailActivity = (DetailUMKMActivity) target;
                detailActivity.finish();
                return;
            case 1:
                LoginActivity loginActivity = (LoginActivity) target;
                String nip = loginActivity.nipInput.getText().toString().trim();
                String hp = loginActivity.phoneInput.getText().toString().trim();

                // Each check returns at once, so only the first empty field is marked; with both
                // fields empty, only the NIP input gets an error.
                if (nip.isEmpty()) {
                    loginActivity.nipInput.setError("Isikan NIP");
                    return;
                }
                if (hp.isEmpty()) {
                    // Tab 0 collects a phone number and other tabs an email in the same input. The
                    // mode parameter below sends the tab index as text, for example "1" for the
                    // second tab.
                    loginActivity.phoneInput.setError(loginActivity.tabPosition == 0 ? "Isikan nomor HP" : "Isikan email");
                    return;
                }

                // Shown before the request starts. LoginResponseCallback receives the activity and
                // the entered nip and hp values.
                loginActivity.loadingDialog.show();
                Builders.Any.B loginRequest = Ion.with(loginActivity.activity).load("https://backend.example/api/member/checknip");
                loginRequest.setBodyParameter("nip", nip);
                loginRequest.setBodyParameter("hp", hp);
                loginRequest.setBodyParameter("mode", String.valueOf(loginActivity.tabPosition));
                loginRequest.asString().setCallback(new LoginResponseCallback(loginActivity, nip, hp));
                return;
            case 2:
                ProfileActivity profileActivity = (ProfileActivity) target;
                String name = profileActivity.nameField.getText().toString().trim();
                String phone = profileActivity.phoneField.getText().toString().trim();
                String email = profileActivity.emailField.getText().toString().trim();

                // Only the name is required; phone and email are sent even when empty.
                if (name.isEmpty()) {
                    profileActivity.nameField.setError("Isikan nama Anda");
                    profileActivity.nameField.requestFocus();
                    return;
                }

                // The nip part is read from preferences, not from the form.
                String savedNip = AppUtils.getPreference(profileActivity.context, "nip");

                String url = "https://backend.example/api/member/saveprofile";
                Log.d("TS:", "Loading: " + url);
                Log.d("DOREQ", url);

                LoadingDialog.LoadingDialogBuilder dialogBuilder = new LoadingDialog.LoadingDialogBuilder(profileActivity.context);
                dialogBuilder.message = "Uploading...";
                dialogBuilder.showProgressPercent = true;
                dialogBuilder.progress(100, false);
                dialogBuilder.cancelable = false;
                dialogBuilder.cancelOnTouchOutside = false;
                // The user cannot close this dialog, and it is handed to ProfileUpdateCallback
                // below along with the activity.
                LoadingDialog progressDialog = new LoadingDialog(dialogBuilder);
                progressDialog.setProgress(0);
                progressDialog.show();

                ProfileUpdateCallback profileCallback = new ProfileUpdateCallback(profileActivity, progressDialog);

                Builders.Any.M request;
                // Photo path: adds the image file part, a 15000 ms timeout, progress updates and a
                // "logo" part with the file's name. The text parts are the same in both branches.
                if (profileActivity.photoChanged) {
                    String filePath = profileActivity.imageHelper.imageFile.getAbsolutePath();
                    Builders.Any.B profileRequest = Ion.with(profileActivity.context).load(url);
                    profileRequest.setTimeout(15000);
                    // uploadProgressHandler delivers its progress callbacks on the UI thread.
                    profileRequest.uploadProgressHandler(new ProfileUploadProgressListener(progressDialog));
                    profileRequest.setMultipartFile("image", new File(filePath));
                    profileRequest.addMultipartParts(new StringPart("nip", savedNip));
                    profileRequest.addMultipartParts(new StringPart("nama", name));
                    request = profileRequest.addMultipartParts(new StringPart("gol", profileActivity.golonganId))
                            .addMultipartParts(new StringPart("email", email))
                            .addMultipartParts(new StringPart("unit", profileActivity.unitId))
                            .addMultipartParts(new StringPart("hp", phone))
                            .addMultipartParts(new StringPart("logo", profileActivity.imageHelper.imageFile.getName()));
                } else {
                    // Without a changed photo the request carries only text parts, with no timeout
                    // override and no progress updates, so the dialog stays at 0.
                    Builders.Any.B profileRequest = Ion.with(profileActivity.context).load(url);
                    profileRequest.addMultipartParts(new StringPart("nip", savedNip));
                    profileRequest.addMultipartParts(new StringPart("nama", name));
                    profileRequest.addMultipartParts(new StringPart("gol", profileActivity.golonganId));
                    profileRequest.addMultipartParts(new StringPart("email", email));
                    profileRequest.addMultipartParts(new StringPart("unit", profileActivity.unitId));
                    request = profileRequest.addMultipartParts(new StringPart("hp", phone));
                }
                request.asString().setCallback(profileCallback);
                return;
            default:
                HomeFragment fragment = (HomeFragment) target;
                // Started through the hosting activity with request code 526, so the result is
                // delivered to that activity's onActivityResult rather than the fragment's.
                Intent intent = new Intent(fragment.getActivity(), ProfileActivity.class);
                fragment.getActivity().startActivityForResult(intent, 526);
                return;
        }
    }
}
