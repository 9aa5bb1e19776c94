/*
 * Click listener bound to an activity. Only kind 2 acts, finishing that activity; every other kind
 * ignores the click.
 */
package clicks;

import android.app.Activity;
import android.view.View;

/**
 * A click listener whose kind picks the action. Kind 2 finishes the activity (the back arrow).
 */
public final class IndexedClickListener implements View.OnClickListener {
    public final int kind;
    public final Activity activity;

    public IndexedClickListener(int kind, Activity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (kind == 2) {
            activity.finish();
        }
    }
}
