/*
 * Fills the pen list from scan results and turns a row tap into a connection attempt. onItemClick
 * marks the tapped address in the adapter, manages a one-shot Timer kept in the holder's
 * selectedDevice, and calls MainActivity.connect. findDevice and end post their list and spinner
 * changes through the spinner view, so they run on that view's thread.
 */
package app.ui;

import android.bluetooth.BluetoothDevice;

import com.lordalix.hinotes.R;
import com.lordalix.hinotes.been.BlueDeviceBeen;
import com.lordalix.hinotes.widget.itf.DeviceScanCallback;

import java.util.Timer;

/**
 * Scan results and row taps of the pen list dialog. A tap connects to the pen and starts a 10 s
 * timer (UiTickTask) that clears the row's progress if nothing happened; a second tap while a
 * timer runs only cancels it.
 */
public final class TimerOwner implements DeviceScanCallback {
    public final DeviceListAdapterHolder holder;
    public final DeviceListAdapterHolder dialog;

    public TimerOwner(DeviceListAdapterHolder holder) {
        this.holder = holder;
        this.dialog = holder;
    }

    public void onItemClick(int position, BlueDeviceBeen device, BlueDeviceViewHolder viewHolder) {
        BlueDeviceAdapter adapter = holder.adapter;
        BaseActivity activity = dialog.activity;
        // A pen already being connected: further taps only tell so.
        if (!adapter.selectedAddress.equals("")) {
            activity.showToast(activity.getResources().getString(R.string.connecting));
            return;
        }
        // If a timer is already stored, this tap cancels and forgets it instead of scheduling
        // another, so at most one timer is alive.
        if (holder.selectedDevice != null) {
            holder.selectedDevice.cancel();
            holder.selectedDevice = null;
        } else {
            Timer timer = new Timer();
            timer.schedule(new UiTickTask(this, timer), 10000L);
            holder.selectedDevice = timer;
        }
        // Setting the address and refreshing every row shows the connecting state; from then on,
        // further taps are turned away by the check above.
        adapter.selectedAddress = device.getAddress();
        adapter.notifyDataSetChanged();
        // The stored password is cleared before connecting.
        device.setPassWord(null);
        ((MainActivity) activity).connect(device, false);
    }

    @Override
    public void begin() {
    }

    /** Named pens are listed once each (by address), appended at the end. */
    @Override
    public void findDevice(final BluetoothDevice device) {
        // Devices without a name are dropped before anything is posted.
        final String name = device.getName();
        if (name == null) {
            return;
        }
        holder.spinner.post(new Runnable() {
            @Override
            public void run() {
                BlueDeviceAdapter adapter = holder.adapter;
                for (BlueDeviceBeen been : adapter.devices) {
                    if (been.getAddress().equals(device.getAddress())) {
                        return;
                    }
                }
                BlueDeviceBeen been = new BlueDeviceBeen();
                been.setDeviceName(name);
                been.setAddress(device.getAddress());
                adapter.devices.add(been);
                // Only the appended row is announced: with 3 pens listed, the new one goes to
                // position 3 as a single inserted item.
                adapter.notifyItemRangeInserted(adapter.devices.size() - 1, 1);
            }
        });
    }

    /** The scan ended: the button stops turning and a new scan may start. */
    @Override
    public void end() {
        holder.spinner.post(new Runnable() {
            @Override
            public void run() {
                holder.spinning = false;
                holder.spinner.clearAnimation();
            }
        });
    }
}
