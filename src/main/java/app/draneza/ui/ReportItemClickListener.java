/*
 * Click listener for a report row that forwards the stored entry to ItemClickListener.onItemClick
 * with option index 0.
 */
package app.draneza.ui;

import android.view.View;

import listener.ItemClickListener;
import model.ListItem;
import model.ReportEntry;

public final class ReportItemClickListener implements View.OnClickListener {
    public final ItemClickListener listener;
    public final ListItem entry;

    public ReportItemClickListener(ItemClickListener listener, ReportEntry entry) {
        this.listener = listener;
        this.entry = entry;
    }

    @Override
    public final void onClick(View v) {
        this.listener.onItemClick(this.entry, 0);
    }
}
