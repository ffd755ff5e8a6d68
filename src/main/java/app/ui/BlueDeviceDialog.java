/*
 * Builds a device dialog from its layout, wiring both swipe-to-dismiss and the cancel button to
 * listeners built around this dialog. It then sizes itself by device class. The device and
 * controller fields are public and are not set here.
 */
package app.ui;

import com.lordalix.hinotes.R;
import com.lordalix.hinotes.been.BlueDeviceBeen;

public class BlueDeviceDialog extends ProgressDialog {
    public BlueDeviceBeen device;
    public DeviceListAdapterHolder controller;

    public BlueDeviceDialog(final BaseActivity context) {
        super(context);
        setContentView(R.layout.blue_device_dialog);
        SwipeDismissLayout swipeDismissLayout = (SwipeDismissLayout) findViewById(R.id.root_view);
        swipeDismissLayout.setOnDismissListener(new MultiRoleDispatcher(this, 20));
        findViewById(R.id.btnCancel).setOnClickListener(new ClickActionListener(this, 5));
        // Tablets get a fixed 523 x 423 dp box with its own background and return early, so only
        // phones take the full-screen-width, 379 dp tall bottom style.
        if (BaseActivity.isPad()) {
            setSizeDp(523.0f, 423.0f);
            swipeDismissLayout.setBackgroundResource(R.drawable.animation_dialog_bg_shape);
            return;
        }
        setSizePx((int) Checks.screenWidth, DensityUtil.dpToPx(379));
        applyBottomStyle();
    }
}
