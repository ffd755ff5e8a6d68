/*
 * The constructor inflates dialog_share, keeps the switch, wires the three rows to the one
 * listener and sizes the window by device type; show then resets the switch.
 */
package app.ui;

import android.view.View;

import com.github.iielse.switchbutton.SwitchView;
import com.lordalix.hinotes.R;

/**
 * Export sheet of the main screen: PDF, OFD and image rows, plus the switch that keeps the page
 * background in the export. The rows are reported to one listener, which tells them apart by id.
 */
public class ShareDialog extends ProgressDialog {

    /**
     * The "with background" switch; read when an export row is clicked.
     */
    public final SwitchView sheet;

    public ShareDialog(BaseActivity activity, View.OnClickListener listener) {
        super(activity);
        setContentView(R.layout.dialog_share);
        sheet = findViewById(R.id.switch_page);
        // The listener tells rows apart by view id, so renaming these ids means changing it too.
        findViewById(R.id.tv_exportPdf).setOnClickListener(listener);
        findViewById(R.id.tv_exportOfd).setOnClickListener(listener);
        findViewById(R.id.tv_exportImage).setOnClickListener(listener);
        // Tablets get a fixed-size centred box; phones a full-width sheet from the bottom.
        if (BaseActivity.isPad()) {
            setSizeDp(305.0f, 260.0f);
        } else {
            // Width is the full screen width from Checks, truncated to int; the height is fixed at
            // 428dp.
            setSizePx((int) Checks.screenWidth, DensityUtil.dpToPx(428));
            applyBottomStyle();
        }
    }

    /**
     * Each showing starts with the background switch on, so an earlier choice is not kept.
     */
    @Override
    public void show() {
        super.show();
        // The reset runs after super.show(), while the sheet is already on screen.
        sheet.setOpened(true);
    }
}
