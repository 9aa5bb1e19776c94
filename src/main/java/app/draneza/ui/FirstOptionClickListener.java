/*
 * Click listener that forwards a click to ItemClickListener.onItemClick with the stored entry and
 * option index 0.
 */
package app.draneza.ui;

import android.view.View;

import listener.ItemClickListener;
import model.ListItem;

public final class FirstOptionClickListener implements View.OnClickListener {
    public final ItemClickListener listener;
    public final ListItem entry;

    public FirstOptionClickListener(ItemClickListener listener, ListItem entry) {
        this.listener = listener;
        this.entry = entry;
    }

    @Override
    public final void onClick(View v) {
        this.listener.onItemClick(this.entry, 0);
    }
}
