/*
 * Runnable that SubmitCallback posts to the UI thread on a status "1" reply, running the caller's
 * action after response has been set.
 */
package app.draneza.ui;

public final class SuccessRunnable implements Runnable {
    public final BaseSubmitRequest.SubmitCallback callback;

    public SuccessRunnable(BaseSubmitRequest.SubmitCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        callback.action.run();
    }
}
