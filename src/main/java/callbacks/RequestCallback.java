/*
 * Runs after a profile or UMKM request finishes. It copies the reply's fields into the target
 * activity's text fields and its id or code fields, then starts an Ion image load into that
 * activity's preview. The caller picks kind and must pass the matching activity as target, or the
 * cast throws ClassCastException.
 */
package callbacks;

import app.draneza.ui.BaseSubmitRequest;

import com.brarito.draneza.R;
import com.brarito.draneza.activity.ProfileActivity;
import com.brarito.draneza.activity.UMKMActivity;
import com.koushikdutta.ion.Ion;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fills a form from the "data" of a request's status "1" reply: kind 1 the ProfileActivity form
 * (getprofile), kind 2 the UMKMActivity form (getumkm). Any other reply leaves the form as it is.
 */
public final class RequestCallback implements Runnable {
    public final int kind;
    public final Object target;
    public final BaseSubmitRequest request;

    public RequestCallback(int kind, Object target, BaseSubmitRequest request) {
        this.kind = kind;
        this.target = target;
        this.request = request;
    }

    @Override
    public final void run() {
        try {
            // optString does not throw when status is absent, so a reply without a status also
            // just returns here.
            if (!"1".equals(request.response.optString("status"))) {
                return;
            }
            JSONObject data = request.response.getJSONObject("data");
            // Every kind other than 1 takes the UMKM branch.
            if (kind == 1) {
                ProfileActivity profileActivity = (ProfileActivity) target;
                // Fields are set one at a time. If a key is missing, JSONException stops the work
                // midway: fields set before it stay filled, the rest stay unchanged, and the image
                // load is skipped.
                profileActivity.nameField.setText(data.getString("nama"));
                profileActivity.nipField.setText(data.getString("nip"));
                // The pickers check the row whose id is kept; the fields show the names.
                profileActivity.golonganId = data.getString("gol");
                profileActivity.golonganField.setText(data.getString("ngol"));
                profileActivity.unitId = data.getString("unit");
                profileActivity.unitField.setText(data.getString("nunit"));
                profileActivity.emailField.setText(data.getString("email"));
                profileActivity.phoneField.setText(data.getString("hp"));
                // The image path from data is appended to a fixed server base. The placeholder
                // drawable shows while loading and also replaces the image if the load fails.
                Ion.with(profileActivity.photoPreview).placeholder(R.drawable.unknown).error(R.drawable.unknown)
                        .load("https://app-server.example" + data.getString("image"));
            } else {
                UMKMActivity umkmActivity = (UMKMActivity) target;
                umkmActivity.nameField.setText(data.getString("nama"));
                umkmActivity.addressField.setText(data.getString("alamat"));
                umkmActivity.descriptionField.setText(data.getString("deskripsi"));
                umkmActivity.categoryCode = data.getString("kategori");
                umkmActivity.categoryField.setText(data.getString("nkategori"));
                umkmActivity.districtCode = data.getString("kecamatan");
                umkmActivity.districtField.setText(data.getString("nkecamatan"));
                umkmActivity.villageCode = data.getString("kelurahan");
                umkmActivity.villageField.setText(data.getString("nkelurahan"));
                // Same image handling as the profile branch, with a different placeholder
                // drawable.
                Ion.with(umkmActivity.previewImage).placeholder(R.drawable.empty_photo).error(R.drawable.empty_photo)
                        .load("https://app-server.example" + data.getString("image"));
            }
        } catch (JSONException ignored) {
        }
    }
}
