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
            if (!"1".equals(request.response.optString("status"))) {
                return;
            }
            JSONObject data = request.response.getJSONObject("data");
            if (kind == 1) {
                ProfileActivity p = (ProfileActivity) target;
                p.nameField.setText(data.getString("nama"));
                p.nipField.setText(data.getString("nip"));
                // The pickers check the row whose id is kept; the fields show the names.
                p.golonganId = data.getString("gol");
                p.golonganField.setText(data.getString("ngol"));
                p.unitId = data.getString("unit");
                p.unitField.setText(data.getString("nunit"));
                p.emailField.setText(data.getString("email"));
                p.phoneField.setText(data.getString("hp"));
                Ion.with(p.photoPreview).placeholder(R.drawable.unknown).error(R.drawable.unknown)
                        .load("https://app-server.example" + data.getString("image"));
            } else {
                UMKMActivity u = (UMKMActivity) target;
                u.nameField.setText(data.getString("nama"));
                u.addressField.setText(data.getString("alamat"));
                u.descriptionField.setText(data.getString("deskripsi"));
                u.categoryCode = data.getString("kategori");
                u.categoryField.setText(data.getString("nkategori"));
                u.districtCode = data.getString("kecamatan");
                u.districtField.setText(data.getString("nkecamatan"));
                u.villageCode = data.getString("kelurahan");
                u.villageField.setText(data.getString("nkelurahan"));
                Ion.with(u.previewImage).placeholder(R.drawable.empty_photo).error(R.drawable.empty_photo)
                        .load("https://app-server.example" + data.getString("image"));
            }
        } catch (JSONException ignored) {
        }
    }
}
