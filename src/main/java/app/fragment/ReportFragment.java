/*
 * Shows content loaded by MemberReportRequest inside a swipe-to-refresh layout. onCreateView
 * inflates the layout and attaches a ReportRefreshListener; onActivityCreated, which runs after
 * onCreateView, then calls loadReports. The request is submitted only when context and activity
 * exist and the "nip" preference is non-empty. Each load keeps a new TransactionClickListener in
 * the inherited itemClickListener field.
 */
package app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.brarito.draneza.R;

import async.ReportRefreshListener;
import app.draneza.ui.AppUtils;
import app.draneza.ui.MemberReportRequest;

public class ReportFragment extends BaseFragment {
    public static final int tabIndex = 0;

    public ReportFragment() {
        configure(22, 2, "Laporan");
    }

    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        loadReports();
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_laporan, viewGroup, false);
        SwipeRefreshLayout swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layoutLaporan);
        swipeRefreshLayout.setNestedScrollingEnabled(false);
        swipeRefreshLayout.setOnRefreshListener(new ReportRefreshListener(2, this, swipeRefreshLayout));
        return view;
    }

    public final void loadReports() {
        if (getContext() == null) {
            return;
        }
        if (!AppUtils.getPreference(getContext(), "nip").isEmpty()) {
            if (getActivity() == null) {
                return;
            }
            // TransactionClickListener holds this fragment so that a row click can start the
            // detail screen from it.
            this.itemClickListener = new TransactionClickListener(this);
            new MemberReportRequest(getActivity(), this.itemClickListener, this).submit();
        }
    }
}
