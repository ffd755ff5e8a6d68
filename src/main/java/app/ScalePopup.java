package app;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordalix.hinotes.R;
import com.lordalix.hinotes.util.cache.SPKey;
import com.lordalix.hinotes.util.cache.SPUtil;

import app.ui.ActivityPopupWindow;
import app.ui.BaseActivity;
import app.ui.ClickActionListener;
import app.ui.ClockHost;
import app.ui.DensityUtil;

/**
 * Small popup shown while a page is pinched: the zoom percentage and a lock that keeps the zoom
 * (stored under SCALE_ENABLE; true, the default, means unlocked). A tap on it toggles the lock
 * and tells the listener.
 */
public class ScalePopup extends ActivityPopupWindow {
    public TextView scaleText;
    public ImageView imageView;
    public ClockHost listener;

    public ScalePopup(BaseActivity activity) {
        super(activity, false);
        // With a null activity nothing is inflated; showAt returns early on the same condition.
        if (activity == null) {
            return;
        }
        setContentLayout(R.layout.popup_lock_scale);
        setSizeDp(95, 36);
        scaleText = getContentView().findViewById(R.id.scale_text);
        imageView = getContentView().findViewById(R.id.lock_img);
        getContentView().findViewById(R.id.scale_layout).setOnClickListener(new ClickActionListener(this, 9));
    }

    /**
     * Shows the popup centred under the anchor, 31 dp below it, with the lock icon read from the
     * stored flag.
     */
    public void showAt(View anchor) {
        if (anchor == null || activity == null) {
            return;
        }
        if (SPUtil.getBoolean(SPKey.SCALE_ENABLE, true)) {
            imageView.setImageResource(R.drawable.icon_scale_unlock);
        } else {
            imageView.setImageResource(R.drawable.icon_scale_lock);
        }
        showAsDropDown(anchor, anchor.getWidth() / 2 - getWidth() / 2, DensityUtil.dpToPx(31));
    }
}
