/*
 * Shows sync progress in a fixed-size dialog that the user cannot dismiss. The constructor
 * inflates the layout and keeps its three views, setProgressText writes the "current of total"
 * text, and show restarts the bar at 0 each time the dialog appears.
 */
package app.ui;

import android.widget.TextView;

import com.lordalix.hinotes.R;
import com.lordalix.hinotes.util.DimeUtil;
import com.lordalix.hinotes.widget.SynProgressView;

/**
 * Progress dialog of the main screen while pen pages are synced; it cannot be cancelled, so it stays up until the caller dismisses it.
 */
public class SyncProgressDialog extends ProgressDialog {

    public final TextView progressText;
    public final SynProgressView progressView;
    public final TextView tipText;

    public SyncProgressDialog(BaseActivity baseActivity) {
        super(baseActivity);
        setContentView(R.layout.dialog_syn_progress);
        // The size is 259 by 130 dp, converted to pixels for this activity before it is passed to
        // setSizePx.
        setSizePx(DimeUtil.getDpSize(baseActivity, 259), DimeUtil.getDpSize(baseActivity, 130));
        progressText = (TextView) getDecorView2().findViewById(R.id.progress_text);
        progressView = (SynProgressView) getDecorView2().findViewById(R.id.progress);
        tipText = (TextView) getDecorView2().findViewById(R.id.syn_tip_text);
        setCancelable(false);
    }

    /**
     * R.string.syning takes the two counts as strings, e.g. 3 and 10.
     */
    public final void setProgressText(int current, int total) {
        String text = activity.getResources().getString(R.string.syning);
        // Concatenating each count with "" turns it into a String before formatting.
        progressText.setText(String.format(text, current + "", total + ""));
    }

    /**
     * Each show starts the bar from 0, whatever an earlier sync left behind.
     */
    @Override
    public void show() {
        super.show();
        progressView.setProgress(0);
    }
}
