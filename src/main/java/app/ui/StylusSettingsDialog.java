/*
 * Stylus settings dialog with a switch and back, cancel and OK buttons, whose clicks are all
 * relayed to one external clickListener. The switch is set on at construction and again on every
 * show. The size and background depend on whether the device is a pad.
 */
package app.ui;

import android.view.View;

import com.github.iielse.switchbutton.SwitchView;
import com.lordalix.hinotes.R;

public class StylusSettingsDialog extends ProgressDialog implements View.OnClickListener {
    /**
     * Set by the owner after construction; while it is null, button clicks are ignored.
     */
    public View.OnClickListener clickListener;
    public final SwitchView switchView;

    public StylusSettingsDialog(BaseActivity activity) {
        super(activity);
        setContentView(R.layout.dialog_stylus_settings);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.bt_cancel).setOnClickListener(this);
        findViewById(R.id.bt_ok).setOnClickListener(this);
        SwitchView switchView = (SwitchView) findViewById(R.id.sb_button_switch);
        this.switchView = switchView;
        switchView.setOnClickListener(this);
        SwipeDismissLayout swipeDismissLayout = (SwipeDismissLayout) findViewById(R.id.dismiss_layout);
        swipeDismissLayout.setOnDismissListener(new ClockHost(this, 4));
        switchView.setOpened(true);
        // On a pad, a fixed 305 by 260 dp window with the page menu background; otherwise full
        // screen width, 428 dp tall, with the bottom style.
        if (BaseActivity.isPad()) {
            setSizeDp(305.0f, 260.0f);
            swipeDismissLayout.setBackgroundResource(R.drawable.v_page_menu_bg);
        } else {
            setSizePx((int) Checks.screenWidth, DensityUtil.dpToPx(428));
            applyBottomStyle();
        }
    }

    @Override
    public final void onClick(View view) {
        View.OnClickListener onClickListener;
        int id = view.getId();
        // Example: the switch's id matches none of the three buttons, so a switch click reaches
        // this method but is not relayed.
        if (id != R.id.bt_cancel && id != R.id.bt_ok) {
            if (id == R.id.iv_back && (onClickListener = this.clickListener) != null) {
                onClickListener.onClick(view);
                return;
            }
            return;
        }
        View.OnClickListener onClickListener2 = this.clickListener;
        if (onClickListener2 != null) {
            onClickListener2.onClick(view);
        }
    }

    @Override
    public void show() {
        super.show();
        // Reapplied on every show, so a switch turned off before the dialog closed shows as on
        // when it is reopened.
        this.switchView.setOpened(true);
    }
}
