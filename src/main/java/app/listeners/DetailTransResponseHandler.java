/*
 * Fills the transaction detail screen of a DetailTransActivity from an asynchronous Ion string
 * reply. A JSON reply whose "status" is "1" supplies a "data" object. That object sets the title
 * and the labelled text views, stores the title and image address on the activity, and starts an
 * image load. A parsed reply with any other status leaves the screen as it is, while a network
 * error, a reply that fails to parse or a missing key closes the activity.
 */
package app.listeners;

import android.widget.ImageView;
import android.widget.TextView;

import com.brarito.draneza.R;
import com.brarito.draneza.activity.DetailTransActivity;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import org.json.JSONException;
import org.json.JSONObject;

public final class DetailTransResponseHandler implements FutureCallback {

    public final DetailTransActivity activity;

    public DetailTransResponseHandler(DetailTransActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCompleted(Exception e, Object rawResponse) {
        String response = (String) rawResponse;
        if (e == null) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                // getString throws JSONException when "status" is absent, so such a reply ends in
                // finish() below rather than being ignored.
                if (jsonObject.getString("status").equals("1")) {
                    JSONObject row = jsonObject.getJSONObject("data");

                    // shareTitle and shareText are stored on the activity as well as shown, so
                    // other code in the activity can read them after this callback.
                    activity.shareTitle = row.getString("umkm");
                    ((TextView) activity.findViewById(R.id.txtTitle)).setText(activity.shareTitle);
                    ((TextView) activity.findViewById(R.id.txtUMKM)).setText(": " + activity.shareTitle);
                    ((TextView) activity.findViewById(R.id.txtNoTrans)).setText(row.getString("notrans"));
                    ((TextView) activity.findViewById(R.id.txtTanggal)).setText(": " + row.getString("tanggal"));
                    ((TextView) activity.findViewById(R.id.txtKet)).setText(": " + row.getString("nama"));
                    ((TextView) activity.findViewById(R.id.txtTotal)).setText(": " + row.getString("total"));
                    ((TextView) activity.findViewById(R.id.txtPoint)).setText(": " + row.getString("point"));

                    // The "image" value is a path appended to the fixed server base, and the full
                    // address is both kept in shareText and loaded below.
                    activity.shareText = "https://backend.example" + row.getString("image");
                    ImageView imageView = activity.findViewById(R.id.imgTrans);
                    // empty_photo is shown while loading and again if the load fails.
                    Ion.with(activity.activity).load(activity.shareText)
                            .withBitmap()
                            .placeholder(R.drawable.empty_photo)
                            .error(R.drawable.empty_photo)
                            .intoImageView(imageView);
                }
                // Reached for any parsed reply, including a status other than "1", so only errors
                // fall through to finish().
                return;
            } catch (JSONException ignored) {
            }
        }
        activity.finish();
    }
}
