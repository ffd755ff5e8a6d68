/*
 * Shows a connection guide with an auto-looping image banner and two buttons. Tapping a banner
 * image opens a store web page in a browser and logs analytics events. connect_btn opens a
 * DeviceListDialog that shares this dialog's Bluetooth binder. buy_btn turns off auto-connect,
 * disconnects through the host's binder and starts the code-scanning activity. Both buttons
 * dismiss this dialog, and the banner runs only between show() and dismissal.
 */
package com.lordalix.hinotes.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.lordalix.hinotes.HiConfig;
import com.lordalix.hinotes.R;
import com.lordalix.hinotes.activity.BaseActivity;
import com.lordalix.hinotes.activity.MainActivity;
import com.lordalix.hinotes.activity.ScanCodeActivity;
import com.lordalix.hinotes.adapter.ImageAdapter;
import com.lordalix.hinotes.service.BluetoothDeviceService;
import com.lordalix.hinotes.util.DimeUtil;
import com.lordalix.hinotes.util.HiUMEvent;
import com.lordalix.hinotes.util.WindowUtil;
import com.lordalix.hinotes.util.bluetooth.HiBluetoothManager;
import com.lordalix.hinotes.util.cache.SPKey;
import com.lordalix.hinotes.util.cache.SPUtil;
import com.lordalix.hinotes.widget.SlideTopLayout;
import com.lordalix.hinotes.widget.itf.OnItemClickListener;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;

import java.util.ArrayList;
import java.util.List;

public class ConnectGuideDialog extends BaseDialog implements View.OnClickListener {

    Banner mBanner;
    SlideTopLayout mSlideTopLayout;
    DeviceListDialog mDeviceListDialog;

    /**
     * Held only so it can be handed to the DeviceListDialog when that dialog is created.
     */
    BluetoothDeviceService.BluetoothDeviceBinder mBinder;

    public ConnectGuideDialog(final BaseActivity activity, BluetoothDeviceService.BluetoothDeviceBinder binder) {
        super(activity);
        this.mBinder = binder;

        setContentView(R.layout.dialog_connect_guide);
        findViewById(R.id.connect_btn).setOnClickListener(this);
        findViewById(R.id.buy_btn).setOnClickListener(this);
        mSlideTopLayout = findViewById(R.id.content_layout);
        // Swiping the content layout away closes the whole dialog.
        mSlideTopLayout.setOnDismissListener(new SlideTopLayout.OnDismissListener() {
            @Override
            public void onDismiss() {
                dismiss();
            }
        });
        // Tablets use a fixed mm-based size with a rounded gray background, while phones use full
        // width, a 324 dp height and the bottom slide-out style.
        if (activity.isPad()) {
            setScreenBaseOnMM(523, 423);
            mSlideTopLayout.setBackgroundResource(R.drawable.bg_gray_radius_i);
        } else {
            setScreen((int) WindowUtil.WINDOW_WIDTH, DimeUtil.getDpSize(activity, 324));
            setBottomOutStyle();
        }
        mBanner = findViewById(R.id.banner);
        List<Integer> images = new ArrayList<>();
        // Chinese locales ("zh" or "zh-r" from the language string resource) get localized images,
        // and all other locales get the English set. Both lists have three entries, matching
        // positions 0 to 2 in the click switch below.
        if (activity.getString(R.string.language).equals("zh") || activity.getString(R.string.language).equals("zh-r")) {
            images.add(R.drawable.icon_banner_1);
            images.add(R.drawable.icon_banner_2);
            images.add(R.drawable.icon_banner_3);
        } else {
            images.add(R.drawable.icon_banner_1_en);
            images.add(R.drawable.icon_banner_2_en);
            images.add(R.drawable.icon_banner_3_en);
        }
        ImageAdapter imageAdapter = new ImageAdapter(activity, images);
        imageAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object o1, Object o2) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri uri;
                // Positions 0 and 1 open the same product page, and position 2 and any other
                // position open the store home page. HiConfig.isForeign picks the overseas or the
                // domestic site in each case.
                switch (position) {
                    case 0:
                        uri = Uri.parse(HiConfig.isForeign ? "https://store.vendor.example/eu/products/pen-note" : "https://www.vendor-cn.example/tablets/pen-note.html");
                        break;
                    case 1:
                        uri = Uri.parse(HiConfig.isForeign ? "https://store.vendor.example/eu/products/pen-note" : "https://www.vendor-cn.example/tablets/pen-note.html");
                        break;
                    case 2:
                        uri = Uri.parse(HiConfig.isForeign ? "https://store.vendor.example/" : "https://www.vendor-cn.example/");
                        break;
                    default:
                        uri = Uri.parse(HiConfig.isForeign ? "https://store.vendor.example/" : "https://www.vendor-cn.example/");
                        break;
                }
                HiUMEvent.event("GoToStore", HiConfig.isForeign ? "Foreign" : "Domestic");
                intent.setData(uri);
                activity.startActivity(intent);

                HiUMEvent.event(HiUMEvent.KEY_BANNER);
                // The IS_SEND preference makes the device-count and connection-success events fire
                // only on the first banner click while the flag is unset. After that the flag
                // stays true until preferences are cleared.
                if (SPUtil.getBoolean(SPKey.IS_SEND, false) == false) {
                    SPUtil.putBoolean(SPKey.IS_SEND, true);
                    HiUMEvent.event(HiUMEvent.KEY_DEVICE_COUNT);
                    HiUMEvent.event(HiUMEvent.KEY_CNN_SUCCESS);
                }
            }
        });
        mBanner.setIndicator(new CircleIndicator(activity));
        mBanner.setAdapter(imageAdapter);
        // Slides advance every 4000 ms.
        mBanner.setLoopTime(4000);

        // Stopping the banner here pairs with the start() in show(), so the loop does not run
        // while the dialog is hidden.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mBanner != null) {
                    mBanner.stop();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.connect_btn:
                // Created lazily and reused, so repeated taps and getDeviceListDialog() all share
                // one instance.
                if (mDeviceListDialog == null) {
                    mDeviceListDialog = new DeviceListDialog((BaseActivity) activity, mBinder);
                }
                HiUMEvent.event(HiUMEvent.KEY_BLUETOOTH_CNN);
                mDeviceListDialog.show();
                dismiss();
                break;
            case R.id.buy_btn:

                // The static auto-connect flag is cleared before the current device is
                // disconnected. The binder call is guarded against null, but the cast requires the
                // host activity to be a MainActivity.
                HiBluetoothManager.IS_AUTO_CONNECT = false;
                if (((MainActivity) activity).getBinder() != null)
                    ((MainActivity) activity).getBinder().disconnectNow();
                ScanCodeActivity.startScanCodeActivityForResult(activity);

                dismiss();
                HiUMEvent.event(HiUMEvent.KEY_SCAN_CNN);
                break;
        }
    }

    /**
     * Uses the same lazy creation as the connect button, so callers can reach the device list
     * before it has ever been shown.
     */
    public DeviceListDialog getDeviceListDialog() {
        if (mDeviceListDialog == null) {
            mDeviceListDialog = new DeviceListDialog((BaseActivity) activity, mBinder);
        }
        return mDeviceListDialog;
    }

    @Override
    public void show() {
        // Restarts the banner loop each time the dialog is shown, undoing the stop() done on
        // dismiss.
        if (mBanner != null) mBanner.start();
        super.show();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
