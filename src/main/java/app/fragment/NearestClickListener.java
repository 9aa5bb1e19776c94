/*
 * Opens DetailUMKMActivity for a tapped item in the nearest list, passing its id as a string under
 * "id". ResponseTask fills that list with at most the first four entries of the "umkm" array.
 */
package app.fragment;

import android.content.Intent;

import com.brarito.draneza.activity.DetailUMKMActivity;

import listener.ItemClickListener;
import model.ListItem;
import app.model.UmkmItem;

public final class NearestClickListener implements ItemClickListener {
    public final HomeFragment fragment;

    @Override
    public void onItemClick(
            ListItem item,
            int position
    ) {
        UmkmItem umkm = (UmkmItem) item;

        Intent intent = new Intent(fragment.requireContext(), DetailUMKMActivity.class);
        intent.putExtra("id", "" + umkm.id);
        fragment.startActivity(intent);
    }

    public NearestClickListener(
            HomeFragment fragment
    ) {
        this.fragment = fragment;
    }
}
