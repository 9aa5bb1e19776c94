/*
 * Routes a swipe refresh to the matching fragment's reload: kind 1 means a ContributionFragment
 * and any other kind a SummaryFragment, so a mismatched fragment throws on the cast.
 */
package async;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.fragment.ContributionFragment;
import app.fragment.SummaryFragment;

/**
 * Pull to refresh: kind 1 reloads a ContributionFragment, kind 2 a SummaryFragment; then the
 * refresh indicator ends.
 */
public final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final int kind;
    public final Fragment fragment;
    public final SwipeRefreshLayout layout;

    public RefreshListener(int kind, Fragment fragment, SwipeRefreshLayout layout) {
        this.kind = kind;
        this.fragment = fragment;
        this.layout = layout;
    }

    @Override
    public final void onRefresh() {
        if (kind == 1) {
            ((ContributionFragment) fragment).loadContributions();
        } else {
            ((SummaryFragment) fragment).loadSummary();
        }
        // The indicator ends as soon as the reload call returns, without waiting for any reply.
        layout.setRefreshing(false);
    }
}
