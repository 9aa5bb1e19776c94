/*
 * Row click handler for ReportFragment. It treats the clicked item as a ReportEntry and starts
 * DetailTransActivity from the fragment, passing the entry's id as the extra "id".
 */
package app.fragment;

import android.content.Intent;

import com.brarito.draneza.activity.DetailTransActivity;

import listener.ItemClickListener;
import model.ListItem;
import model.ReportEntry;

public final class TransactionClickListener implements ItemClickListener {
    public final ReportFragment fragment;

    public TransactionClickListener(ReportFragment reportFragment) {
        this.fragment = reportFragment;
    }

    @Override
    public final void onItemClick(ListItem item, int position) {
        // The cast throws ClassCastException if the list hands over any other ListItem type. The
        // id is passed as a String, so the receiver must read a string extra.
        ReportEntry reportEntry = (ReportEntry) item;
        Intent intent = new Intent(fragment.getActivity(), DetailTransActivity.class);
        intent.putExtra("id", "" + reportEntry.id);
        fragment.startActivity(intent);
    }
}
