/*
 * Shows a connected pen device's status and settings in a dialog: electricity and storage rings,
 * the bound note, firmware version and a switch between public mode (1) and personal,
 * password-protected mode (2). Readings arrive asynchronously through BtCallback handlers on the
 * service binder, which redraw the rings and the host MainActivity's device button. A mode change
 * hides the switch behind a progress bar and makes the dialog non-cancelable. It then reads the
 * device password, verifies it or has one set, asks the device to change mode and finally
 * reconnects. setShowModeBarEnable(false) ends each of these paths and resynchronises the switch
 * with the binder's current mode. Several handlers cast the host activity to MainActivity, so they
 * need that host.
 */
package com.lordalix.hinotes.dialog;

import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.github.iielse.switchbutton.SwitchView;
import com.lordalix.hinotes.MyApplication;
import com.lordalix.hinotes.R;
import com.lordalix.hinotes.activity.BaseActivity;
import com.lordalix.hinotes.activity.MainActivity;
import com.lordalix.hinotes.activity.NoteSelectActivity;
import com.lordalix.hinotes.been.BlueDeviceBeen;
import com.lordalix.hinotes.been.NoteInfo;
import com.lordalix.hinotes.been.SimpleEvent;
import com.lordalix.hinotes.been.eventbus.DeviceConnectEvent;
import com.lordalix.hinotes.been.netbeen.MacMobile;
import com.lordalix.hinotes.been.netbeen.NetDevice;
import com.lordalix.hinotes.been.netbeen.ONetResult;
import com.lordalix.hinotes.presenter.MainPresenter;
import com.lordalix.hinotes.service.BluetoothDeviceService;
import com.lordalix.hinotes.util.DimeUtil;
import com.lordalix.hinotes.util.HiUMEvent;
import com.lordalix.hinotes.util.bluetooth.BtCallback;
import com.lordalix.hinotes.util.bluetooth.ByteUtil;
import com.lordalix.hinotes.util.bluetooth.HiBluetoothManager;
import com.lordalix.hinotes.util.cache.SPKey;
import com.lordalix.hinotes.util.cache.SPUtil;
import com.lordalix.hinotes.widget.DeviceStatusView;
import com.lordalix.hinotes.widget.SlideTopLayout;
import com.lordalix.hinotes.widget.itf.OnDataCallBack;
import com.lordalix.hinotes.widget.itf.OnInputListener;

import org.greenrobot.eventbus.EventBus;

/**
 * Clicks on the dialog's buttons and on the encode switch all go through the single onClick below,
 * dispatched by view id. The two status rings have their own listeners.
 */
public class DeviceInfoDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Binder of the Bluetooth service; every device query, mode change, password call and connect
     * or disconnect goes through it.
     */
    BluetoothDeviceService.BluetoothDeviceBinder mBinder;
    DeviceStatusView mElectricityView;
    DeviceStatusView mRomView;
    TextView mEText;
    TextView mRText;
    TextView mDnText;
    TextView mDcText;
    TextView mBondNoteText;
    TextView mVersionText;
    SwitchView mEncodeSwitch;
    ImageView mClearImg;
    ProgressBar mClearBar;
    ProgressBar mModeBar;
    SlideTopLayout mSlideTopLayout;
    /**
     * Created lazily and shared by setPersonalMode and setPubMode. Its forget and close listeners
     * are attached once, while its input listener, title and tip text are replaced on every use.
     */
    PwdVerifyDialog mPwdVerifyDialog;
    /**
     * Created lazily in showSetPwdDialog and also closed by dismiss, so it does not outlive this
     * dialog.
     */
    PwdSetDialog mPwdSetDialog;
    CardView mUpdateTipCard;
    /**
     * Set to true just before a mode change or password set is sent to the device. Cleared by
     * show() and when a reconnect callback is handled, so outside code can tell that a mode switch
     * is under way.
     */
    public boolean isChangeMode = false;
    /**
     * Last electricity percentage, stored only by getDeviceInfo; tapping the electricity ring
     * refreshes the display but leaves this value unchanged.
     */
    int mElectricity = 0;

    public DeviceInfoDialog(BaseActivity context, BluetoothDeviceService.BluetoothDeviceBinder binder, int showMode) {
        super(context);
        this.mBinder = binder;
        setContentView(R.layout.dialog_device_info);
        initView();
        // Tablets get a size given to setScreenBaseOnMM plus a rounded background. Phones get full
        // width, a 610dp height and the bottom sheet style.
        if (context.isPad()) {
            setScreenBaseOnMM(523, 701);
            mSlideTopLayout.setBackgroundResource(R.drawable.bg_gray_radius_i);
        } else {
            setScreen(WindowManager.LayoutParams.MATCH_PARENT, DimeUtil.getDpSize(context, 610));
            setBottomOutStyle();
        }
        // Only showMode 2 opens the switch; any other value leaves it closed. show() later resyncs
        // it from the binder's mode.
        if (showMode == 2) {
            mEncodeSwitch.setOpened(true);
        } else {
            mEncodeSwitch.setOpened(false);
        }
        initUpdateTextWidth();
    }

    /**
     * Caps the update text's width so it leaves 25dp of room inside its row. The row's width is
     * read inside post(), after layout has run, because before layout it is still 0. Example: a
     * 300px row at a density where 25dp is 75px gives a max width of 225px.
     */
    public void initUpdateTextWidth() {
        LinearLayout updateLayout = findViewById(R.id.update_layout);
        TextView updateText = findViewById(R.id.update_text);
        updateLayout.post(new Runnable() {
            @Override
            public void run() {
                updateText.setMaxWidth(updateLayout.getWidth() - DimeUtil.getDpSize(activity, 25));
            }
        });
    }

    /**
     * Looks up all views and wires the click listeners. It must run from the constructor before
     * any other method touches the fields.
     */
    private void initView() {
        mModeBar = findViewById(R.id.mode_progress);
        mBondNoteText = findViewById(R.id.bond_note_text);
        mElectricityView = getContentView().findViewById(R.id.electricity_view);
        mRomView = getContentView().findViewById(R.id.rom_view);
        mElectricityView.setCenterImgResources(R.drawable.icon_electricity_g);
        mRomView.setCenterImgResources(R.drawable.icon_rom_g);
        mEText = getContentView().findViewById(R.id.e_text);
        mRText = getContentView().findViewById(R.id.r_text);
        mDnText = getContentView().findViewById(R.id.dn_text);
        mDcText = getContentView().findViewById(R.id.dc_text);
        mEncodeSwitch = getContentView().findViewById(R.id.switch_encode);
        mClearBar = getContentView().findViewById(R.id.clear_progress);
        mClearImg = getContentView().findViewById(R.id.clear_img);
        mSlideTopLayout = findViewById(R.id.slide_layout);
        mVersionText = findViewById(R.id.version_text);
        mUpdateTipCard = findViewById(R.id.update_tip);
        // Enables the effect style on the storage ring only; the electricity ring keeps the
        // default style.
        mRomView.setEffectStyle(true);
        mSlideTopLayout.setOnDismissListener(new SlideTopLayout.OnDismissListener() {
            @Override
            public void onDismiss() {
                dismiss();
            }
        });
        // Each of these ids is routed to this dialog's onClick, where a switch on the view id
        // picks the action.
        getContentView().findViewById(R.id.disconnect_btn).setOnClickListener(this);
        getContentView().findViewById(R.id.offline_syn_btn).setOnClickListener(this);
        getContentView().findViewById(R.id.clear_all_btn).setOnClickListener(this);
        findViewById(R.id.switch_encode).setOnClickListener(this);
        findViewById(R.id.reset_binder).setOnClickListener(this);
        findViewById(R.id.unlock).setOnClickListener(this);
        findViewById(R.id.update).setOnClickListener(this);

        mRomView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the storage ring asks the device for fresh values and repeats the redraw
                // done in getDeviceInfo, including the update of MainActivity's device button.
                mBinder.getRom(new BtCallback(143) {
                    @Override
                    public void callback(Object data, boolean isSuccessful) {
                        // A failed read leaves the ring and text as they were.
                        if (!isSuccessful) return;
                        int[] romValue = (int[]) data;
                        int total = romValue[1];
                        int used = romValue[0];
                        // Percentage of the first value over the second, truncated by the int
                        // cast. Example: 30 of 120 gives 0.25 × 100 = 25.
                        int progress = (int) (((float) used / (float) total) * 100);

                        mRomView.setProgress(progress);
                        mRText.setText(used + "/" + total);
                        // Equal values mean nothing is waiting on the device, so MainActivity's
                        // device button shows the plain connected icon. Otherwise it shows the
                        // cache icon.
                        if (used == total) {
                            ((MainActivity) activity).getDeviceBtn().setBackgroundResource(R.drawable.icon_main_connect);
                        } else {
                            ((MainActivity) activity).getDeviceBtn().setBackgroundResource(R.drawable.icon_main_device_cache);
                        }
                        // Values strictly above 20 use the _g icon and first colour; 20 or less
                        // uses the _r icon and second colour. Example: 20 of 100 gives 20, which
                        // takes the second branch.
                        if (progress > 20) {
                            mRomView.setCenterImgResources(R.drawable.icon_rom_g);
                            mRomView.setProgressColor(Color.parseColor("#3BD396"));
                        } else {
                            mRomView.setCenterImgResources(R.drawable.icon_rom_r);
                            mRomView.setProgressColor(Color.parseColor("#FF617A"));
                        }
                    }
                });
            }
        });
        mElectricityView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBinder.getElectricity(new BtCallback(142) {
                    @Override
                    public void callback(Object data, boolean isSuccessful) {
                        // Same threshold as storage: the reply is an Integer percentage, and
                        // values above 20 take the first style.
                        if (!isSuccessful) return;
                        mElectricityView.setProgress((Integer) data);
                        mEText.setText((Integer) data + "%");
                        if ((Integer) data > 20) {
                            mElectricityView.setCenterImgResources(R.drawable.icon_electricity_g);
                            mElectricityView.setProgressColor(Color.parseColor("#3BD396"));
                        } else {
                            mElectricityView.setCenterImgResources(R.drawable.icon_electricity_r);
                            mElectricityView.setProgressColor(Color.parseColor("#FF617A"));
                        }
                    }
                });
            }
        });
    }


    /**
     * A stored id of -1 means no note is bound, and the label is cleared. If an id is stored but
     * the presenter finds no matching note, the label keeps its previous text.
     */
    public void refreshBondNoteText() {
        int noteId = SPUtil.getInt(SPKey.DEFAULT_SYN_NOTE_ID, -1);
        if (noteId != -1) {
            NoteInfo info = ((MainActivity) activity).getPresenter().getNoteInfoById(noteId);
            if (info != null)
                this.mBondNoteText.setText(info.getDesc());
        } else {
            this.mBondNoteText.setText("");
        }
    }

    /**
     * 获取设备电量和存储信息
     */
    public void getDeviceInfo() {
        //电量值
        mBinder.getElectricity(new BtCallback(142) {
            @Override
            public void callback(Object data, boolean isSuccessful) {
                if (!isSuccessful) return;
                mElectricityView.setProgress((Integer) data);
                // Only this path stores the reading for getElectricity.
                mElectricity = (Integer) data;
                mEText.setText((Integer) data + "%");
                if ((Integer) data > 20) {
                    mElectricityView.setCenterImgResources(R.drawable.icon_electricity_g);
                    mElectricityView.setProgressColor(Color.parseColor("#3BD396"));
                } else {
                    mElectricityView.setCenterImgResources(R.drawable.icon_electricity_r);
                    mElectricityView.setProgressColor(Color.parseColor("#FF617A"));
                }
            }
        });

        //存储
        mBinder.getRom(new BtCallback(143) {
            @Override
            public void callback(Object data, boolean isSuccessful) {
                // The reply is an int array; index 0 goes to the first number shown and index 1 to
                // the second, in the form "a/b" that the clear button later parses.
                if (!isSuccessful) return;
                int[] romValue = (int[]) data;
                int total = romValue[1];
                int used = romValue[0];
                int progress = (int) (((float) used / (float) total) * 100);

                mRomView.setProgress(progress);
                mRText.setText(used + "/" + total);
                if (progress > 20) {
                    mRomView.setCenterImgResources(R.drawable.icon_rom_g);
                    mRomView.setProgressColor(Color.parseColor("#3BD396"));
                } else {
                    mRomView.setCenterImgResources(R.drawable.icon_rom_r);
                    mRomView.setProgressColor(Color.parseColor("#FF617A"));
                }
                // Updates the main screen's device button the same way as the storage-ring tap
                // handler.
                if (used == total) {
                    ((MainActivity) activity).getDeviceBtn().setBackgroundResource(R.drawable.icon_main_connect);
                } else {
                    ((MainActivity) activity).getDeviceBtn().setBackgroundResource(R.drawable.icon_main_device_cache);
                }

            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.unlock: {//解锁设备
                BluetoothDeviceService.BluetoothDeviceBinder binder = mBinder;
                // The unlock request needs a connected device, because the presenter is given that
                // device's address. Without one the click does nothing.
                if (binder != null && binder.getCurrentConnectDevice() != null)
                    /**获取账户绑定的MAC*/
                    ((MainActivity) activity).getPresenter().getMacMobile(mBinder.getCurrentConnectDevice().getAddress(), 2);
                break;
            }
            case R.id.disconnect_btn: {//断开连接

                // 断开连接 清除 自动连接
                if(MyApplication.getUSERINFO() != null && mBinder != null && mBinder.getCurrentConnectDevice() != null){

                    //获取用户配置
                    NetDevice netDevice = MyApplication.getInstance().getDeviceManager().getDevice(mBinder.getCurrentConnectDevice().getAddress());
                    if (netDevice != null) {
                        netDevice.isAutoConnect = false;
                    }
                }

                // The disconnected event is posted before the binder disconnects, and then the
                // connection animation dialog is hidden and this dialog is closed.
                SimpleEvent event = new SimpleEvent<>(9);
                event.setData(new DeviceConnectEvent(false));
                EventBus.getDefault().post(event);
                mBinder.disconnect();
                activity.showCnnAnimDialog(false, null);
                dismiss();
                break;
            }
            case R.id.switch_encode: {//切换设备模式
                // The switch's reported state picks the target mode: opened goes to personal mode,
                // closed goes to public mode. The progress bar is shown first so the switch cannot
                // be toggled again while the request runs.
                if (mEncodeSwitch.isOpened()) {
                    BlueDeviceBeen device = mBinder.getCurrentConnectDevice();
                    setShowModeBarEnable(true);
                    // With no connected device there is nothing to switch, so the bar is hidden
                    // again. The early return also skips the analytics event below.
                    if (device == null) {
                        setShowModeBarEnable(false);
                        return;
                    }
                    setPersonalMode(device);
                } else {
                    setShowModeBarEnable(true);
                    setPubMode();
                }
                HiUMEvent.event(HiUMEvent.KEY_ENCODE);
                break;
            }
            case R.id.reset_binder: {//更换绑定笔记
                // With no bound note the user confirms first and the selector opens with -1.
                // Otherwise the selector opens directly with the currently bound note id.
                if (SPUtil.getInt(SPKey.DEFAULT_SYN_NOTE_ID, -1) == -1) {//未绑定过笔记，直接提示
                    SimpleMessageDialog synBindDialog = new SimpleMessageDialog(activity);
                    synBindDialog.getTitleText().setText(activity.getString(R.string.change_bound_note));
                    synBindDialog.getMsgText().setText(activity.getString(R.string.change_bound_note_tip));
                    synBindDialog.getLeftText().setText(activity.getString(R.string.cancel));
                    synBindDialog.getLeftText().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            synBindDialog.dismiss();
                        }
                    });
                    synBindDialog.getRightText().setText(activity.getString(R.string.bind_now));
                    synBindDialog.getRightText().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NoteSelectActivity.startNoteSelectActivityForResult(activity, activity.getString(R.string.yes), (int) -1, 1);
                            synBindDialog.dismiss();
                        }
                    });
                    synBindDialog.show();
                } else {
                    NoteSelectActivity.startNoteSelectActivityForResult(activity, activity.getString(R.string.yes), SPUtil.getInt(SPKey.DEFAULT_SYN_NOTE_ID, -1), 1);
                }
                HiUMEvent.event(HiUMEvent.KEY_CHANGE_A_NOTE);
                break;
            }
            case R.id.offline_syn_btn: {//同步未上传记录
                // Offline records need a note to go into; with zero notes a toast is shown and the
                // return skips the analytics event.
                if (((MainActivity) activity).getNoteCount() == 0) {
                    activity.showToast(activity.getString(R.string.cre_new_note_tip));
                    return;
                }
                ((MainPresenter) activity.getPresenter()).getOfflineData(false);
                HiUMEvent.event(HiUMEvent.KEY_SYN_COUNT);
                break;
            }
            case R.id.clear_all_btn: {//清空缓存数据
                // Parses the "a/b" text written by the storage callbacks and treats a positive b -
                // a as cached data. Example: "80/100" gives 20 and shows the confirmation;
                // "100/100" gives 0 and shows the no-cache message.
                String[] romStr = mRText.getText().toString().split("/");
                if (Integer.parseInt(romStr[1]) - Integer.parseInt(romStr[0]) > 0) {
                    //有缓存数据
                    SimpleMessageDialog messageDialog = new SimpleMessageDialog(activity);
                    messageDialog.getTitleText().setText(activity.getResources().getString(R.string.clear_cache));
                    messageDialog.getMsgText().setText(activity.getResources().getString(R.string.clear_tip));
                    messageDialog.getLeftText().setText(activity.getResources().getString(R.string.cancel));
                    messageDialog.getRightText().setText(activity.getResources().getString(R.string.clear));
                    messageDialog.getLeftText().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            messageDialog.dismiss();
                        }
                    });
                    messageDialog.getRightText().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // While clearing, the icon is swapped for a progress bar. The callback
                            // restores them and re-reads device info whether or not the clear
                            // succeeded, but shows the success toast only on success.
                            messageDialog.dismiss();
                            mClearImg.setVisibility(View.GONE);
                            mClearBar.setVisibility(View.VISIBLE);
                            mBinder.clearAllCache(new BtCallback(140) {
                                @Override
                                public void callback(Object data, boolean isSuccessful) {
                                    getDeviceInfo();//重新获取值
                                    if (isSuccessful) {
                                        activity.showToast(activity.getString(R.string.cache_cleared_successfully));
                                    }
                                    mClearImg.setVisibility(View.VISIBLE);
                                    mClearBar.setVisibility(View.GONE);
                                }
                            });
                        }
                    });
                    messageDialog.show();
                } else {
                    //无缓存数据
                    SimpleMessageDialog messageDialog = new SimpleMessageDialog(activity);
                    messageDialog.getTitleText().setText(activity.getResources().getString(R.string.clear_cache));
                    messageDialog.getMsgText().setText(activity.getResources().getString(R.string.no_cache_tip));
                    messageDialog.getSingleButtonMode().setText(activity.getResources().getString(R.string.yes));
                    messageDialog.getSingleButtonMode().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            messageDialog.dismiss();
                        }
                    });
                    messageDialog.show();
                }
                break;
            }
            case R.id.update:
                // A version check is started only when the label no longer holds the dash
                // placeholder, meaning a real version has been set.
                if(!mVersionText.getText().equals("------")) {
                    ((MainActivity) activity).getPresenter().checkHardwareVersion(mVersionText.getText().toString(), true);
                }
                break;
        }

    }

    /**
     * true shows the progress bar, hides the switch and blocks cancelling, so the dialog cannot be
     * closed in the middle of a mode change. false does the reverse and resets the switch to the
     * binder's mode: opened exactly when it is 2. Every failure, cancel and completion path in the
     * mode-switch flow calls this with false.
     */
    public void setShowModeBarEnable(boolean enable) {
        if (enable) {
            mModeBar.setVisibility(View.VISIBLE);
            mEncodeSwitch.setVisibility(View.GONE);
        } else {
            mModeBar.setVisibility(View.GONE);
            mEncodeSwitch.setVisibility(View.VISIBLE);
              if(((MainActivity) activity).getBinder() != null) {
                mEncodeSwitch.setOpened(((MainActivity) activity).getBinder().getMode()==2);
            }

        }
        setCancelable(!enable);
    }

    /**
     * If the device already reports mode 2, nothing is sent. Otherwise the device password is read
     * first: all-zero bytes mean none is set, so the user sets one; any other value means the user
     * must enter it before the device is told to switch.
     */
    public void setPersonalMode(BlueDeviceBeen device) {
        if (mBinder.getMode() == 2) {//已经是开启模式了
            setShowModeBarEnable(false);
            return;
        }
        //个人模式
        mBinder.getPwd(new BtCallback(147) {
            @Override
            public void callback(Object data, boolean isSuccessful) {
                // The cast runs before the success check, but the bytes are read only on success.
                // Bytes 3 through 8 hold the stored password.
                byte[] pwdArray = (byte[]) data;
                if (isSuccessful) {
                    int m1 = ByteUtil.byteToUnsignedInteger(pwdArray[3]);
                    int m2 = ByteUtil.byteToUnsignedInteger(pwdArray[4]);
                    int m3 = ByteUtil.byteToUnsignedInteger(pwdArray[5]);
                    int m4 = ByteUtil.byteToUnsignedInteger(pwdArray[6]);
                    int m5 = ByteUtil.byteToUnsignedInteger(pwdArray[7]);
                    int m6 = ByteUtil.byteToUnsignedInteger(pwdArray[8]);
                    // All six bytes zero is treated as "no password set".
                    if (m1 == 0 && m2 == 0 && m3 == 0 && m4 == 0 && m5 == 0 && m6 == 0) {
                        //设置设备密码
                        showSetPwdDialog(2, new OnDataCallBack() {
                            @Override
                            public void onCallBack(Object data) {
                                // Non-null data is the new password. It is stored on the device
                                // object, the device is registered with the server, and then mode
                                // 2 is requested. A successful switch reconnects with no retries
                                // (retry 0).
                                if (data != null) {//成功设置密码
                                    device.setPassWord((String) data);
                                    boundDevice(device);
                                    mBinder.setMode(2, new BtCallback(132) {
                                        @Override
                                        public void callback(Object data, boolean isSuccessful) {
                                            if (isSuccessful) {
                                                device.setAutoConnect(false);
                                                reconnect(device, true, 0);
                                            } else {
                                                activity.showToast(activity.getResources().getString(R.string.mode_switch_failed));
                                                setShowModeBarEnable(false);
                                            }
                                        }
                                    });
                                } else {
                                    // A null result means setting the password failed, so the
                                    // switch is turned back off and the bar hidden.
                                    mEncodeSwitch.setOpened(false);
                                    setShowModeBarEnable(false);
                                }
                            }
                        });
                    } else {
                        // The forget and close listeners are attached only when the verify dialog
                        // is first created. Both hide the mode bar so the switch comes back.
                        if (mPwdVerifyDialog == null) {
                            mPwdVerifyDialog = new PwdVerifyDialog(activity);
                            mPwdVerifyDialog.getForgetText().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    setShowModeBarEnable(false);
                                    ((MainActivity) activity).forgetDevicePwd();
                                    mPwdVerifyDialog.dismiss();
                                }
                            });
                            mPwdVerifyDialog.setOnUserCloseListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    setShowModeBarEnable(false);
                                }
                            });
                        }
                        mPwdVerifyDialog.setTitle(activity.getResources().getString(R.string.device_encode));
                        mPwdVerifyDialog.setGrayTipText();
                        mPwdVerifyDialog.getTipText().setText(activity.getResources().getString(R.string.device_encode_tip));
                        mPwdVerifyDialog.show();
                        mPwdVerifyDialog.getPwdEd().setOnInputListener(new OnInputListener() {
                            @Override
                            public void onInputFinished(String pwd) {
                                // The entered password is encoded by the binder, and its first six
                                // bytes are compared with bytes 3–8 of the device reply read
                                // earlier. No second read is made.
                                byte[] ps = mBinder.encodePwd(pwd);
                                if (pwdArray[3] == ps[0] && pwdArray[4] == ps[1] && pwdArray[5] == ps[2]
                                        && pwdArray[6] == ps[3] && pwdArray[7] == ps[4] && pwdArray[8] == ps[5]) {
                                    mPwdVerifyDialog.dismiss();
                                    isChangeMode = true;
                                    mBinder.setMode(2, new BtCallback(132) {
                                        @Override
                                        public void callback(Object data, boolean isSuccessful) {
                                            if (isSuccessful) {
                                                device.setPassWord(pwd);
                                                device.setAutoConnect(false);
                                                // This path allows one extra reconnect attempt
                                                // (retry 1), unlike the new-password path.
                                                reconnect(device, true, 1);
                                            } else {
                                                activity.showToast(activity.getResources().getString(R.string.mode_switch_failed));
                                                setShowModeBarEnable(false);
                                            }
                                        }
                                    });
                                } else {
                                    // A wrong password turns the tip red, clears the input and
                                    // hides the mode bar, but leaves the verify dialog open for
                                    // another try.
                                    mPwdVerifyDialog.setRedTipText();
                                    mPwdVerifyDialog.getTipText().setText(activity.getResources().getString(R.string.wrong_password));
                                    mPwdVerifyDialog.getPwdEd().setText("");
                                    setShowModeBarEnable(false);
                                }
                            }
                        });
                    }
                } else {
                    setShowModeBarEnable(false);
                }
            }
        });
    }

    /**
     * Turning off personal mode also needs the current password. Unlike setPersonalMode, the
     * device password is read again each time the user finishes typing. The device to reconnect is
     * captured when this method runs, not when the password is entered.
     */
    public void setPubMode() {//公有模式
        if (mBinder.getMode() == 1) {//已经是公有模式了
            setShowModeBarEnable(false);
            return;
        }
        if (mPwdVerifyDialog == null) {
            mPwdVerifyDialog = new PwdVerifyDialog(activity);
            mPwdVerifyDialog.getForgetText().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setShowModeBarEnable(false);
                    ((MainActivity) activity).forgetDevicePwd();
                    mPwdVerifyDialog.dismiss();
                }
            });
            mPwdVerifyDialog.setOnUserCloseListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setShowModeBarEnable(false);
                }
            });
        }
        mPwdVerifyDialog.setTitle(activity.getResources().getString(R.string.close_device_encode));
        mPwdVerifyDialog.setGrayTipText();
        mPwdVerifyDialog.getTipText().setText(activity.getResources().getString(R.string.close_device_encode_tip));
        BlueDeviceBeen deviceBeen = mBinder.getCurrentConnectDevice();
        mPwdVerifyDialog.getPwdEd().setOnInputListener(new OnInputListener() {
            @Override
            public void onInputFinished(String content) {
                mBinder.getPwd(new BtCallback(147) {
                    @Override
                    public void callback(Object data, boolean isSuccessful) {
                        byte[] pwdArray;
                        if (isSuccessful) {
                            pwdArray = (byte[]) data;
                            byte[] ps = mBinder.encodePwd(content);
                            // Same six-byte comparison as in setPersonalMode: encoded input bytes
                            // 0–5 against reply bytes 3–8.
                            if (pwdArray[3] == ps[0] && pwdArray[4] == ps[1] && pwdArray[5] == ps[2]
                                    && pwdArray[6] == ps[3] && pwdArray[7] == ps[4] && pwdArray[8] == ps[5]) {
                                isChangeMode = true;
                                mBinder.setMode(1, new BtCallback(132) {
                                    @Override
                                    public void callback(Object data, boolean isSuccessful) {
                                        if (isSuccessful) {//成功切换到public模式
                                            reconnect(deviceBeen, false, 1);
                                        } else {//切换public模式失败，恢复开关状态
                                            setShowModeBarEnable(false);
                                            // After a failed switch to public, the switch is
                                            // forced back to opened after setShowModeBarEnable has
                                            // resynced it from the binder.
                                            mEncodeSwitch.setOpened(true);
                                        }
                                    }
                                });
                                // The verify dialog is closed right after the request is sent,
                                // without waiting for its callback.
                                mPwdVerifyDialog.dismiss();
                            } else {
                                // A wrong password here keeps the progress bar showing and the
                                // dialog open, so the user can retry without reaching for the
                                // switch.
                                mPwdVerifyDialog.setRedTipText();
                                mPwdVerifyDialog.getTipText().setText(activity.getResources().getString(R.string.wrong_password));
                                mPwdVerifyDialog.getPwdEd().setText("");
                            }
                        } else {
                            setShowModeBarEnable(false);
                        }
                    }
                });
            }
        });
        mPwdVerifyDialog.show();
    }

    /**
     * Asks the server which mobile is bound to the device's MAC. If a user is logged in and a
     * mobile is returned, the device counts as already bound and nothing more happens. Otherwise
     * the device is uploaded. A null reply to the first call skips the upload.
     */
    public void boundDevice(BlueDeviceBeen device) {
        ((MainActivity) activity).getPresenter().getMacMobile(device.getAddress(), new OnDataCallBack() {
            @Override
            public void onCallBack(Object data) {
                if (data != null) {
                    ONetResult result = (ONetResult) data;
                    if (MyApplication.getUSERINFO() != null) {
                        //获取到了数据 并且绑定手机有信息 就是已绑定状态
                        if (result != null && result.getData() != null && ((MacMobile) result.getData()).getMobile() != null) {
                            return;
                        }
                    }
                    ((MainActivity) activity).getPresenter().uploadDevice(device, new OnDataCallBack() {
                        @Override
                        public void onCallBack(Object data) {
                            if (data != null) {
                                ONetResult result = (ONetResult) data;
                                result.isSuccess();
                            }
                        }
                    });
                }
            }
        });

    }

    @Override
    public void show() {
        // Each showing starts from a clean state: no mode change in progress, switch visible and
        // the bound note label refreshed. Device queries and the switch sync run only when the
        // host activity is not finishing, so a closing activity never gets the dialog.
        isChangeMode = false;
        setShowModeBarEnable(false);
        refreshBondNoteText();
        if (!activity.isFinishing()) {
            super.show();
            getDeviceInfo();
            if (mBinder.getMode() == 2) {
                mEncodeSwitch.setOpened(true);
            } else {
                mEncodeSwitch.setOpened(false);
            }
        }
    }

    /**
     * Reconnects after a mode change and handles the result code from the callback. Code 0 retries
     * recursively while retry is above 0, then gives up by disconnecting and asking MainActivity
     * to offer a reconnect. isPer is passed unchanged to each retry.
     */
    public void reconnect(BlueDeviceBeen deviceBeen, boolean isPer, int retry) {
        if (deviceBeen != null) {
            mBinder.connect(deviceBeen, new BtCallback(16, 1) {
                @Override
                public void callback(Object data, boolean isSuccessful) {
                    // A null result is treated as code 0. If the manager already reports a
                    // connection, the callback stops here; otherwise it falls through to the retry
                    // handling for code 0.
                    if (data == null) {
                        data = 0;
                        setShowModeBarEnable(false);
                        if (HiBluetoothManager.IS_CONNECT) {
                            return;
                        }
                    }
                    isChangeMode = false;
                    switch ((int) data) {
                        // Code -1 disconnects, closes the dialog and posts the same event code as
                        // the disconnect button, this time without data.
                        case -1: {//连接失败
                            setShowModeBarEnable(false);
                            mBinder.disconnect();
                            dismiss();
                            EventBus.getDefault().post(new SimpleEvent<>(9));
                            break;
                        }
                        case 0: {//重连，次数用完则提示重新连接
                            if (retry > 0) {
                                reconnect(deviceBeen, isPer, retry - 1);
                            } else {
                                setShowModeBarEnable(false);
                                dismiss();
                                mBinder.disconnect();
                                ((MainActivity) activity).showReCnnDialog(deviceBeen);
                            }
                            break;
                        }
                        // Codes 1 and 2 both end the switch, set the switch to the matching state
                        // and refresh the device readings. Any other code just hides the progress
                        // bar.
                        case 1: {//切换到公有模式成功
                            setShowModeBarEnable(false);
                            mEncodeSwitch.setOpened(false);
                            getDeviceInfo();
                            break;
                        }
                        case 2: {//连接成功
                            setShowModeBarEnable(false);
                            mEncodeSwitch.setOpened(true);
                            getDeviceInfo();
                            break;
                        }
                        default: {
                            setShowModeBarEnable(false);
                        }
                    }
                }
            });
        } else {
            // With no device to reconnect, the bar is hidden and the binder disconnected.
            setShowModeBarEnable(false);
            mBinder.disconnect();
        }
    }

    /**
     * Sets the storage ring from values supplied by the caller, using the same percentage and
     * 20-percent threshold as the device callbacks. It leaves MainActivity's device button alone.
     */
    public void initMemory(int used, int total) {
        int prg = (int) (((float) used / (float) total) * 100);
        mRomView.setProgress(prg);
        mRText.setText(used + "/" + total);
        if (prg > 20) {
            mRomView.setCenterImgResources(R.drawable.icon_rom_g);
            mRomView.setProgressColor(Color.parseColor("#3BD396"));
        } else {
            mRomView.setCenterImgResources(R.drawable.icon_rom_r);
            mRomView.setProgressColor(Color.parseColor("#FF617A"));
        }
    }

    /**
     * The close listener is attached once, but the input listener is replaced on every call so it
     * reports to this call's callBack. mode is handed on to PwdSetDialog.show.
     */
    public void showSetPwdDialog(int mode, OnDataCallBack callBack) {
        if (mPwdSetDialog == null) {
            mPwdSetDialog = new PwdSetDialog(activity);
            mPwdSetDialog.setOnUserCloseListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setShowModeBarEnable(false);
                }
            });
        }
        mPwdSetDialog.setOnPwdInputListener(new PwdSetDialog.OnPwdInputListener() {
            @Override
            public void onPwdInput(String pwd) {
                mBinder.setPwd(pwd, new BtCallback(146) {
                    @Override
                    public void callback(Object data, boolean isSuccessful) {
                        // On success the password is also stored on the binder's current device
                        // before callBack receives it. On failure callBack receives null and a
                        // toast is shown. The set-password dialog is closed in both cases.
                        if (isSuccessful) {
                            isChangeMode = true;
                            BlueDeviceBeen device = mBinder.getCurrentConnectDevice();
                            if (device != null) {
                                device.setPassWord(pwd);
                            }
                            callBack.onCallBack(pwd);
                            mPwdSetDialog.dismiss();
                        } else {
                            callBack.onCallBack(null);
                            activity.showToast(activity.getResources().getString(R.string.failed_set_pwd));
                            mPwdSetDialog.dismiss();
                        }
                    }
                });
            }
        });
        mPwdSetDialog.show(mode);
    }

    public void dismissSetPwdDialog() {
        if (mPwdSetDialog != null)
            mPwdSetDialog.dismiss();
    }

    @Override
    public void dismiss() {
        // The set-password dialog is closed together with this one, so it is not left showing on
        // its own.
        super.dismiss();
        dismissSetPwdDialog();
    }

    /**
     * Any explicitly set version hides the update tip; setNewVersion may show it again afterwards.
     */
    public void setVersion(String ver) {
        mVersionText.setText(ver);
        mUpdateTipCard.setVisibility(View.GONE);
    }

    public void setNewVersion(int version) {
        // The tip appears only when a real version is shown and the offered number is greater than
        // it. Example: label "105" and version 106 shows the tip; version 105 leaves it hidden.
        // The label must hold an integer for parseInt.
        if (!mVersionText.getText().toString().equals("------") && version > Integer.parseInt(mVersionText.getText().toString())) {
            mUpdateTipCard.setVisibility(View.VISIBLE);
        }
    }

    public int getElectricity(){
        return mElectricity;
    }
}
