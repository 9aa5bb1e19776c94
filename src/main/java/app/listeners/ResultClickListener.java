/*
 * Opens TransActivity for a tapped list entry, passing the entry's id, name, address, full image
 * address and rating as intent extras. The item is cast to UmkmItem, so a list of any other item
 * type fails with ClassCastException.
 */
package app.listeners;

import android.content.Intent;

import listener.ItemClickListener;
import model.ListItem;
import app.model.UmkmItem;

import com.brarito.draneza.activity.TransActivity;

public final class ResultClickListener implements ItemClickListener {

    public final UmkmPickCallback parent;

    public ResultClickListener(UmkmPickCallback parent) {
        this.parent = parent;
    }

    @Override
    public final void onItemClick(ListItem item, int position) {
        UmkmItem umkmItem = (UmkmItem) item;
        Intent intent = new Intent(this.parent.activity.activity, TransActivity.class);

        // Concatenating with an empty string turns id into text, so TransActivity receives it as a
        // String extra.
        intent.putExtra("id", umkmItem.id+"");
        intent.putExtra("nama", umkmItem.name);
        intent.putExtra("alamat", umkmItem.address);
        intent.putExtra("image", "https://backend.example" + umkmItem.image);
        intent.putExtra("rating", umkmItem.rating);

        this.parent.activity.startActivity(intent);
    }
}
