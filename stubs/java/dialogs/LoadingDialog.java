// Stand-in for material-dialogs' progress MaterialDialog (0.9.x is built on the pre-AndroidX support
// library and can't join this app): a platform Dialog with a message and a ProgressBar.
package dialogs;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class LoadingDialog extends Dialog {
    public final ProgressBar progressBar;
    public final TextView messageText;
    public final boolean showProgressPercent;
    public final CharSequence message;

    public LoadingDialog(LoadingDialogBuilder builder) {
        super(builder.context);
        LinearLayout layout = new LinearLayout(builder.context);
        layout.setOrientation(LinearLayout.VERTICAL);
        messageText = new TextView(builder.context);
        messageText.setText(message = builder.message);
        progressBar = new ProgressBar(builder.context, null, builder.indeterminate
                ? android.R.attr.progressBarStyle : android.R.attr.progressBarStyleHorizontal);
        progressBar.setIndeterminate(builder.indeterminate);
        progressBar.setMax(builder.max);
        showProgressPercent = builder.showProgressPercent;
        layout.addView(messageText);
        layout.addView(progressBar);
        setContentView(layout);
        setCancelable(builder.cancelable);
        setCanceledOnTouchOutside(builder.cancelOnTouchOutside);
    }

    /**
     * May be called from the upload's thread: the text is set on the main thread.
     */
    public final void setProgress(final int progress) {
        progressBar.setProgress(progress);
        if (showProgressPercent) {
            messageText.post(new Runnable() {
                @Override
                public void run() {
                    messageText.setText(message + " " + progress * 100 / Math.max(1, progressBar.getMax()) + "%");
                }
            });
        }
    }

    public static class LoadingDialogBuilder {
        public final Context context;
        public CharSequence message;
        public boolean showProgressPercent, indeterminate, cancelable = true, cancelOnTouchOutside = true;
        public int max;

        public LoadingDialogBuilder(Context context) {
            this.context = context;
        }

        /**
         * Returns nothing and takes max first, whereas material-dialogs' Builder.progress takes
         * the indeterminate flag first and returns the builder for chaining.
         */
        public final void progress(int max, boolean indeterminate) {
            this.max = max;
            this.indeterminate = indeterminate;
        }
    }
}
