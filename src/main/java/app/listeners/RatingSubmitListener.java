/*
 * Dialog button handler that posts the chosen rating for the activity's current umkmId as form
 * body parameters. The "nip" stored in preferences goes with it. The reply goes to
 * RatingResponseHandler, which reloads the detail on success.
 */
package app.listeners;

import android.content.DialogInterface;

import app.draneza.ui.AppUtils;

import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;

import com.brarito.draneza.activity.DetailUMKMActivity;

public final class RatingSubmitListener implements DialogInterface.OnClickListener {

    public final DetailUMKMActivity activity;
    /**
     * Rating value as text, fixed when the listener is built; the clicked button index is not
     * consulted.
     */
    public final String rating;

    public RatingSubmitListener(DetailUMKMActivity activity, String rating) {
        this.activity = activity;
        this.rating = rating;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String nip = AppUtils
                .getPreference(activity.activity, "nip");

        Builders.Any.B ratingRequest = Ion.with(activity.activity).load("https://backend.example/api/member/saverating");
        ratingRequest.setBodyParameter("id", activity.umkmId);
        ratingRequest.setBodyParameter("rating", rating);
        ratingRequest.setBodyParameter("nip", nip);
        ratingRequest.asString().setCallback(new RatingResponseHandler(activity));
    }
}
