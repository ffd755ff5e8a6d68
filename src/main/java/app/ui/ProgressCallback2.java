/*
 * Bluetooth response callback that updates one part of a DeviceConnectDialog, chosen by type. Type
 * 0 shows a percentage on the left ring, type 1 shows a done/total ratio on the right ring, and
 * any other type shows the device name and picks an icon. The constructor passes BtCallback a code
 * chosen from the same type. Each branch writes straight into the owner dialog's views and fields,
 * so the dialog must have built those views before a reply arrives.
 */
package app.ui;

import android.graphics.Color;

import com.lordalix.hinotes.R;
import com.lordalix.hinotes.util.bluetooth.BtCallback;

public final class ProgressCallback2 extends BtCallback {
    public final int type;
    public final DeviceConnectDialog owner;

    public ProgressCallback2(DeviceConnectDialog owner, int type) {
        // Type 1 and type 2 each get their own code; type 0 and any other value share the last
        // code.
        super(type == 1 ? 0x8f : (type == 2 ? 0x91 : 0x8e));
        this.type = type;
        this.owner = owner;
    }

    @Override
    public final void callback(Object value, boolean ok) {
        switch (this.type) {
            case 0:
                // A failed reply leaves the left ring unchanged. Values above 20 get the check
                // icon and the first color, so exactly 20 still counts as low.
                if (ok) {
                    Integer val = (Integer) value;
                    this.owner.leftCenterView.setProgress(val.intValue());
                    this.owner.pendingAction = val;
                    this.owner.okText.setText("" + val + "%");
                    if (val.intValue() > 20) {
                        this.owner.leftCenterView.setCenterImgResources(R.drawable.ic_check);
                        this.owner.leftCenterView.setProgressColor(Color.parseColor("#3BD396"));
                    } else {
                        this.owner.leftCenterView.setCenterImgResources(R.drawable.ic_warning);
                        this.owner.leftCenterView.setProgressColor(Color.parseColor("#FF617A"));
                    }
                    break;
                }
                return;

            case 1:
                if (ok) {
                    int[] counts = (int[]) value;
                    // Float division avoids integer truncation: counts 3 and 4 give 0.75, times
                    // 100, which is 75. A total of 0 gives infinity or NaN, and the int cast turns
                    // these into Integer.MAX_VALUE or 0.
                    int index = (int) ((1.0f * ((float) counts[0])) / ((float) counts[1]) * 100.0f);
                    this.owner.rightCenterView.setProgress(index);
                    this.owner.syncStatusText.setText(counts[0] + "/" + counts[1]);
                    if (index > 20) {
                        this.owner.rightCenterView.setCenterImgResources(R.drawable.icon_battery_ok);
                        this.owner.rightCenterView.setProgressColor(Color.parseColor("#3BD396"));
                    } else {
                        this.owner.rightCenterView.setCenterImgResources(R.drawable.icon_battery_low);
                        this.owner.rightCenterView.setProgressColor(Color.parseColor("#FF617A"));
                    }
                    // When every item is done, as with 4/4, the main activity's device button gets
                    // the selected background. Otherwise it gets the plain background.
                    if (counts[0] == counts[1]) {
                        ((MainActivity) this.owner.activity).getDeviceBtn().setBackgroundResource(R.drawable.bg_note_device_select);
                        break;
                    } else {
                        ((MainActivity) this.owner.activity).getDeviceBtn().setBackgroundResource(R.drawable.bg_note_device);
                        break;
                    }
                }
                return;

            default:
                // The name is trimmed and compared ignoring case against three known model names.
                // Any other name gets the generic tablet icon, and a null or failed reply changes
                // nothing.
                if (value != null && ok) {
                    String name = (String) value;
                    this.owner.deviceNameText.setText(name);
                    if (name.trim().equalsIgnoreCase("Lordalix Tablet_X30")) {
                        this.owner.statusIcon.setImageResource(R.drawable.tt_x30_icon);
                    } else if (name.trim().equalsIgnoreCase("Lordalix Tablet_T910")) {
                        this.owner.statusIcon.setImageResource(R.drawable.tt_t91_icon);
                    } else if (name.trim().equalsIgnoreCase("Lordalix Tablet_X20")) {
                        this.owner.statusIcon.setImageResource(R.drawable.tt_x20_icon);
                    } else {
                        this.owner.statusIcon.setImageResource(R.drawable.unknow_tablet_icon);
                    }
                }
                break;
        }
    }
}
