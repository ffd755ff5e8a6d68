/*
 * Progress dialog with a title, a pen-style progress bar and percent text. It is fixed at 259 by
 * 130 dp and cannot be cancelled by default.
 */
package app.ui;

import android.widget.TextView;

public class ProgressDialog2 extends ProgressDialog {
    public final TextView titleView;
    public final PenProgressView progressBar;
    public final TextView percentView;

    public ProgressDialog2(BaseActivity activity) {
        super(activity);
        setContentView(R.layout.dialog_progress);
        setSizeDp(259.0F, 130.0F);
        titleView = findViewById(R.id.tv_content);
        progressBar = findViewById(R.id.npb_progress);
        percentView = findViewById(R.id.tv_percent);
        setCancelable(false);
    }

    @Override
    public void show() {
        // Each show resets the bar to 0, so a reused dialog does not start at its previous
        // progress.
        super.show();
        progressBar.setProgress(0.0F);
    }
}
