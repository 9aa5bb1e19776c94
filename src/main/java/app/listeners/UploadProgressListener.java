/*
 * Turns Ion upload byte counts into a whole percentage for a LoadingDialog by integer division.
 * For example, 512 bytes written of 2048 gives 51200 / 2048 = 25.
 */
package app.listeners;

import com.koushikdutta.ion.ProgressCallback;

import dialogs.LoadingDialog;

public final class UploadProgressListener implements ProgressCallback {
    public final LoadingDialog progressDialog;

    public UploadProgressListener(LoadingDialog progressDialog) {
        this.progressDialog = progressDialog;
    }

    @Override
    public final void onProgress(long bytesWritten, long totalSize) {
        int progress = (int) ((bytesWritten * 100) / totalSize);
        this.progressDialog.setProgress(progress);
    }
}
