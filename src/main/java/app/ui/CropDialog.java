/*
 * A dialog for cropping a picture in CropView, with a rectangular mode and a free-form mode, that
 * hands the cropped bitmap to a listener. The constructor inflates the layout, sizes the window
 * for pad or phone, looks up the views, routes the cancel, confirm and two mode buttons to
 * onClick, and gives the swipe-dismiss layout a DragCallback. onClick dismisses on cancel, reads
 * CropView's bitmap on confirm, and on a mode card swaps the colours and sets CropView's mode.
 */
package app.ui;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.lordalix.hinotes.R;

public class CropDialog extends ProgressDialog implements View.OnClickListener {

    public final CropView cropView;
    public final TextView rectModeText;
    public final TextView freeModeText;
    public final CardView rectModeCard;
    public final CardView freeModeCard;

    /**
     * The caller sets this after construction. While it is null, confirm still reads the bitmap
     * but passes it nowhere.
     */
    public PhotoActionHandler listener;

    public CropDialog(BaseActivity context) {
        super(context);
        this.setContentView(R.layout.dialog_crop_layout);
        // On a pad the window is a fixed 523 by 701 dp with the shell background. On a phone the
        // width is passed as -1, the height is the screen height less 10 dp, and the bottom style
        // is applied.
        if (BaseActivity.isPad()) {
            this.setSizeDp(523, 701);
            this.getDecorView2().setBackgroundResource(R.drawable.shape_shell_dialog_bg);
        } else {
            this.setSizePx(-1, (int) (Checks.screenHeight - DensityUtil.dp2px(10)));
            this.applyBottomStyle();
        }
        freeModeCard = this.findViewById(R.id.card_free_mode);
        rectModeCard = this.findViewById(R.id.card_rect_mode);
        freeModeText = this.findViewById(R.id.text_free_mode);
        rectModeText = this.findViewById(R.id.text_rect_mode);
        cropView = this.findViewById(R.id.crop_view);
        this.findViewById(R.id.layout_cancel).setOnClickListener(this);
        this.findViewById(R.id.layout_confirm).setOnClickListener(this);
        // These are the same card views held in rectModeCard and freeModeCard, looked up again
        // here to attach this dialog as their click listener.
        this.findViewById(R.id.card_rect_mode).setOnClickListener(this);
        this.findViewById(R.id.card_free_mode).setOnClickListener(this);
        SwipeDismissLayout swipeDismissLayout = this.findViewById(R.id.swipe_dismiss_layout);
        swipeDismissLayout.setOnDismissListener(new DragCallback(this, 0));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_cancel:
                dismiss();
                break;
            // Confirm does not dismiss the dialog itself. It only reads the bitmap and calls the
            // listener when one is set.
            case R.id.layout_confirm:
                Bitmap bitmap = cropView.getBitmap();
                if (listener != null)
                    listener.onCallBack(bitmap);
                break;
            // Both mode branches set all four colours, so the tapped card turns white with blue
            // text and the other turns grey. The result does not depend on which mode was active
            // before.
            case R.id.card_rect_mode:
                freeModeCard.setCardBackgroundColor(Color.parseColor("#F7F7F8"));
                freeModeText.setTextColor(Color.parseColor("#ff59606a"));
                rectModeCard.setCardBackgroundColor(Color.parseColor("#FFFFFF"));
                rectModeText.setTextColor(Color.parseColor("#ff3783f5"));
                cropView.setEdMode(CropView.MODE_RECT);
                break;
            case R.id.card_free_mode:
                freeModeCard.setCardBackgroundColor(Color.parseColor("#FFFFFF"));
                freeModeText.setTextColor(Color.parseColor("#ff3783f5"));
                rectModeCard.setCardBackgroundColor(Color.parseColor("#F7F7F8"));
                rectModeText.setTextColor(Color.parseColor("#ff59606a"));
                cropView.setEdMode(CropView.MODE_FREE);
                break;
        }
    }
}
