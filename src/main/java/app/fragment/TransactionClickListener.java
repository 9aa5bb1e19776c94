package app.fragment;

import android.content.Intent;

import androidx.fragment.app.Fragment;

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
    public final void onItemClick(ListItem listItem, int position) {
        Fragment reportFragment = this.fragment;
        int index = ReportFragment.tabIndex;
        // Every item in the report list must be a ReportEntry; any other ListItem throws
        // ClassCastException here.
        ReportEntry reportEntry = (ReportEntry) listItem;
        Intent intent = new Intent(reportFragment.getActivity(), DetailTransActivity.class);
        // The id travels as a string extra: id 42 is sent as "42".
        intent.putExtra("id", "" + reportEntry.id);
        reportFragment.startActivity(intent);
    }
}
