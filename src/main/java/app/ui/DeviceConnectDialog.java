/*
 * Manages the connected pen device: the constructor binds every view once, sizes the window for
 * tablet or phone, and sends clicks to onClick or to a DialogActionListener carrying a numeric
 * code. Device work goes to the BluetoothBinder passed in, and results come back through callback
 * objects (ConnectResultCallback, ProgressCallback2, DeviceAuthCallback, InputCallback) that hold
 * a reference to this dialog. show resets the loading state and refreshes the synced-note text
 * before the window appears, and only then registers the electricity, ROM and device-name queries.
 * The encryption switch is opened exactly when the binder's mode is 2, both after show and
 * whenever setLoading(false) finds a binder.
 */
package app.ui;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.github.iielse.switchbutton.SwitchView;
import com.lordalix.hinotes.MyApplication;
import com.lordalix.hinotes.R;
import com.lordalix.hinotes.been.BlueDeviceBeen;
import com.lordalix.hinotes.been.NoteInfo;
import com.lordalix.hinotes.been.SimpleEvent;
import com.lordalix.hinotes.been.eventbus.DeviceConnectEvent;
import com.lordalix.hinotes.been.netbeen.NetDevice;
import com.lordalix.hinotes.service.BluetoothBinder;
import com.lordalix.hinotes.util.cache.SPKey;
import com.lordalix.hinotes.util.cache.SPUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * Dialog for managing the connected pen device: connection, note sync and encryption.
 */
public class DeviceConnectDialog extends ProgressDialog implements View.OnClickListener {

    /**
     * Receives every connect, disconnect, mode and password call; it is set once in the
     * constructor.
     */
    public final BluetoothBinder bluetoothService;
    public boolean dismissing = false;
    public int pendingAction = 0;

    /**
     * Created the first time a closed switch is tapped while the mode is not 1, then reused; its
     * button and confirm actions go back through DialogActionListener codes 0 and 1.
     */
    public LoadingDialog3 passwordDialog;
    /**
     * Created lazily by showConfirmDialog and reused; dismiss closes it too, so it cannot stay
     * open after this dialog is gone.
     */
    public ConfirmDialog confirmDialog;
    /**
     * Its dismiss listener calls dismiss, so a swipe runs the same cleanup as any other close,
     * including closing confirmDialog.
     */
    public final SwipeDismissLayout contentLayout;

    public final CardView cardView;

    public final TextView deviceNameText;

    public final TextView syncStatusText;

    /**
     * Shows the update icon and reports taps as DialogActionListener code 4.
     */
    public final CircleProgressView leftCenterView;

    /**
     * Shows the reset icon with the effect style on and reports taps as code 3.
     */
    public final CircleProgressView rightCenterView;

    public final TextView okText;

    public final TextView noteDescText;

    public final SwitchView encryptSwitch;

    public final ProgressBar switchProgress;

    /**
     * Takes the encryption switch's place while setLoading(true) is in effect.
     */
    public final ProgressBar loadingProgress;
    public final ImageView syncIcon;

    /**
     * Supplies the address for the hardware check; while it reads "------" that click does
     * nothing.
     */
    public final TextView macAddressText;

    public final ImageView statusIcon;


    /**
     * mode only seeds the encryption switch (opened when it is 2); show later overwrites that from
     * the binder's own mode.
     */
    public DeviceConnectDialog(BaseActivity baseActivity, BluetoothBinder baseService, int mode) {
        super(baseActivity);
        this.bluetoothService = baseService;

        // The content view must be set before the lookups below, or they would not find the
        // layout's views.
        setContentView(R.layout.dialog_device_connect);

        loadingProgress = findViewById(R.id.progress_loading);
        noteDescText = findViewById(R.id.tv_note_desc);

        leftCenterView = getDecorView2().findViewById(R.id.circle_progress_left);
        rightCenterView = getDecorView2().findViewById(R.id.circle_progress_right);

        leftCenterView.setCenterImgResources(R.mipmap.icon_device_update);
        rightCenterView.setCenterImgResources(R.mipmap.icon_device_reset);

        okText = getDecorView2().findViewById(R.id.tv_pro_ok);
        syncStatusText = getDecorView2().findViewById(R.id.tv_device_state);
        deviceNameText = getDecorView2().findViewById(R.id.tv_device_name);

        TextView infoText = getDecorView2().findViewById(R.id.tv_device_info);


        statusIcon = getDecorView2().findViewById(R.id.iv_device_state);

        encryptSwitch = getDecorView2().findViewById(R.id.switch_view);

        switchProgress = getDecorView2().findViewById(R.id.progressbar);
        syncIcon = getDecorView2().findViewById(R.id.iv_sync_icon);
        contentLayout = findViewById(R.id.dialog_content);
        macAddressText = findViewById(R.id.tv_mac_address);
        cardView = findViewById(R.id.device_manager);


        rightCenterView.setEffectStyle(true);
        contentLayout.setOnDismissListener(() -> dismiss());

        getDecorView2().findViewById(R.id.iv_close).setOnClickListener(this);
        getDecorView2().findViewById(R.id.tv_offline_sync).setOnClickListener(this);
        getDecorView2().findViewById(R.id.tv_change_note).setOnClickListener(this);

        findViewById(R.id.switch_view).setOnClickListener(this);
        findViewById(R.id.tv_change_device).setOnClickListener(this);
        findViewById(R.id.layout_mac_address).setOnClickListener(this);
        findViewById(R.id.tv_hwcheck).setOnClickListener(this);
        // Codes 3 and 4 tell the shared DialogActionListener which circle was tapped; codes 0 to 2
        // belong to the password and confirm dialogs.
        rightCenterView.setOnClickListener(new DialogActionListener(this, 3));
        leftCenterView.setOnClickListener(new DialogActionListener(this, 4));

        // Set dialog size based on device type
        if (BaseActivity.isPad()) {
            // Tablets get a fixed 523 by 701 dp window with the tablet background; phones get full
            // width by 610 dp with applyBottomStyle.
            setSizeDp(523.0F, 701.0F);
            contentLayout.setBackgroundResource(R.drawable.layer_popup_radius_tablet);
        } else {
            setSizePx(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(610));
            applyBottomStyle();
        }


        encryptSwitch.setOpened(mode == 2);

        LinearLayout layoutva = findViewById(R.id.layout_hardware_version);
        TextView tvVersion = findViewById(R.id.version);




        // Posting runs TaskRunnable later on the UI thread, after the constructor has returned,
        // with the version text and its row.
        layoutva.post(new TaskRunnable(this,tvVersion,layoutva));

    }

    /**
     * Connects to the given device, or disconnects when it is null.
     */
    public final void connectDevice(BlueDeviceBeen device, boolean flag, int type) {
        BluetoothBinder service = bluetoothService;
        if (device != null) {
            // The result arrives later in ConnectResultCallback, which gets this dialog, the
            // constant 1, type, the device and flag; the loading state is left as the caller set
            // it.
            service.connect(device, new ConnectResultCallback(this, new Integer(1), type, device, flag));
            return;
        }
        // The spinner is cleared first, because the disconnect path starts no callback that could
        // clear it.
        setLoading(false);
        service.disconnect();
    }

    /**
     * Handle click events for dialog controls
     */
    @Override
    public final void onClick(View v) {
        int id = v.getId();
        // Several branches cast this to MainActivity, so the dialog must be shown from a
        // MainActivity or those clicks throw ClassCastException.
        BaseActivity activity = this.activity;

        if (id == R.id.iv_close) {
            // Close dialog
            if (MyApplication.getUSERINFO() != null&&bluetoothService!=null) {
                if (bluetoothService.getDevice()!=null){
                    NetDevice netDevice =  MyApplication.getInstance().getDeviceManager()
                            .getDevice(bluetoothService.getDevice().getAddress());
                    if (netDevice!=null){
                        netDevice.isAutoConnect = false;

                    }
                }
            }
            // Event code 9 with DeviceConnectEvent(false) reaches EventBus subscribers before the
            // binder disconnects.
            SimpleEvent<DeviceConnectEvent> event = new SimpleEvent<>(9);
            event.setData(new DeviceConnectEvent(false));
            EventBus.getDefault().post(event);

            bluetoothService.disconnect();
            activity.showCnnAnimDialog(false,null);
            dismiss();

        } else if (id == R.id.tv_change_note) {

            // Change synchronization notebook
            String[] info = syncStatusText.getText().toString().split("/");
            // The status text must read "a/b" with two integers, or parsing and indexing throw;
            // for "3/10" the difference 10 - 3 = 7 > 0 brings up the warning with Continue, while
            // "10/10" gives 0 and only the pick-a-note notice.
            if (Integer.parseInt(info[1]) - Integer.parseInt(info[0]) > 0) {
                PageActionDialog dialog = new PageActionDialog(activity);
                dialog.titleText.setText(activity.getResources().getString(R.string.change_note));
                dialog.subtitleText.setText(activity.getResources().getString(R.string.change_note_tip));
                dialog.cancelText.setText(activity.getResources().getString(R.string.str_cancel));
                dialog.confirmText.setText(activity.getResources().getString(R.string.string_continue));
                dialog.cancelText.setOnClickListener(v1 -> dialog.dismiss());
                // Continue is handled by ClickHandler code 2, which receives this dialog and the
                // prompt.
                dialog.confirmText.setOnClickListener(new ClickHandler(2, this, dialog));
                dialog.show();

            } else {
                PageActionDialog dialog = new PageActionDialog(activity);
                dialog.titleText.setText(activity.getResources().getString(R.string.change_note));
                dialog.subtitleText.setText(activity.getResources().getString(R.string.pick_note_sync));
                dialog.getActionText().setText(activity.getResources().getString(R.string.ok_str));
                dialog.getActionText().setOnClickListener(v12 -> {
                    dialog.dismiss();
                });
                dialog.show();
            }
        } else if (id == R.id.tv_offline_sync) {
            // Offline synchronization
            int hasSynPages = ((MainActivity)activity).getNoteCount();

            // With no notes, a toast is shown and the method returns before sync is disabled or
            // the click is tracked.
            if (hasSynPages == 0) {
                activity.showToast(activity.getString(R.string.sync_null));
                return;
            }
            ((NoteHomePresenter) activity.getPresenter()).setSyncEnabled(false);
            Analytics.trackEvent("click_Offline_synchronization");
        } else if (id == R.id.switch_view) {
            // Toggle encryption
            if (encryptSwitch.isOpened()) {

                BlueDeviceBeen device = bluetoothService.getDevice();
                // Loading is shown before the checks, which also makes the dialog non-cancelable;
                // each early exit below must call setLoading(false) to bring the switch back.
                setLoading(true);

                if (device == null) {
                    setLoading(false);
                    return;
                }
                // An opened switch with mode 2 needs no password fetch, so loading is dropped at
                // once.
                if (bluetoothService.getMode() == 2) {
                    setLoading(false);
                } else {
                    DeviceAuthCallback callback = new DeviceAuthCallback(1, this, device);

                    // No setLoading call follows getPwd, so the spinner is still showing when this
                    // returns.
                    bluetoothService.getPwd(callback);
                }
            } else {
                setLoading(true);
                // A closed switch with mode 1 needs no new password, so no prompt appears.
                if (bluetoothService.getMode() == 1) {
                    setLoading(false);
                } else {

                    if (passwordDialog == null) {
                        passwordDialog = new LoadingDialog3(activity);
                        passwordDialog.buttonText.setOnClickListener(new DialogActionListener(this, 0));
                        passwordDialog.confirmListener = new DialogActionListener(this, 1);
                    }

                    // Texts are set again on every open because the same dialog instance is
                    // reused.
                    passwordDialog.messageText.setText(activity.getResources().getString(R.string.set_password));
                    passwordDialog.titleText.setTextColor(Color.parseColor("#59606A"));
                    passwordDialog.titleText.setText(activity.getResources().getString(R.string.input_pw_loading_tip));

                    BlueDeviceBeen device = bluetoothService.getDevice();
                    // A new InputCallback is attached each time so it carries the device connected
                    // at this moment, which may be null.
                    passwordDialog.progressView.setOnInputListener(new InputCallback(1, this, device));
                    passwordDialog.show();
                }
            }

            Analytics.trackEvent("click_Device_Encryption");
        } else if (id == R.id.tv_change_device) {
            // Change device
            String deviceDisplayName = deviceNameText.getText().toString();
            // The synced-note id is stored per displayed device name, and -1 means none has been
            // chosen.
            String spKey1 = SPKey.getSynNoteIdKey(deviceDisplayName);
            int pageSize = SPKey.getPageSizeTypeFromDeviceName(deviceDisplayName);
            if (SPUtil.getInt(spKey1, -1) == -1) {
                PageActionDialog dialog = new PageActionDialog(activity);
                dialog.titleText.setText(activity.getString(R.string.change_device));
                dialog.subtitleText.setText(activity.getString(R.string.change_device_not_choose_note));
                dialog.cancelText.setText(activity.getString(R.string.str_cancel));
                dialog.cancelText.setOnClickListener(v1 -> dialog.dismiss());
                dialog.confirmText.setText(activity.getString(R.string.str_continue));
                // With no note chosen, ClickHandler2 gets this dialog, the page size, the prompt
                // and code 1 to continue; otherwise NoteSelectActivity opens with the stored id
                // preselected.
                dialog.confirmText.setOnClickListener(new ClickHandler2(this, pageSize, dialog, 1));
                dialog.show();
            } else {
                NoteSelectActivity.startNoteSelectActivityForResult(activity,
                        activity.getString(R.string.ok_str),
                        SPUtil.getInt(spKey1, -1),
                        1,
                        0,
                        pageSize);
            }

            Analytics.trackEvent("click_Change_A_Notebook");
        } else if (id == R.id.layout_mac_address) {
            // Queried only while a device is connected, with code 2 and its address.
            if (bluetoothService != null && bluetoothService.getDevice() != null) {
                ((MainActivity) activity).getPresenter().queryMacMobile(2,bluetoothService.getDevice().getAddress());
            }
        } else if (id ==R.id.tv_hwcheck) {

            // The hardware check receives the address text and true.
            if (!macAddressText.getText().equals("------")) {

                ((MainActivity) activity).getPresenter().checkHardwareVersion(macAddressText.getText().toString(),true);

            }
        }


    }

    @Override
    public void show() {
        // State is reset before the window appears, so each opening starts with the switch visible
        // and the current note text.
        dismissing = false;

        setLoading(false);

        refreshNoteDesc();

        // A finishing activity must not show a window; in that case no queries are registered
        // either.
        if (!activity.isFinishing()) {
            super.show();
            // Queries start only after the window is shown, and every show registers a new set of
            // callbacks.
            registerCallbacks();

            // The switch is set again from the binder's mode, which overrides the constructor's
            // mode argument.
            if (bluetoothService.getMode()==2) {
                encryptSwitch.setOpened(true);
            }else {
                encryptSwitch.setOpened(false);
            }
        }
    }

    /**
     * Shows the description of the note whose id is stored for the displayed device name; -1
     * clears the text, while an id with no database row leaves the previous text in place.
     */
    public final void refreshNoteDesc(){

        String deviceNameString = deviceNameText.getText().toString();
        String noteIdKey = SPKey.getSynNoteIdKey(deviceNameString);

        int noteId = SPUtil.getInt(noteIdKey, -1);
        if (noteId != -1) {
            NoteInfo noteInfo = MyApplication.getInstance().getDatabaseUtil().selectNoteById(noteId);
            if (noteInfo != null) {
                noteDescText.setText(noteInfo.getDesc());
            }

        } else {
            noteDescText.setText("");
        }
    }
    /**
     * Register callbacks for bluetooth synchronization
     */
    public final void registerCallbacks() {
        // The second argument (0, 1 or 2) lets each ProgressCallback2 tell which of the three
        // queries it answers.
        ProgressCallback2 syncProgress = new ProgressCallback2(this, 0);
        bluetoothService.getElectricity(syncProgress);

        ProgressCallback2 progressCallback = new ProgressCallback2(this, 1);
        bluetoothService.getRom(progressCallback);

        ProgressCallback2 controlCallback = new ProgressCallback2(this, 2);
        bluetoothService.getDeviceName(controlCallback);
    }

    /**
     * Set loading state for the encryption switch
     */
    public final void setLoading(boolean loading) {
        if (loading) {
            // Show loading, hide switch
            loadingProgress.setVisibility(View.VISIBLE);
            encryptSwitch.setVisibility(View.GONE);
        } else {
            // Hide loading, show switch
            loadingProgress.setVisibility(View.GONE);
            encryptSwitch.setVisibility(View.VISIBLE);
            // When loading ends, the switch is set from MainActivity's binder mode (opened for 2),
            // which can undo the user's tap if the mode did not change; with no binder the switch
            // keeps its state.
            if (((MainActivity) activity).getBinder()!=null) {
                boolean isOpen = (((MainActivity) activity).getBinder().getMode()==2);

                encryptSwitch.setOpened(isOpen);
            }


        }
        // Back-press cancel is blocked while an operation is pending and restored afterward.
        setCancelable(!loading);
    }



    /**
     * Show confirm dialog for user decisions
     */
    public final void showConfirmDialog(int type, ResultCallback4 callback) {


        // Built once, with DialogActionListener code 2 as its dismiss listener.
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog(activity);
            confirmDialog.dismissListener = new DialogActionListener(this, 2);
        }
        // The caller's callback is wrapped in a new PopupEvent (code 11) on each call, so only the
        // latest caller gets the result.
        confirmDialog.callback = new PopupEvent(11, this, callback);
        // Set up confirm dialog
        confirmDialog.type = type;

        BaseActivity dialogActivity = confirmDialog.activity;
        String cancel= dialogActivity.getResources().getString(R.string.str_cancel);
        String confirm = dialogActivity.getResources().getString(R.string.exit);
        confirmDialog.confirmText.setText(confirm);
        confirmDialog.cancelText.setText(cancel);

        // Title, input view and hint are cleared so the reused dialog shows only a message between
        // its two buttons.
        confirmDialog.titleText.setText("");
        confirmDialog.inputView = null;
        confirmDialog.hintText = null;

        // type 2 shows the change-device prompt, and every other type shows the exit prompt.
        if (type == 2) {
            confirmDialog.messageText.setText(dialogActivity.getResources().getString(R.string.change_dev_conn_prompt));
        } else {
            confirmDialog.messageText.setText(dialogActivity.getString(R.string.exit_note_pad_prompt));
        }

        confirmDialog.show();
    }


    @Override
    public void dismiss() {

        // Also closes a confirm dialog opened from here, if one exists.
        super.dismiss();
        if (confirmDialog != null) {
            confirmDialog.dismiss();
        }
    }
}
