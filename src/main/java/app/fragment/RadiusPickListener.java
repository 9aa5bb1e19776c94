package app.fragment;

import android.content.DialogInterface;

public final class RadiusPickListener implements DialogInterface.OnClickListener {
    public final HomeFragment fragment;
    public final String[] radiusValues;

    @Override
    public final void onClick(
            DialogInterface dialog,
            int which
    ) {
        // which indexes the same array the dialog labels came from, so their order must match.
        fragment.radius = radiusValues[which];
        fragment.radiusText.setText(this.fragment.radius + " Km");
        dialog.dismiss();
        // Reloads the home data with the newly chosen radius.
        fragment.loadHomeData();
    }

    public RadiusPickListener(
            HomeFragment fragment,
            String[] radiusValues) {
        this.fragment = fragment;
        this.radiusValues = radiusValues;
    }

}
