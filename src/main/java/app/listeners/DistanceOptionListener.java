package app.listeners;

import android.content.DialogInterface;

import com.brarito.draneza.activity.JelajahActivity;

public final class DistanceOptionListener implements DialogInterface.OnClickListener {

    public final JelajahActivity activity;
    public final String[] distances;

    public DistanceOptionListener(JelajahActivity activity, String[] distances) {
        this.activity = activity;
        this.distances = distances;
    }

    /**
     * which indexes distances, whose entries are kilometre values as text; "5" shows as "5 Km". The
     * list reloads with the new radius after the dialog closes.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.radius = this.distances[which];

        this.activity.radiusView.setText(this.activity.radius + " Km");
        dialog.dismiss();

        this.activity.loadUmkm();
    }
}
