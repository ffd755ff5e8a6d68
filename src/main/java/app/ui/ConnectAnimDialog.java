/*
 * Builds the pen connection animation dialog and sizes it for the device class.
 */
package app.ui;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordalix.hinotes.R;

/**
 * The pen connect / disconnect animation dialog (bottom sheet on phones, centred on pads). It
 * cannot be cancelled; BaseActivity.showCnnAnimDialog fills it and NoteAnimationRunnable plays
 * and closes it.
 */
public class ConnectAnimDialog extends ProgressDialog {
    public final Context context;
    public final TextView messageText;
    public final ImageView animImage;

    public ConnectAnimDialog(BaseActivity activity) {
        super(activity);
        this.context = activity;
        setContentView(R.layout.dialog_connect_anim);
        animImage = (ImageView) findViewById(R.id.cnn_anim_img);
        messageText = (TextView) findViewById(R.id.cnn_text);
        setCancelable(false);
        // Pads get a fixed 523 x 423 dp box. Phones get the full screen width by 279 dp, so
        // Checks.screenWidth must be refreshed before construction or the width is 0.
        if (BaseActivity.isPad()) {
            setSizeDp(523.0f, 423.0f);
        } else {
            setSizePx((int) Checks.screenWidth, DensityUtil.dpToPx(279));
            applyBottomStyle();
        }
    }
}
