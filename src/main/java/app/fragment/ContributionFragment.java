/*
 * Shows content loaded by ContributionLoader inside a swipe-to-refresh layout. onCreateView
 * inflates the layout and attaches a RefreshListener to it; onActivityCreated, which the framework
 * calls after onCreateView, then calls loadContributions. Loading goes ahead only when the context
 * and activity are present and the "nip" preference is non-empty. Each load creates a new
 * ManageItemClickListener, keeps it in the inherited itemClickListener field and hands it to the
 * loader.
 */
package app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.brarito.draneza.R;

import async.RefreshListener;
import app.draneza.ui.AppUtils;
import app.draneza.ui.ContributionLoader;

public class ContributionFragment extends BaseFragment {
    public static final int tabIndex = 0;

    public ContributionFragment() {
        configure(21, 2, "Kontribusi Saya");
    }

    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        loadContributions();
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_kontribusi, viewGroup, false);
        SwipeRefreshLayout swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layoutKontribusi);
        swipeRefreshLayout.setNestedScrollingEnabled(false);
        swipeRefreshLayout.setOnRefreshListener(new RefreshListener(1, this, swipeRefreshLayout));
        return view;
    }

    public final void loadContributions() {
        if (getContext() == null) {
            return;
        }
        // An empty "nip" preference means nothing is loaded and the view stays as inflated.
        if (!AppUtils.getPreference(getContext(), "nip").isEmpty()) {
            if (getActivity() == null) {
                return;
            }
            this.itemClickListener = new ManageItemClickListener(this);
            new ContributionLoader(getActivity(), this.itemClickListener, this).load();
        }
    }
}
