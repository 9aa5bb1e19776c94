/*
 * Opens JelajahActivity for the tapped kecamatan entry, putting the item's code in "bykecamatan"
 * and its name in "nama". ResponseTask sets code from each entry's "kode" field when it builds
 * that list.
 */
package app.fragment;

import android.content.Intent;

import com.brarito.draneza.activity.JelajahActivity;

import listener.ItemClickListener;
import model.ListItem;
import app.model.UmkmItem;

public final class KecamatanClickListener implements ItemClickListener {
    public final HomeFragment fragment;

    public KecamatanClickListener(
            HomeFragment fragment
    ) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(
            ListItem item,
            int position
    ) {
        // The cast relies on the list holding UmkmItem objects, which ResponseTask puts there.
        UmkmItem umkm = (UmkmItem) item;

        Intent intent = new Intent(fragment.requireContext(), JelajahActivity.class);
        intent.putExtra("bykecamatan", umkm.code);
        intent.putExtra("nama", umkm.name);
        fragment.startActivity(intent);
    }
}
