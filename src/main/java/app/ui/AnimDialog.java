package app.ui;

import com.lordalix.hinotes.R;

/**
 * "Import finished" dialog: 300dp wide, wrap-content high, closed only through its button
 * (R.id.tv_edit_note, which the caller wires to open the note).
 */
public class AnimDialog extends ProgressDialog {

    public AnimDialog(BaseActivity activity) {
        super(activity);
        setContentView(R.layout.dialog_complete_pdf_imp);
        setSizePx(DensityUtil.dpToPx(300), -2);
        setCancelable(false);
    }
}
