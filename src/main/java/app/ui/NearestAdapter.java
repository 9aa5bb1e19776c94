/*
 * Adds nothing to UmkmAdapter for the home tab's nearest grid: rows, image loading and tap
 * reporting all come from it.
 */
package app.ui;

import android.content.Context;

import java.util.List;

import app.draneza.ui.UmkmAdapter;
import app.model.UmkmItem;
import listener.ItemClickListener;

/**
 * The nearest UMKM grid of the home tab: the plain UMKM rows; a tap reports the item.
 */
public final class NearestAdapter extends UmkmAdapter {
    public NearestAdapter(Context context, List<UmkmItem> items, ItemClickListener listener) {
        super(context, items, listener);
    }
}
