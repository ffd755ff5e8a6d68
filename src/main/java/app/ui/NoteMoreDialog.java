/*
 * Builds the editor's more menu, routes its four buttons through one method that forwards a fixed
 * position, and sizes the window by device class.
 */
package app.ui;

import com.lordalix.hinotes.R;

/**
 * "More" menu of the note editor. Its buttons report fixed positions to the listener: share 0,
 * text recognition 1, page playback 2, page background 3 (the other two arguments are null).
 * Sliding the panel away closes the dialog.
 */
public class NoteMoreDialog extends ProgressDialog {

    /** Told which button was tapped; taps do nothing while it is null. */
    public ItemClickListener4 listener;
    /**
     * Kept as a field so its background can be set; its swipe-away callback closes this dialog.
     */
    public final SwipeDismissLayout slideLayout;

    public NoteMoreDialog(BaseActivity activity) {
        super(activity);
        setContentView(R.layout.dialog_note_more);
        // The listener is read when a button is tapped, not here, so it can be set after the
        // dialog is built.
        findViewById(R.id.share_btn).setOnClickListener(v -> report(0));
        findViewById(R.id.ocr_btn).setOnClickListener(v -> report(1));
        findViewById(R.id.video_btn).setOnClickListener(v -> report(2));
        findViewById(R.id.select_page_bg_btn).setOnClickListener(v -> report(3));
        slideLayout = (SwipeDismissLayout) findViewById(R.id.slide_layout);
        slideLayout.setOnDismissListener(this::dismiss);
        // A pad gets a fixed 523 x 701 dp box; a phone a full-width 428 dp sheet at the bottom.
        if (BaseActivity.isPad()) {
            setSizeDp(523.0f, 701.0f);
            slideLayout.setBackgroundResource(R.drawable.bg_gray_radius_i);
        } else {
            // The -1 width gives the full-width sheet; the 428 dp height is converted to pixels
            // before it is passed.
            setSizePx(-1, DensityUtil.dpToPx(428));
            applyBottomStyle();
        }
    }

    /**
     * The menu carries no item data, so the other two listener arguments are always null.
     */
    private void report(int position) {
        if (listener != null) {
            listener.onItemClick(position, null, null);
        }
    }
}
