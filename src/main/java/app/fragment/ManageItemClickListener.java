/*
 * Handles the action chosen on an item in ContributionFragment. Editing opens UMKMActivity with
 * the id and coordinates. Deleting shows a confirm dialog whose confirm button runs
 * DeleteConfirmListener. Viewing opens DetailUMKMActivity.
 */
package app.fragment;

import android.content.Intent;

import com.brarito.draneza.activity.DetailUMKMActivity;
import com.brarito.draneza.activity.UMKMActivity;

import listener.ItemClickListener;
import model.ListItem;
import app.model.UmkmItem;
import app.draneza.ui.AppUtils;

public final class ManageItemClickListener implements ItemClickListener {
    public final ContributionFragment fragment;

    @Override
    public void onItemClick(
            ListItem item,
            int option
    ) {
        Intent intent;
        UmkmItem umkm = (UmkmItem) item;
        String itemId = "" + umkm.id;
        
        // option selects the action, not a list position: 0 edits with coordinates, 1 asks before
        // deleting, 3 opens the detail view. Other values do nothing.
        switch (option) {
            case 0:
                intent = new Intent(fragment.getActivity(), UMKMActivity.class);
                intent.putExtra("id", itemId);
                // The coordinates travel as strings, so the edit screen receives the stored
                // position along with the id.
                intent.putExtra("lat", "" + umkm.lat);
                intent.putExtra("lng", "" + umkm.lng);
                fragment.startActivity(intent);
                break;
            case 1:
            // Only the confirm button deletes; DismissClickListener handles the other button. The
            // prompt quotes the item name, for example Hapus data 'X'?
            AppUtils.showConfirmDialog(fragment.getActivity(), "Hapus data '" + umkm.name + "'?", new DeleteConfirmListener(this.fragment, umkm), new DismissClickListener());  
            break;
            case 3:
            intent = new Intent(fragment.getActivity(), DetailUMKMActivity.class);
            intent.putExtra("id", ""+umkm.id);
            fragment.startActivity(intent);
            break;
            
        }
    }

    public ManageItemClickListener(
            ContributionFragment fragment
    ) {
        this.fragment = fragment;

    }
}
