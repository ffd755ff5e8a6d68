/*
 * Offers a retry after a failed device connection. show(device) stores the device; the retry
 * button marks that device as in progress in an attached device list, asks MainActivity to connect
 * again and closes the dialog.
 */
package com.lordalix.hinotes.dialog;

import android.view.View;

import com.lordalix.hinotes.R;
import com.lordalix.hinotes.activity.BaseActivity;
import com.lordalix.hinotes.activity.MainActivity;
import com.lordalix.hinotes.been.BlueDeviceBeen;
import com.lordalix.hinotes.util.DimeUtil;
import com.lordalix.hinotes.util.WindowUtil;
import com.lordalix.hinotes.widget.SlideTopLayout;

public class CnnFailDialog extends BaseDialog {
    BlueDeviceBeen mDevice;
    DeviceListDialog mDeviceListDialog;
    SlideTopLayout mSlideTopLayout;
    public CnnFailDialog(BaseActivity activity) {
        super(activity);
        setContentView(R.layout.dialog_cnn_fail);
        mSlideTopLayout = findViewById(R.id.content_layout);
        mSlideTopLayout.setOnDismissListener(() -> CnnFailDialog.this.dismiss());
        // The host activity must be a MainActivity, because the cast is unchecked.
        findViewById(R.id.re_cnn_btn).setOnClickListener((View v) -> {
            if (mDeviceListDialog != null && mDevice != null) {
                mDeviceListDialog.getAdapter().setShowProgressMac(mDevice.getAddress());
                mDeviceListDialog.getAdapter().notifyDataSetChanged();
            }
            ((MainActivity) activity).connect(mDevice, false);
            dismiss();
        });

        // Pads get a fixed box of 523 by 423 through setScreenBaseOnMM; phones get a full-width
        // sheet 379 dp tall that slides in from the bottom.
        if (activity.isPad()) {
            setScreenBaseOnMM(523, 423);
            mSlideTopLayout.setBackgroundResource(R.drawable.bg_gray_radius_i);
        } else {
            setScreen((int) WindowUtil.WINDOW_WIDTH, DimeUtil.getDpSize(activity, 379));
            setBottomOutStyle();
        }
    }

    public void setDeviceListDialog(DeviceListDialog deviceListDialog) {
        this.mDeviceListDialog = deviceListDialog;
    }

    public DeviceListDialog getmDeviceListDialog() {
        return mDeviceListDialog;
    }

    /**
     * Use this instead of plain show(), which would keep the device from an earlier call, or null.
     */
    public void show(BlueDeviceBeen device) {
        this.mDevice = device;
        show();
    }
}
