/*
 * The constructor inflates the list, gives the adapter a TimerOwner as its listener and sizes the
 * window for the device. That same listener is handed to bluetoothBinder when a scan starts, so
 * scan results and taps on rows come back through one object. show() and the scan button both call
 * startScan; each is guarded, by spinning or by the button's running animation, against starting a
 * second scan.
 */
package app.ui;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lordalix.hinotes.R;
import com.lordalix.hinotes.been.BlueDeviceBeen;
import com.lordalix.hinotes.service.BluetoothBinder;
import com.lordalix.hinotes.widget.SlideTopLayout;

import java.util.ArrayList;
import java.util.Timer;

/**
 * Pen list dialog (bottom sheet on phones, centred on pads): scans for pens while shown, lists
 * them, and connects to the one tapped. spinner is the scan button, turning while spinning;
 * selectedDevice is the 10 s timer of a connection attempt, and adapter.selectedAddress the pen
 * it is for.
 */
public class DeviceListAdapterHolder extends ProgressDialog implements View.OnClickListener {
    public final BluetoothBinder bluetoothBinder;
    public final BlueDeviceAdapter adapter;
    public final View spinner;
    public Timer selectedDevice;
    public boolean spinning = false;

    public DeviceListAdapterHolder(BaseActivity activity, BluetoothBinder binder) {
        super(activity);
        this.bluetoothBinder = binder;
        setContentView(R.layout.dialog_device_list);
        spinner = findViewById(R.id.scan_btn);
        spinner.setOnClickListener(this);
        SlideTopLayout slideLayout = (SlideTopLayout) findViewById(R.id.slide_layout);
        slideLayout.setOnDismissListener(new SlideTopLayout.OnDismissListener() {
            @Override
            public void onDismiss() {
                // A swipe closes the dialog through dismiss(), so the dismiss listener that stops
                // the scan still runs.
                dismiss();
            }
        });
        RecyclerView list = (RecyclerView) findViewById(R.id.device_list);
        adapter = new BlueDeviceAdapter(new ArrayList<BlueDeviceBeen>());
        adapter.listener = new TimerOwner(this);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        // Closing the dialog stops the scan.
        setOnDismissListener(new DismissAction(this, 2));
        if (BaseActivity.isPad()) {
            setSizeDp(523.0f, 423.0f);
            slideLayout.setBackgroundResource(R.drawable.bg_gray_radius_i);
        } else {
            // On phones the width is the screen width taken from Checks, cast to int.
            setSizePx((int) Checks.screenWidth, DensityUtil.dpToPx(428));
            applyBottomStyle();
        }
    }

    /** Clears the list and scans again; the list and the turning button are updated on the UI thread. */
    public final void startScan() {
        // The clear and the DelayedAction2 step run later on the UI thread, in posting order,
        // while the binder scan starts at once on the calling thread.
        spinner.post(new Runnable() {
            @Override
            public void run() {
                adapter.devices.clear();
            }
        });
        spinner.post(new DelayedAction2(this, 20));
        bluetoothBinder.startScan(adapter.listener);
    }

    @Override
    public void show() {
        // The base show runs first, so the dialog is visible before scanning begins.
        super.show();
        // A scan still running from an earlier showing is not started again.
        if (!spinning) {
            startScan();
        }
    }

    @Override
    public void onClick(View v) {
        // While the button turns a scan is running, so taps are ignored.
        if (v == spinner && spinner.getAnimation() == null) {
            startScan();
        }
    }
}
