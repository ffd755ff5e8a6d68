package app.ui;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lordalix.hinotes.been.BlueDeviceBeen;

import java.util.List;

/**
 * Rows of the pen list: name and address of each pen found; the row of selectedAddress (the pen
 * being connected, "" for none) shows a progress circle. Taps go to listener.
 */
public final class BlueDeviceAdapter extends RecyclerView.Adapter<BlueDeviceViewHolder> {
    public final List<BlueDeviceBeen> devices;
    public TimerOwner listener;
    public String selectedAddress = "";

    public BlueDeviceAdapter(List<BlueDeviceBeen> devices) {
        this.devices = devices;
    }

    @Override
    public BlueDeviceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BlueDeviceViewHolder(parent.getContext());
    }

    @Override
    public void onBindViewHolder(BlueDeviceViewHolder holder, int position) {
        BlueDeviceBeen device = devices.get(position);
        holder.bind(device, device.getAddress().equals(selectedAddress));
        holder.itemView.setOnClickListener(new ItemClickListener(this, position, device, holder, 0));
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }
}
