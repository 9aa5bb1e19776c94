/*
 * Reloads the ReportFragment it was given whenever the user swipes down, then stops the refresh
 * indicator.
 */
package async;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.fragment.ReportFragment;

/**
 * Pull to refresh of the report list (kind 2): reloads it and ends the refresh indicator.
 */
public final class ReportRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final int kind;
    public final ReportFragment fragment;
    public final SwipeRefreshLayout layout;

    public ReportRefreshListener(int kind, ReportFragment fragment, SwipeRefreshLayout layout) {
        this.kind = kind;
        this.fragment = fragment;
        this.layout = layout;
    }

    @Override
    public final void onRefresh() {
        fragment.loadReports();
        // The indicator is cleared right after loadReports returns.
        layout.setRefreshing(false);
    }
}
