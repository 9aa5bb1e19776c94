/*
 * Swipe-refresh handler that calls the fragment's loadNotifications and then clears the refresh
 * spinner.
 */
package refresh;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.fragment.NotificationFragment;

/**
 * Pull to refresh of the notifications: reloads them and ends the refresh indicator.
 */
public final class NotificationRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final NotificationFragment fragment;
    public final SwipeRefreshLayout layout;

    public NotificationRefreshListener(NotificationFragment fragment, SwipeRefreshLayout layout) {
        this.fragment = fragment;
        this.layout = layout;
    }

    @Override
    public final void onRefresh() {
        fragment.loadNotifications();
        // The indicator is cleared as soon as loadNotifications returns; this listener does not
        // wait for any later reply.
        layout.setRefreshing(false);
    }
}
