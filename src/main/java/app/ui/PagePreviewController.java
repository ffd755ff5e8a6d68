/*
 * Carries CoverPickerDialog events back into the dialog. A style change loads the page image into
 * leftArrow and raises shadowCard only for page code 1, a preview choice loads into nextArrow and
 * saves that page's code as the default, and a dismiss closes the dialog.
 */
package app.ui;

import com.bumptech.glide.Glide;
import com.lordalix.hinotes.been.PageInfo;
import com.lordalix.hinotes.util.cache.SPKey;
import com.lordalix.hinotes.util.cache.SPUtil;

public final class PagePreviewController implements OnDismissListener, CoverSelectListener, PreviewCallback {
    public final CoverPickerDialog dialog;

    public PagePreviewController(CoverPickerDialog coverPickerDialog) {
        this.dialog = coverPickerDialog;
    }

    @Override
    public void applyPageStyle(int i) {
        int takeCodeByRes = PageInfo.takeCodeByRes(i);
        CoverPickerDialog coverPickerDialog = this.dialog;
        // Code 1 gets a 5 dp card elevation and a transparent leftArrow background; any other code
        // flattens the card and keeps the background.
        if (takeCodeByRes != 1) {
            coverPickerDialog.shadowCard.setCardElevation(0.0f);
        } else {
            coverPickerDialog.leftArrow.setBackgroundColor(0);
            coverPickerDialog.shadowCard.setCardElevation(DensityUtil.dp2px(5));
        }
        Glide.with(coverPickerDialog.activity).load(Integer.valueOf(i)).into(coverPickerDialog.leftArrow);
    }

    @Override
    public void onDismiss() {
        this.dialog.dismiss();
    }

    @Override
    public void setPreviewPage(int i, int i2) {
        CoverPickerDialog coverPickerDialog = this.dialog;
        Glide.with(coverPickerDialog.activity).load(Integer.valueOf(i)).into(coverPickerDialog.nextArrow);
        // The saved value is the page code from takeCodeByRes, not the drawable resource id that
        // was loaded.
        SPUtil.putInt(SPKey.DEFAULT_PAGE, PageInfo.takeCodeByRes(i));
        coverPickerDialog.nextArrow.setBackgroundColor(i2);
    }
}
