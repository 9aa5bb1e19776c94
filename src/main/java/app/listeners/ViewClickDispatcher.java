package app.listeners;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import app.fragment.HomeFragment;
import app.draneza.ui.AppUtils;

import com.brarito.draneza.activity.DetailUMKMActivity;
import com.brarito.draneza.activity.LoginActivity;
import com.brarito.draneza.activity.ProfileActivity;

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
                g5.x_2 loginRequest = g5.j_2.c(act.context);
                loginRequest.k("https://backend.example/api/member/checknip");
                loginRequest.d("nip", nip);
                loginRequest.d("hp", phone);
                loginRequest.d("mode", String.valueOf(act.tabPosition));
                m5.a_2<String> loginFuture = loginRequest.e();
                LoginResponseCallback loginCallback = new LoginResponseCallback(act, nip, phone);
                ((v4.p_2) loginFuture).l(loginCallback);
                return;
            case 2:
                ProfileActivity pa = (ProfileActivity) target;
                String name = pa.nameField.getText().toString().trim();
                String phone2 = pa.phoneField.getText().toString().trim();
                String email = pa.emailField.getText().toString().trim();

                if (name.isEmpty()) {
                    pa.nameField.setError("Isikan nama Anda");
                    pa.nameField.requestFocus();
                }

                // The NIP sent comes from saved preferences, not from the form.
                String savedNIP = AppUtils.getPreference(pa.context, "nip");

                String url = "https://backend.example/api/member/saveprofile";
                Log.d("TS:", "Loading: " + url);
                Log.d("DOREQ", url);

                h1.f_2.b_2 dialogBuilder = new h1.f_2.b_2(pa.context);
                dialogBuilder.j = "Uploading...";
                dialogBuilder.A = true;
                dialogBuilder.a(100, false);
                dialogBuilder.q = false;
                dialogBuilder.r = false;
                h1.f_2 progressDialog = new h1.f_2(dialogBuilder);
                progressDialog.e(0);
                progressDialog.show();

                ProfileUpdateCallback profileCallback = new ProfileUpdateCallback(pa, progressDialog);

                j5.a_2 request;
                // With a changed photo, the file and its name ("logo") are attached and upload
                // progress moves the dialog. Without one, only the text fields are sent and the
                // dialog stays at 0.
                if (pa.photoChanged) {
                    String filePath = pa.imageHelper.file.getAbsolutePath();
                    g5.x_2 profileRequest = g5.j_2.c(pa.context);
                    profileRequest.k(url);
                    profileRequest.g = 15000;
                    profileRequest.m = new ProfileUploadProgressListener(progressDialog);
                    profileRequest.c(new File(filePath));
                    profileRequest.b(new x4.k_2[]{new x4.m_2("nip", savedNIP)});
                    profileRequest.b(new x4.k_2[]{new x4.m_2("nama", name)});
                    request = profileRequest.b(new x4.m_2("gol", pa.golonganId))
                            .b(new x4.m_2("email", email))
                            .b(new x4.m_2("unit", pa.unitId))
                            .b(new x4.m_2("hp", phone2))
                            .b(new x4.m_2("logo", pa.imageHelper.file.getName()));
                } else {
                    g5.x_2 profileRequest = g5.j_2.c(pa.context);
                    profileRequest.k(url);
                    profileRequest.b(new x4.k_2[]{new x4.m_2("nip", savedNIP)});
                    profileRequest.b(new x4.k_2[]{new x4.m_2("nama", name)});
                    profileRequest.b(new x4.k_2[]{new x4.m_2("gol", pa.golonganId)});
                    profileRequest.b(new x4.k_2[]{new x4.m_2("email", email)});
                    profileRequest.b(new x4.k_2[]{new x4.m_2("unit", pa.unitId)});
                    request = profileRequest.b(new x4.m_2("hp", phone2));
                }
                ((v4.p_2) request.e()).l(profileCallback);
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
