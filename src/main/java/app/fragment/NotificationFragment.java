/*
 * Shows content loaded by NotificationLoader inside a swipe-to-refresh layout. onCreateView
 * inflates the layout and attaches a NotificationRefreshListener; onActivityCreated, which runs
 * after onCreateView, calls loadNotifications. That method returns without loading when the
 * fragment has no context or activity, or when the "nip" preference is empty. Otherwise it stores
 * a NotificationClickListener in the inherited itemClickListener field and passes it to the
 * loader.
 */
package app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.brarito.draneza.R;

import app.draneza.ui.AppUtils;
import app.draneza.ui.NotificationLoader;
import refresh.NotificationRefreshListener;

public class NotificationFragment extends BaseFragment {
    public static final int tabIndex = 0;

    public NotificationFragment() {
        configure(22, 2, "Notifikasi");
    }

    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        loadNotifications();
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_notifikasi, viewGroup, false);
        SwipeRefreshLayout swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layoutNotifikasi);
        swipeRefreshLayout.setNestedScrollingEnabled(false);
        swipeRefreshLayout.setOnRefreshListener(new NotificationRefreshListener(this, swipeRefreshLayout));
        return view;
    }

    public final void loadNotifications() {
        // getContext() is null while the fragment is not attached, so a detached fragment loads
        // nothing.
        if (getContext() == null) {
            return;
        }
        if (!AppUtils.getPreference(getContext(), "nip").isEmpty()) {
            if (getActivity() == null) {
                return;
            }
            this.itemClickListener = new NotificationClickListener();
            new NotificationLoader(getActivity(), this.itemClickListener, this).load();
        }
    }
}
