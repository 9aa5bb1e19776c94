/*
 * Runs after a submitWithCallback request finishes and acts only when kind is 2 and the reply's
 * status is "1"; a missing status reads as an empty string, so nothing reloads. target must then
 * be a ContributionFragment.
 */
package app.tasks;

import app.draneza.ui.BaseSubmitRequest;
import app.fragment.ContributionFragment;

/**
 * Runs after a request of submitWithCallback. kind 2: the delumkm reply of a ContributionFragment;
 * on status "1" the contributions list is reloaded.
 */
public final class CallbackTask implements Runnable {
    public final int kind;
    public final Object target;
    public final BaseSubmitRequest task;

    public CallbackTask(int kind, Object target, BaseSubmitRequest task) {
        this.kind = kind;
        this.target = target;
        this.task = task;
    }

    @Override
    public final void run() {
        if (kind == 2 && "1".equals(task.response.optString("status"))) {
            ((ContributionFragment) target).loadContributions();
        }
    }
}
