/*
 * Opens the recent purchases screen from the home tab. target must be a HomeFragment, and the
 * intent carries no extras, so RecentActivity gets nothing from the fragment.
 */
package app.handlers;

import android.content.Intent;
import android.view.View;

import app.fragment.HomeFragment;

import com.brarito.draneza.activity.RecentActivity;

/**
 * kind 3 (the only one used): the home tab's btnSeeAll2, opens the recent purchases list.
 */
public final class ClickHandler implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ClickHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        HomeFragment fragment = (HomeFragment) target;
        fragment.startActivity(new Intent(fragment.requireContext(), RecentActivity.class));
    }
}
