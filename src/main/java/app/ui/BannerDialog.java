package app.ui;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lordalix.hinotes.R;
import com.lordalix.hinotes.service.BluetoothBinder;
import com.lordalix.hinotes.util.bluetooth.HiBluetoothManager;
import com.lordalix.hinotes.widget.SlideTopLayout;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.indicator.CircleIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * Guide shown before connecting a pen: a store banner (turning every 4 s while shown), a button
 * that opens the pen list and one that scans the pen's code.
 */
public class BannerDialog extends ProgressDialog implements View.OnClickListener {
    public final Banner banner;
    public final BluetoothBinder binder;
    public DeviceListAdapterHolder deviceListDialog;

    public BannerDialog(BaseActivity activity, BluetoothBinder binder) {
        super(activity);
        this.binder = binder;
        setContentView(R.layout.dialog_connect_guide);
        findViewById(R.id.connect_btn).setOnClickListener(this);
        findViewById(R.id.buy_btn).setOnClickListener(this);
        SlideTopLayout slideLayout = (SlideTopLayout) findViewById(R.id.content_layout);
        StoreBannerClickListener storeListener = new StoreBannerClickListener(this);
        slideLayout.setOnDismissListener(new SlideTopLayout.OnDismissListener() {
            @Override
            public void onDismiss() {
                dismiss();
            }
        });
        if (BaseActivity.isPad()) {
            setSizeDp(523.0f, 423.0f);
            slideLayout.setBackgroundResource(R.drawable.bg_gray_radius_i);
        } else {
            setSizePx((int) Checks.screenWidth, DensityUtil.dpToPx(324));
            applyBottomStyle();
        }
        banner = (Banner) findViewById(R.id.banner);
        List<Integer> images = new ArrayList<>();
        // Only the language values "zh" and "zh-r" get the Chinese images.
        String language = activity.getString(R.string.language);
        if (language.equals("zh") || language.equals("zh-r")) {
            images.add(R.drawable.icon_banner_1);
            images.add(R.drawable.icon_banner_2);
            images.add(R.drawable.icon_banner_3);
        } else {
            images.add(R.drawable.icon_banner_1_en);
            images.add(R.drawable.icon_banner_2_en);
            images.add(R.drawable.icon_banner_3_en);
        }
        final PageAdapter2 pages = new PageAdapter2();
        pages.context = activity;
        pages.items = images;
        pages.listener = storeListener;
        banner.setIndicator(new CircleIndicator(activity));
        // The banner needs its own (looping) adapter; each page is made and bound by PageAdapter2
        // at its real position, which also wires the tap to the store listener.
        banner.setAdapter(new BannerAdapter<Integer, RecyclerView.ViewHolder>(images) {
            @Override
            public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
                return pages.onCreateViewHolder(parent, viewType);
            }

            @Override
            public void onBindView(RecyclerView.ViewHolder holder, Integer data, int position, int size) {
                pages.onBindViewHolder(holder, position);
            }
        });
        banner.setLoopTime(4000L);
        // The banner stops turning when the dialog closes; show() starts it again.
        setOnDismissListener(new DismissAction(this, 0));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.connect_btn) {
            // The pen list is made once and shares this dialog's binder.
            if (deviceListDialog == null) {
                deviceListDialog = new DeviceListAdapterHolder(activity, binder);
            }
            Analytics.trackEvent("click_Connect_via_Bluetooth");
            deviceListDialog.show();
            dismiss();
        } else if (id == R.id.buy_btn) {
            // Auto-connect is turned off and any link dropped, so the scan does not race a
            // reconnect.
            HiBluetoothManager.IS_AUTO_CONNECT = false;
            if (binder != null) {
                binder.disconnectNow();
            }
            ScanCodeActivity.startScanCodeActivityForResult(activity);
            dismiss();
            Analytics.trackEvent("click_Scan_to_connect");
        }
    }

    @Override
    public void show() {
        banner.start();
        super.show();
    }
}
