/*
 * Shows a dialog that scans for Bluetooth devices through the service binder and lists each named
 * device once. Tapping a device marks it as connecting in the adapter and asks MainActivity to
 * connect. A 10 second timer clears that mark if it is still set. Showing the dialog starts a scan
 * unless one is already running, and dismissing it stops the binder's scanner. A spinning scan
 * button signals an active scan and blocks repeat scans.
 */
package com.lordalix.hinotes.dialog;

import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lordalix.hinotes.R;
import com.lordalix.hinotes.activity.BaseActivity;
import com.lordalix.hinotes.activity.MainActivity;
import com.lordalix.hinotes.adapter.DeviceConnectAdapter;
import com.lordalix.hinotes.been.BlueDeviceBeen;
import com.lordalix.hinotes.service.BluetoothDeviceService;
import com.lordalix.hinotes.util.DimeUtil;
import com.lordalix.hinotes.util.WindowUtil;
import com.lordalix.hinotes.widget.SimpleImageButton;
import com.lordalix.hinotes.widget.SlideTopLayout;
import com.lordalix.hinotes.widget.itf.DeviceScanCallback;
import com.lordalix.hinotes.widget.itf.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class DeviceListDialog extends BaseDialog implements View.OnClickListener {

    SimpleImageButton mScanBtn;
    RecyclerView mDeviceList;
    SlideTopLayout mSlideTopLayout;
    DeviceConnectAdapter mAdapter;
    /**
     * This list backs the adapter directly, so every change is followed by a notify call.
     */
    List<BlueDeviceBeen> mData;
    /**
     * Set inside the posted UI runnable when a scan starts and cleared by the scan's end callback.
     * show reads it to avoid starting a second scan.
     */
    boolean isStartScan = false;
    BluetoothDeviceService.BluetoothDeviceBinder mBinder;
    /**
     * The pending connection-timeout timer, or null. It is also exposed through getTimer and
     * setTimer.
     */
    Timer mTimer;

    public DeviceListDialog(BaseActivity activity, BluetoothDeviceService.BluetoothDeviceBinder binder) {
        super(activity);
        this.mBinder = binder;
        setContentView(R.layout.dialog_device_list);
        initView();
        // A tablet gets a fixed-size dialog with a rounded grey background. A phone gets a
        // full-width bottom sheet 428dp tall.
        if (BaseActivity.isPad()) {
            setScreenBaseOnMM(523, 423);
            mSlideTopLayout.setBackgroundResource(R.drawable.bg_gray_radius_i);
        } else {
            setBottomOutStyle();
            setScreen((int) WindowUtil.WINDOW_WIDTH, DimeUtil.getDpSize(activity, 428));
        }
    }

    private void initView() {
        mScanBtn = findViewById(R.id.scan_btn);
        mSlideTopLayout = findViewById(R.id.slide_layout);
        mScanBtn.setOnClickListener(this);
        mSlideTopLayout.setOnDismissListener(new SlideTopLayout.OnDismissListener() {
            @Override
            public void onDismiss() {
                DeviceListDialog.this.dismiss();
            }
        });
        mDeviceList = getContentView().findViewById(R.id.device_list);
        mData = new ArrayList<>();
        mAdapter = new DeviceConnectAdapter(activity, mData);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, final Object data, Object data2) {
                // A non-empty progress address means a connection attempt is already shown, so a
                // second tap only shows the "connecting" toast.
                if (!mAdapter.getShowProgressMac().equals("")) {
                    activity.showToast(activity.getResources().getString(R.string.connecting));
                } else {
                    // If a timeout timer is already pending, this branch cancels it and schedules
                    // none. Otherwise a new 10 second timer is started.
                    if (mTimer != null) {
                        mTimer.cancel();
                        mTimer = null;
                    } else {

                        Timer timer = new Timer();
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                // The timeout hops to the UI thread, because the adapter can only
                                // be changed safely there. It clears the progress address only if
                                // one is still set.
                                final Timer timeoutTimer = timer;
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        timeoutTimer.cancel();
                                        mTimer = null;
                                        if (!mAdapter.getShowProgressMac().equals("")) {
                                            mAdapter.setShowProgressMac("");
                                            mAdapter.notifyDataSetChanged();
                                        }
                                    }
                                });


                            }
                        }, 10000);
                        mTimer = timer;
                    }
                    mAdapter.setShowProgressMac(((BlueDeviceBeen) data).getAddress());
                    mAdapter.notifyDataSetChanged();
                    BlueDeviceBeen been = (BlueDeviceBeen) data;
                    // The password is cleared before the connect call, so this connection attempt
                    // carries no stored password.
                    been.setPassWord(null);
                    ((MainActivity) activity).connect(been, false);
                }
            }
        });
        mDeviceList.setLayoutManager(new LinearLayoutManager(activity));
        mDeviceList.setAdapter(mAdapter);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Stops the scanner whenever the dialog closes, whether by the slide gesture or by
                // any other dismissal.
                DeviceListDialog.this.onDismiss();
            }
        });
    }

    private void startScan() {
        // The list reset, the animation start and the flag change are posted to the button's
        // message queue, so they run on the UI thread. The scan itself starts without waiting for
        // them.
        mScanBtn.post(new Runnable() {
            @Override
            public void run() {
                mData.clear();
                mAdapter.notifyDataSetChanged();
                startScanAnim();//开始扫描动画
                isStartScan = true;
            }
        });
        mBinder.startScanBluetoothDevices(new DeviceScanCallback() {
            @Override
            public void begin() {

            }

            @Override
            public void findDevice(final BluetoothDevice device) {
                // Devices with no name are skipped, and so is an address already in the list.
                // Because of this, repeat scan reports never create duplicate rows.
                if (device.getName() == null) return;
                BlueDeviceBeen been = new BlueDeviceBeen();
                been.setDeviceName(device.getName());
                been.setAddress(device.getAddress());
                for (BlueDeviceBeen b : mData) {
                    if (b.getAddress().equals(been.getAddress())) return;
                }
                mData.add(been);
                // Only the new last row is announced. For example, when the third device arrives,
                // the inserted position is 2.
                mAdapter.notifyItemRangeInserted(mData.size() - 1, 1);
            }


            @Override
            public void end() {
                isStartScan = false;
                // Clearing the animation also re-enables the scan button, because onClick checks
                // for a running animation.
                mScanBtn.clearAnimation();
            }
        });
    }

    private void startScanAnim() {
        // The rotation pivots on the button's centre in pixels, taken from its size when the
        // animation starts. Each full turn takes 700ms, and it repeats until the scan ends.
        RotateAnimation rotate = new RotateAnimation(0f, 360f, mScanBtn.getWidth() / 2, mScanBtn.getHeight() / 2);
        rotate.setDuration(700);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
        mScanBtn.startAnimation(rotate);
    }


    public void onDismiss() {
        if (mBinder != null && mBinder.getBluetoothScanner() != null) {
            mBinder.getBluetoothScanner().stopScan();
        }
    }

    @Override
    public void show() {
        super.show();
        // Reopening the dialog while a scan is still running keeps the current list and does not
        // restart the scan.
        if (!isStartScan) {
            startScan();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.scan_btn:
                // A running animation means a scan is in progress, so extra taps are ignored until
                // the end callback clears it.
                if (mScanBtn.getAnimation() == null) {
                    startScan();
                }
                break;
        }
    }

    /**
     * Gives outside code the adapter, for example so it can change the progress address after a
     * connection result.
     */
    public DeviceConnectAdapter getAdapter() {
        return mAdapter;
    }

    public Timer getTimer() {
        return mTimer;
    }

    /**
     * Lets outside code replace or clear the pending timer. A replaced timer is not cancelled
     * here.
     */
    public void setTimer(Timer timer) {
        this.mTimer = timer;
    }
}
