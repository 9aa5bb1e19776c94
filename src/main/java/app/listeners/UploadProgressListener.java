package app.listeners;

public final class UploadProgressListener implements g5.e0_2 {
    public final h1.f_2 progressDialog;

    public UploadProgressListener(h1.f_2 progressDialog) {
        this.progressDialog = progressDialog;
    }

    @Override
    public final void a(long bytesWritten, long totalSize) {
        // Multiplies before dividing, in long, so small fractions are not truncated to 0. For
        // example, 512 of 2048 bytes gives 25.
        int progress = (int) ((bytesWritten * 100) / totalSize);
        this.progressDialog.e(progress);
    }
}
