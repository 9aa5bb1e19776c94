/*
 * Converts Ion upload progress into a whole percent shown on the loading dialog.
 */
package app.listeners;

import dialogs.LoadingDialog;

import com.koushikdutta.ion.ProgressCallback;

public final class TransUploadProgressListener implements ProgressCallback {
    public final LoadingDialog dialog;

    public TransUploadProgressListener(LoadingDialog dialog) { this.dialog = dialog; }

    @Override
    public void onProgress(long current, long max) {
        // Multiplying before dividing keeps precision in integer math: 512 of 2048 bytes gives
        // 51200 / 2048 = 25.
        int progress = (int) (current * 100L / max);
        dialog.setProgress(progress);
    }
}
