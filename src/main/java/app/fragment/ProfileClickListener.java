/*
 * Click handler that SummaryFragment puts on the profile image. It starts ProfileActivity with
 * startActivityForResult on the fragment's activity, so the result goes to that activity and not
 * to the fragment.
 */
package app.fragment;

import android.content.Intent;
import android.view.View;

import com.brarito.draneza.activity.ProfileActivity;

public final class ProfileClickListener implements View.OnClickListener {
    public final SummaryFragment fragment;

    public ProfileClickListener(SummaryFragment summaryFragment) {
        this.fragment = summaryFragment;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(this.fragment.getActivity(), ProfileActivity.class);
        this.fragment.getActivity().startActivityForResult(intent, 526);
    }
}
