/*
 * Non-cancelable dialog that shows an image and a title from its layout, exposed as fields for
 * callers to fill.
 */
package app.ui;

import android.widget.ImageView;
import android.widget.TextView;
import com.lordalix.hinotes.R;

public class IconHolder extends ProgressDialog {
    public final ImageView image;
    public final TextView title;

    public IconHolder(BaseActivity context) {
        super(context);
        setContentView(R.layout.activity_icon_holder);
        image = findViewById(R.id.icon_holder_image);
        title = findViewById(R.id.icon_holder_title);
        setCancelable(false);
        // Pads get a fixed 523 by 423 dp box; other devices span the full screen width at 279 dp
        // tall, with the bottom style.
        if (BaseActivity.isPad()) {
            setSizeDp(523.0F, 423.0F);
        } else {
            setSizePx((int) Checks.screenWidth, DensityUtil.dpToPx(279));
            applyBottomStyle();
        }
    }
}
