package app.ui;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Not cancelable. On a pad it uses a fixed size in dp; otherwise it spans the full width, is 279dp
 * tall and uses the bottom style.
 */
public class IconHolder extends ProgressDialog {
    public final ImageView image;
    public final TextView title;

    public IconHolder(BaseActivity context) {
        super(context);
        setContentView(2131492947);
        image = findViewById(2131296452);
        title = findViewById(2131296453);
        setCancelable(false);
        if (BaseActivity.isPad()) {
            setSizeDp(523.0F, 423.0F);
        } else {
            setSizePx((int) Checks.screenWidth, DensityUtil.dpToPx(279));
            applyBottomStyle();
        }
    }
}
