/*
 * Opens the browse screen from the home tab and passes the fragment's radius, so JelajahActivity
 * gets the radius under "byradius". target must be a HomeFragment.
 */
package app.actions;

import android.content.Intent;
import android.view.View;

import app.fragment.HomeFragment;

import com.brarito.draneza.activity.JelajahActivity;

/**
 * kind 4 (the only one used): the home tab's btnSeeAll, opens the browse results for the
 * fragment's current radius.
 */
public final class ClickAction implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ClickAction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        HomeFragment fragment = (HomeFragment) target;
        Intent intent = new Intent(fragment.requireContext(), JelajahActivity.class);
        // The radius is read at click time, so a value changed after the listener was set is still
        // the one sent.
        intent.putExtra("byradius", fragment.radius);
        fragment.startActivity(intent);
    }
}
