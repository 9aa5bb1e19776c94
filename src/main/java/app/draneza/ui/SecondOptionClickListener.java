/*
 * Click listener that forwards a click to ItemClickListener.onItemClick with the stored entry and
 * option index 1.
 */
package app.draneza.ui;

import android.view.View;

import listener.ItemClickListener;
import model.ListItem;

public final class SecondOptionClickListener implements View.OnClickListener {
    public final ItemClickListener listener;
    public final ListItem entry;

    public SecondOptionClickListener(ItemClickListener listener, ListItem entry) {
        this.listener = listener;
        this.entry = entry;
    }

    @Override
    public final void onClick(View v) {
        this.listener.onItemClick(this.entry, 1);
    }
}
