package app.listeners;

import android.content.DialogInterface;

import app.draneza.ui.AppUtils;

import com.brarito.draneza.activity.DetailUMKMActivity;

public final class RatingSubmitListener implements DialogInterface.OnClickListener {

    public final DetailUMKMActivity activity;
    public final String rating;

    public RatingSubmitListener(DetailUMKMActivity activity, String rating) {
        this.activity = activity;
        this.rating = rating;
    }

    /**
     * Any button sends the rating fixed at construction, together with the UMKM id and the saved
     * NIP. The reply goes to RatingResponseHandler, which reloads the detail on success.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        DetailUMKMActivity activity = this.activity;
        String rating = this.rating;
        String nip = AppUtils
                .getPreference(activity.activity, "nip");

        g5.x_2 ratingRequest = g5.j_2.c(activity.activity);
        ratingRequest.k("https://backend.example/api/member/saverating");
        ratingRequest.d("id", activity.umkmId);
        ratingRequest.d("rating", rating);
        ratingRequest.d("nip", nip);
        m5.a_2<String> ratingFuture = ratingRequest.e();
        RatingResponseHandler responseHandler = new RatingResponseHandler(activity);
        ((v4.p_2) ratingFuture).l(responseHandler);
    }
}
