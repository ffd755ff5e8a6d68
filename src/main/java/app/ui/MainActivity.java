/*
 * Home screen activity built on NoteHomePresenter. onCreate finds the views, builds the popups and
 * dialogs, adds NoteListFragment for the root folder, registers with EventBus and binds
 * BluetoothDeviceService; onDestroy undoes the registration and the binding. The presenter answers
 * through the MainView methods for sync progress, firmware, code verification and drive progress.
 * Pen actions all need mBinder and a connected device. The code flow runs showVerSmsDialog,
 * sendVerCode, sendNoteSmsCodeResult, checkVerCode, verSmsResult, then either a password reset or
 * an unbind followed by a reset. The fragment's currentDir gives the parent id for every new note
 * or folder.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lordalix.hinotes.HiConfig;
import com.lordalix.hinotes.MyApplication;
import com.lordalix.hinotes.R;
import com.lordalix.hinotes.been.BlueDeviceBeen;
import com.lordalix.hinotes.been.DriveProgress;
import com.lordalix.hinotes.been.NDInfo;
import com.lordalix.hinotes.been.NoteInfo;
import com.lordalix.hinotes.been.ScanDeviceBeen;
import com.lordalix.hinotes.been.SimpleEvent;
import com.lordalix.hinotes.been.netbeen.NoteCheckCode;
import com.lordalix.hinotes.been.netbeen.NoteSendCode;
import com.lordalix.hinotes.been.netbeen.ONetResult;
import com.lordalix.hinotes.service.BluetoothBinder;
import com.lordalix.hinotes.service.BluetoothDeviceService;
import com.lordalix.hinotes.shell.ShellImpActivity;
import com.lordalix.hinotes.shell.ShellMainActivity;
import com.lordalix.hinotes.util.bluetooth.BtCallback;
import com.lordalix.hinotes.util.cache.SPKey;
import com.lordalix.hinotes.util.cache.SPUtil;
import com.lordalix.hinotes.util.net.BaseObserver;
import com.lordalix.hinotes.util.net.HiNoteNetService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Timer;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Home screen: the note and folder grid, the create/import menu, the delete bar, the drive
 * upload/download progress and the pen connection (service binding, device dialog, offline sync).
 */
public class MainActivity extends BaseActivity<NoteHomePresenter> implements MainView, View.OnClickListener {

    /**
     * Request code of the PDF picker started by pickPdfFileToImp.
     */
    public static final int REQUEST_PICK_PDF = 20220410;

    //ui
    ImageView mTitleLogoImg, mDirBackBtn, mDeviceBtn;
    LinearLayout mOrderLayout, mLoginTipLayout;
    LinearLayout mMainActionLayout, mDelLayout;
    /**
     * Stays hidden until onDriveProgress receives a progress that is not a result.
     */
    TaskProgressView mDriveProgressView;

    /**
     * Every folder lookup, including getCurrentDirId and the login tip, goes through this
     * fragment's currentDir.
     */
    NoteListFragment mNoteListFragment;

    //菜单与弹窗
    ActionPopup2 mCreateAndImpNoteDialog;
    /**
     * initCreateMenu can replace this dialog, so other code should read the field each time rather
     * than keep a reference.
     */
    CoverPickerDialog mCreateNoteMenu;
    /**
     * Created on the first showCreateDirMenu. Until then createDir returns at once.
     */
    CreateDirDialog mCreateDirDialog;
    DriveSelectPopup mDriveDialog;
    ShareDialog mShareDialog;
    /**
     * Replaced by a new dialog on every showDelSureDialog.
     */
    PageActionDialog mDelSureDialog;
    SyncProgressDialog mSynProgressDialog;
    /**
     * Null until created. connect and the note-select result both do nothing while it is null.
     */
    DeviceConnectDialog mDeviceInfoDialog;
    /**
     * Created on the first showVerSmsDialog and reused after that. Its listener reads mVerMac when
     * a button is pressed, not when it was built.
     */
    CodeInputDialog mVerSmsDialog;

    //蓝牙
    ServiceConnection mCnn;
    /**
     * Null until the service connection supplies it. Every pen action checks it, and usually also
     * its device, before acting.
     */
    BluetoothBinder mBinder;

    /**
     * Height of the soft keyboard while it shows, 0 while it is hidden.
     */
    int keyboardHeight = 0;
    /**
     * Whether the login tip may show at the root folder; the tip's close button clears it.
     */
    boolean isShowLoginTip = true;
    /**
     * Offline pages waiting on the pen, from the last memory query (end page minus start page).
     */
    int mOfflinePageCount = 0;
    /**
     * Mac address the code dialog verifies, and what a verified code is for (1 reset the pen
     * password, 2 unbind the pen from the phone).
     */
    String mVerMac = "";
    int mVerType = 0;

    /**
     * Opens the home screen; there is one screen class for phones and pads.
     */
    public static void startMainActivity(Context context) {
        // Starts ShellMainActivity, not this class.
        context.startActivity(new Intent(context, ShellMainActivity.class));
    }

    /**
     * Creates a note in the current folder from the cover and name chosen in the create menu,
     * then opens it in the editor.
     */
    public static void createNoteFromMenu(MainActivity activity) {
        CoverPickerDialog menu = activity.mCreateNoteMenu;
        // The cover comes from the menu's selection, and the title from the trimmed input.
        int cover = menu.reportCoverSelection();
        String title = menu.getInputText().trim();
        // Hides the keyboard and drops focus before the dialog is dismissed, so the keyboard does
        // not stay up over the list.
        if (menu.searchInput.hasFocus()) {
            KeyboardUtil.setKeyboardVisible(activity, false, menu.searchInput);
            menu.searchInput.clearFocus();
        }
        NoteInfo note = activity.presenter.createNote2(cover, activity.getCurrentDirId(), title);
        menu.dismiss();
        // The list reloads whether or not creation worked, so the new note is in the grid when the
        // editor closes.
        activity.refreshNote();
        // A null note means nothing was created, and no editor opens.
        if (note != null) {
            NoteEditActivity2.startNoteEditActivity(activity.context, note);
        }
    }

    @Override
    public NoteHomePresenter initPresenter() {
        return new NoteHomePresenter(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setStatusColor(Color.parseColor("#F5F5F6"), true);
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);

        mTitleLogoImg = findViewById(R.id.main_title_logo);
        mDirBackBtn = findViewById(R.id.main_dir_back);
        mOrderLayout = findViewById(R.id.main_order_layout);
        mLoginTipLayout = findViewById(R.id.main_login_tip_layout);
        mDeviceBtn = findViewById(R.id.main_device_btn);
        mMainActionLayout = findViewById(R.id.main_action_layout);
        mDelLayout = findViewById(R.id.main_del_layout);
        mDriveProgressView = findViewById(R.id.main_drive_progress);

        mDirBackBtn.setOnClickListener(this);
        mLoginTipLayout.setOnClickListener(this);
        mDeviceBtn.setOnClickListener(this);
        findViewById(R.id.main_login_tip_close).setOnClickListener(this);
        findViewById(R.id.search).setOnClickListener(this);
        findViewById(R.id.main_setting_btn).setOnClickListener(this);
        findViewById(R.id.main_drive_btn).setOnClickListener(this);
        findViewById(R.id.main_create_btn).setOnClickListener(this);
        findViewById(R.id.main_del_cancel).setOnClickListener(this);
        findViewById(R.id.main_del_share).setOnClickListener(this);
        findViewById(R.id.main_del_delete).setOnClickListener(this);

        // Starts at the root with no back button, no delete bar and no drive progress.
        mDirBackBtn.setVisibility(View.GONE);
        mDelLayout.setVisibility(View.GONE);
        mDriveProgressView.setVisibility(View.GONE);
        // Runs before the fragment exists, and refreshLoginTip counts a missing fragment as being
        // at the root.
        refreshLoginTip();

        mCreateAndImpNoteDialog = new ActionPopup2(this);
        // One ActionListener class serves several sources. The second argument is 0 for this
        // popup, 1 for the drive popup, 2 for keyboard events and 3 for the list.
        mCreateAndImpNoteDialog.popupContent = new ActionListener(this, 0);
        mDriveDialog = new DriveSelectPopup(this);
        mDriveDialog.callback = new ActionListener(this, 1);
        mShareDialog = new ShareDialog(this, new NoteListClickListener(this, 0));
        mSynProgressDialog = new SyncProgressDialog(this);

        // The create menu exists before any create action can reach showCreateNoteMenu.
        initCreateMenu();
        initNDFragment();

        // Keyboard height is recorded for the create menu, which clears its input focus only
        // while the keyboard shows.
        EventHelper.setListener(this, new ActionListener(this, 2));

        // The MultiServiceConnection is kept in mCnn so onDestroy can unbind with the same object.
        mCnn = new MultiServiceConnection(this, 0);
        // The pen service stays bound for this screen's life and is unbound in onDestroy.
        bindService(new Intent(this, BluetoothDeviceService.class), mCnn, Context.BIND_AUTO_CREATE);
    }

    /**
     * Builds the create-note menu; its OK button creates the note through NoteListClickListener.
     * Called again when the screen is rebuilt after a configuration change.
     */
    public void initCreateMenu() {
        if (mCreateNoteMenu != null && mCreateNoteMenu.isShowing()) {
            mCreateNoteMenu.dismiss();
        }
        mCreateNoteMenu = new CoverPickerDialog(this);
        mCreateNoteMenu.pageBinder = new NoteListClickListener(this, 2);
    }

    /**
     * Adds the note list of the root folder to the content container.
     */
    public void initNDFragment() {
        mNoteListFragment = new NoteListFragment(this, 1);
        ActionListener listListener = new ActionListener(this, 3);
        // A single listener handles both item selection and folder changes.
        mNoteListFragment.itemSelectHelper = listListener;
        mNoteListFragment.directoryListener = listListener;
        mNoteListFragment.addToContainer(R.id.main_fragment_container);
        // Called directly with the fragment's starting folder, so the listener handles it the same
        // way as any later folder change.
        listListener.onDirSelected(mNoteListFragment.currentDir);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so notes changed in other screens show up here.
        refreshNote();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (mCnn != null) {
            // mCnn is cleared after unbinding, so the service is never unbound twice.
            unbindService(mCnn);
            mCnn = null;
        }
        // Dismisses any open dialog before the window goes away.
        if (mSynProgressDialog != null && mSynProgressDialog.isShowing()) {
            mSynProgressDialog.dismiss();
        }
        if (mDeviceInfoDialog != null && mDeviceInfoDialog.isShowing()) {
            mDeviceInfoDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        // The menu and the list are rebuilt once the new layout pass is done, keeping delete mode.
        getWindow().getDecorView().post(new DelayedAction2(this, 2));
    }

    @Override
    public void onBackPressed() {
        // Back leaves delete mode first, then climbs one folder, and only at the root closes.
        if (mDelLayout.getVisibility() == View.VISIBLE) {
            // Leaving delete mode uses up this back press.
            hideDelMenu();
            return;
        }
        // navigateToParent returns true when it moved up a folder. At the root it returns false
        // and the activity closes.
        if (mNoteListFragment != null && mNoteListFragment.navigateToParent()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK_PDF && resultCode == RESULT_OK && data != null && data.getData() != null) {
            // The picked file goes to the import screen the same way a file opened from another
            // app does.
            Intent intent = new Intent(this, ShellImpActivity.class);
            // ACTION_VIEW with a PDF type plus a read grant, so the import screen can open the
            // picked content URI.
            intent.setAction(Intent.ACTION_VIEW);
            intent.setDataAndType(data.getData(), "application/pdf");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(intent);
        } else if (requestCode == ScanCodeActivity.SCAN_RESULT_CODE && resultCode == RESULT_OK && data != null) {
            // A pen's code names its MAC address; the pen is connected as if chosen from the list.
            // Android takes the address in upper case with colons only.
            ScanDeviceBeen scanned = presenter.decodeScanCodeToDevice(data.getStringExtra("scan_code"));
            // A decoded pen with a null or empty address is ignored.
            if (scanned != null && scanned.getMAC_Address() != null && !scanned.getMAC_Address().equals("")) {
                BlueDeviceBeen device = new BlueDeviceBeen();
                device.setDeviceName(scanned.getDevice_Name());
                // Slashes, whitespace and hyphens all become colons. For example,
                // "aa-bb-cc-dd-ee-ff" becomes "AA:BB:CC:DD:EE:FF".
                device.setAddress(scanned.getMAC_Address().replaceAll("[/\\s-]", ":").toUpperCase());
                // false marks this as a user-chosen pen, not an automatic reconnect.
                connect(device, false);
            }
        } else if (requestCode == NoteSelectActivity.REQUEST_CODE && resultCode == RESULT_OK && data != null
                && mDeviceInfoDialog != null) {
            // The chosen note receives the pages synced from the connected pen; the key is per
            // device name, as the device dialog reads it.
            int noteId = data.getIntExtra("note_id", 0);
            // An id of 0 means no note came back, so the stored id is left alone. The dialog still
            // refreshes.
            if (noteId != 0) {
                SPUtil.putInt(SPKey.getSynNoteIdKey(mDeviceInfoDialog.deviceNameText.getText().toString()), noteId);
            }
            mDeviceInfoDialog.refreshNoteDesc();
        }
    }

    /**
     * Runs on the main thread: account changes update the login tip (a sign-in also loads the
     * user), a recycle-bin restore reloads the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(SimpleEvent event) {
        // Flag 4 has no break, so after loading the user it also refreshes the tip. Flags not
        // listed are ignored.
        switch (event.getFlag()) {
            case 4:
                presenter.loadUserInfo();
            case 5:
            case 7:
                refreshLoginTip();
                break;
            case 6:
                refreshNote();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_dir_back:
                // The result is ignored, so at the root this button does nothing.
                mNoteListFragment.navigateToParent();
                break;
            case R.id.main_login_tip_layout:
                PhoneRegisterActivity.startLoginActivity(this);
                break;
            case R.id.main_login_tip_close:
                // Kept only in this field, so the closed tip returns when the activity is created
                // again.
                isShowLoginTip = false;
                mLoginTipLayout.setVisibility(View.GONE);
                break;
            case R.id.search:
                SearchActivity.startSearchActivity(this, v);
                break;
            case R.id.main_setting_btn:
                AboutActivity2.startSettingActivity(context);
                break;
            case R.id.main_drive_btn:
                mDriveDialog.showAtAnchor(v);
                break;
            case R.id.main_create_btn:
                // The negative own width puts the menu left of the button, 28 dp shifts it back.
                mCreateAndImpNoteDialog.showAsDropDown(v, -mCreateAndImpNoteDialog.getWidth() + DensityUtil.dpToPx(28), 0);
                break;
            case R.id.main_device_btn:
                // With no pen connected the connect guide (pen list or code scan) opens; with one,
                // the device dialog. Both exist once the pen service is bound.
                if (mBinder != null && mBinder.getDevice() == null) {
                    // A new guide dialog each time, handed the binder.
                    new BannerDialog(this, mBinder).show();
                } else if (mDeviceInfoDialog != null) {
                    mDeviceInfoDialog.show();
                }
                break;
            case R.id.main_del_cancel:
                hideDelMenu();
                break;
            case R.id.main_del_share:
                // Share checks only the selected notes, while delete checks notes and folders. So
                // a selection of only folders can be deleted but not shared.
                if (mNoteListFragment.getSelectedNotes().size() == 0) {
                    showToast(getString(R.string.main_no_delete_note_dir));
                    return;
                }
                mShareDialog.show();
                break;
            case R.id.main_del_delete:
                if (mNoteListFragment.getSelectedNDInfos().size() == 0) {
                    showToast(getString(R.string.main_no_delete_note_dir));
                    return;
                }
                showDelSureDialog();
                break;
        }
    }

    /**
     * The tip shows at the root folder while no one is logged in and the user has not closed it.
     */
    public void refreshLoginTip() {
        // A null or empty token counts as logged out.
        boolean loggedIn = MyApplication.getToken() != null && !MyApplication.getToken().equals("");
        boolean atRoot = mNoteListFragment == null || mNoteListFragment.currentDir == null
                || mNoteListFragment.currentDir.getId() == 0;
        mLoginTipLayout.setVisibility(!loggedIn && isShowLoginTip && atRoot ? View.VISIBLE : View.GONE);
    }

    public int getCurrentDirId() {
        // 0 stands for the root folder and is the parent id given to notes and folders created
        // there.
        if (mNoteListFragment == null || mNoteListFragment.currentDir == null) {
            return 0;
        }
        return mNoteListFragment.currentDir.getId();
    }

    //新建
    public void showCreateNoteMenu() {
        mCreateNoteMenu.show();
    }

    /**
     * Creates a note in the current folder with the default cover and a generated name, and
     * opens it.
     */
    public void createNoteAndEdit() {
        // Same path as the menu, but with the blank-page cover and an empty title.
        NoteInfo note = presenter.createNote2(R.drawable.page_blank, getCurrentDirId(), "");
        refreshNote();
        if (note != null) {
            NoteEditActivity2.startNoteEditActivity(context, note);
        }
    }

    public void showCreateDirMenu() {
        if (mCreateDirDialog == null) {
            // The folder dialog is built with no NDInfo, and its action button is wired to
            // NoteListClickListener type 3.
            mCreateDirDialog = new CreateDirDialog(this, (NDInfo) null);
            mCreateDirDialog.actionButton.setOnClickListener(new NoteListClickListener(this, 3));
        }
        mCreateDirDialog.show();
    }

    /**
     * Creates a folder in the current folder from the name typed in the folder dialog. An empty
     * name or one already used in this folder is refused with a toast and the dialog stays.
     */
    public void createDir() {
        if (mCreateDirDialog == null) {
            return;
        }
        String name = mCreateDirDialog.editText.getText().toString().trim();
        // The name is trimmed first, so an input of only spaces is refused as empty.
        if (name.equals("")) {
            showToast(getString(R.string.str_note_name_no_null));
            return;
        }
        int parentId = getCurrentDirId();
        // Names need only be unique within the parent folder; the same name may exist in other
        // folders.
        if (MyApplication.getInstance().getDatabaseUtil().isExitDirName(name, parentId)) {
            showToast(getString(R.string.str_note_name_repeat));
            return;
        }
        MyApplication.getInstance().getDatabaseUtil().createDir(name, parentId);
        // Hides the keyboard before dismissing, as createNoteFromMenu does.
        if (mCreateDirDialog.editText.hasFocus()) {
            KeyboardUtil.setKeyboardVisible(this, false, mCreateDirDialog.editText);
            mCreateDirDialog.editText.clearFocus();
        }
        mCreateDirDialog.dismiss();
        refreshNote();
    }

    /**
     * Lets the user pick a PDF; onActivityResult hands it to the import screen.
     */
    public void pickPdfFileToImp() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("application/pdf");
        // CATEGORY_OPENABLE asks only for URIs that can be opened as a stream.
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent, REQUEST_PICK_PDF);
    }

    //删除
    /**
     * Swaps the action bar for the delete bar and puts the list in select mode.
     */
    public void showDelMenu() {
        // This guard means a repeated long press does not restart the bar animation.
        if (mDelLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        // The list enters select mode at once. This method changes no visibility itself; the in
        // animation goes to the listener on the out animation.
        mNoteListFragment.setDeleteMode(true);
        Animation out = AnimationUtils.loadAnimation(this, R.anim.bottom_out);
        Animation in = AnimationUtils.loadAnimation(this, R.anim.bottom_in);
        out.setAnimationListener(new AnimationSwitchListener(this, in, 0));
        mMainActionLayout.startAnimation(out);
    }

    public void hideDelMenu() {
        if (mDelLayout.getVisibility() != View.VISIBLE) {
            return;
        }
        // Leaving select mode clears every selection before the bars animate back.
        mNoteListFragment.setDeleteMode(false);
        Animation out = AnimationUtils.loadAnimation(this, R.anim.bottom_out);
        Animation in = AnimationUtils.loadAnimation(this, R.anim.bottom_in);
        out.setAnimationListener(new AnimationSwitchListener(this, in, 1));
        mDelLayout.startAnimation(out);
    }

    /**
     * Asks before moving the selection to the recycle bin; NoteListClickListener type 1 does it.
     */
    public void showDelSureDialog() {
        // Built anew on every call, so its texts and listener are always set fresh.
        mDelSureDialog = new PageActionDialog(this);
        mDelSureDialog.titleText.setText(getString(R.string.del_note));
        mDelSureDialog.subtitleText.setText(getString(R.string.delete_note_firm));
        mDelSureDialog.cancelText.setText(getString(R.string.str_cancel));
        mDelSureDialog.actionText.setText(getString(R.string.delete));
        mDelSureDialog.actionText.setTextColor(Color.parseColor("#FF617A"));
        mDelSureDialog.actionText.setOnClickListener(new NoteListClickListener(this, 1));
        mDelSureDialog.show();
    }

    public void refreshNote() {
        if (mNoteListFragment != null) {
            // Does nothing before initNDFragment has run.
            mNoteListFragment.loadData();
        }
    }

    public int getKeyboardHeight() {
        return keyboardHeight;
    }

    //设备
    @Override
    public BluetoothDeviceService.BluetoothDeviceBinder getBinder() {
        // The service always hands out its BluetoothDeviceBinder; null until it is bound.
        if (mBinder instanceof BluetoothDeviceService.BluetoothDeviceBinder) {
            // A binder of any other type gives null.
            return (BluetoothDeviceService.BluetoothDeviceBinder) mBinder;
        }
        return null;
    }

    public ImageView getDeviceBtn() {
        return mDeviceBtn;
    }

    /**
     * Opens the device dialog and connects to the pen; a failed connection retries twice before
     * the reconnect dialog shows.
     */
    public void connect(BlueDeviceBeen device, boolean isAutoConnect) {
        if (mDeviceInfoDialog == null) {
            return;
        }
        // Shows the dialog only if it is not already showing, so a connect during an open dialog
        // reuses it.
        if (!mDeviceInfoDialog.isShowing()) {
            mDeviceInfoDialog.show();
        }
        mDeviceInfoDialog.connectDevice(device, isAutoConnect, 2);
    }

    /**
     * Offers to connect again to a pen whose connection failed.
     */
    public void showReCnnDialog(BlueDeviceBeen device) {
        // A finishing activity shows no new dialog.
        if (isFinishing()) {
            return;
        }
        BlueDeviceDialog dialog = new BlueDeviceDialog(this);
        dialog.device = device;
        dialog.show();
    }

    /**
     * The pen password can only be reset by the phone its owner bound it to: the bound number is
     * looked up and a code is sent there (showVerSmsDialog type 1).
     */
    public void forgetDevicePwd() {
        if (mBinder == null || mBinder.getDevice() == null) {
            return;
        }
        // Requires a connected pen and passes its address.
        presenter.queryMacMobile(1, mBinder.getDevice().getAddress());
    }

    /**
     * Asks the pen for its offline page range; getDeviceMemory(int, int) receives it.
     */
    public void getDeviceMemory() {
        if (mBinder == null || mBinder.getDevice() == null) {
            return;
        }
        mBinder.getRom(new BtCallback(143) {
            @Override
            public void callback(Object result, boolean isSuccess) {
                // Only a successful int[] reply is used, read as start then end page. Any other
                // reply leaves the count unchanged.
                if (isSuccess && result instanceof int[]) {
                    int[] array = (int[]) result;
                    getDeviceMemory(array[0], array[1]);
                }
            }
        });
    }

    /**
     * Pages startPage to endPage are stored on the pen and not yet synced.
     */
    @Override
    public void getDeviceMemory(int startPage, int endPage) {
        // Example: start 5 and end 12 gives 7 pages. An end before the start gives 0, not a
        // negative count.
        mOfflinePageCount = Math.max(endPage - startPage, 0);
    }

    @Override
    public int getNoteCount() {
        return mOfflinePageCount;
    }

    //同步
    @Override
    public void setSynProgressDialogShowEnable(boolean showEnable, boolean needAnim) {
        if (isFinishing()) {
            return;
        }
        if (showEnable) {
            // The screen stays on while pages come from the pen.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            // Shows only if not already showing, so repeated calls are harmless. Both branches set
            // or clear the keep-on flag.
            if (!mSynProgressDialog.isShowing()) {
                mSynProgressDialog.show();
            }
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            if (mSynProgressDialog.isShowing()) {
                mSynProgressDialog.dismiss();
            }
            // Synced pages become notes, so the list is reloaded when the sync ends.
            refreshNote();
        }
    }

    /**
     * Page progress: the page being synced and the number of pages in this sync.
     */
    @Override
    public void setSynProgress(int progress, int max) {
        // Posted to the UI thread, so the dialog's text can be set even when progress arrives from
        // another thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mSynProgressDialog.setProgressText(progress, max);
            }
        });
    }

    /**
     * Packet progress within the current page (or OTA progress against 100).
     */
    @Override
    public void setSysPacketProgress(int progress, int max) {
        // Same thread hop as setSynProgress, done through ProgressRunnable2.
        runOnUiThread(new ProgressRunnable2(progress, max, 0, this));
    }

    @Override
    public void showSynDialog(int offlineCount, int count) {
        PageActionDialog dialog = new PageActionDialog(this);
        dialog.titleText.setText(getString(R.string.play_syn));
        // Shows the two counts as "offlineCount/count", for example "3/10".
        dialog.subtitleText.setText(offlineCount + "/" + count);
        dialog.cancelText.setText(getString(R.string.str_cancel));
        dialog.actionText.setText(getString(R.string.confirm));
        dialog.actionText.setTextColor(Color.parseColor("#3782F3"));
        // Confirming dismisses the dialog and passes false to presenter.setSyncEnabled.
        dialog.actionText.setOnClickListener(v -> {
            dialog.dismiss();
            presenter.setSyncEnabled(false);
        });
        dialog.show();
    }

    //固件
    /**
     * Offers the firmware at url; a forced update cannot be put off.
     */
    @Override
    public void showUpdateHardwareDialog(boolean isForced, String currentVersion, String newVersion, String url) {
        if (isFinishing()) {
            return;
        }
        PageActionDialog dialog = new PageActionDialog(this);
        dialog.titleText.setText(getString(R.string.update));
        dialog.subtitleText.setText(currentVersion + " -> " + newVersion);
        // When forced, no cancel text is set, and setCancelable(false) also blocks back and
        // outside taps.
        if (!isForced) {
            dialog.cancelText.setText(getString(R.string.str_cancel));
        }
        dialog.actionText.setText(getString(R.string.update));
        dialog.actionText.setTextColor(Color.parseColor("#3782F3"));
        // DownloadClickListener gets both the url and the dialog.
        dialog.actionText.setOnClickListener(new DownloadClickListener(this, url, dialog));
        dialog.setCancelable(!isForced);
        dialog.show();
    }

    //短信验证
    /**
     * Shows the code dialog for the phone bound to the connected pen. type 1 resets the pen
     * password once the code is verified, type 2 unbinds the pen from that phone.
     */
    @Override
    public void showVerSmsDialog(String phone, int type) {
        // Needs a connected pen and a live activity, and otherwise does nothing.
        if (mBinder == null || mBinder.getDevice() == null || isFinishing()) {
            return;
        }
        // The address and type are captured when the dialog shows. A later call changes what the
        // already-open dialog sends or verifies.
        mVerMac = mBinder.getDevice().getAddress();
        mVerType = type;
        if (mVerSmsDialog == null) {
            mVerSmsDialog = new CodeInputDialog(this);
            mVerSmsDialog.listener = (position, code, extra) -> {
                // Position 0 asks for a code. Any other position verifies the entered code, which
                // is cast to String.
                if (position == 0) {
                    sendVerCode(mVerMac);
                } else {
                    checkVerCode(mVerMac, (String) code);
                }
            };
        }
        mVerSmsDialog.mode = type;
        mVerSmsDialog.messageText.setText(phone);
        mVerSmsDialog.show();
    }

    public void sendVerCode(String mac) {
        showProgressDialog();
        // HiConfig.isForeign picks the API. Each request gets its own RequestObserver index for
        // the presenter.
        if (HiConfig.isForeign) {
            presenter.subscribe(HiNoteNetService.getForeignApi().sendSimpleEmailCode(mac), new RequestObserver(presenter, 4));
        } else {
            presenter.subscribe(HiNoteNetService.getLordalixAPI().noteSendCode(new NoteSendCode(mac)), new RequestObserver(presenter, 5));
        }
    }

    public void checkVerCode(String mac, String code) {
        showProgressDialog();
        // Verification uses the same split between APIs, with indexes 6 and 7.
        if (HiConfig.isForeign) {
            presenter.subscribe(HiNoteNetService.getForeignApi().verifySimpleEmailCode(mac, code), new RequestObserver(presenter, 6));
        } else {
            presenter.subscribe(HiNoteNetService.getLordalixAPI().noteCheckCode(new NoteCheckCode(mac, code)), new RequestObserver(presenter, 7));
        }
    }

    /**
     * A sent code starts the 60 s resend countdown on the code dialog.
     */
    @Override
    public void sendNoteSmsCodeResult(boolean result, String msg) {
        // A failed send leaves any running countdown as it is.
        if (!result || mVerSmsDialog == null) {
            return;
        }
        // Cancels the old timer so that two timers never count down the same value.
        if (mVerSmsDialog.countdownTimer != null) {
            mVerSmsDialog.countdownTimer.cancel();
        }
        mVerSmsDialog.countdown = 60;
        mVerSmsDialog.countdownTimer = new Timer();
        // Zero delay and a 1000 ms period, so the first tick runs at once.
        mVerSmsDialog.countdownTimer.schedule(new IndexedTimerTask(mVerSmsDialog, 4), 0, 1000);
    }

    @Override
    public void verSmsResult(boolean result, String msg) {
        if (mVerSmsDialog == null) {
            return;
        }
        // On failure the error shows inside the dialog, which stays open for another try.
        if (!result) {
            mVerSmsDialog.errorText.setText(msg);
            mVerSmsDialog.errorText.setVisibility(View.VISIBLE);
            return;
        }
        mVerSmsDialog.dismiss();
        // Type 1 resets the password directly. Any other type unbinds first, and unBondMacResult
        // then resets.
        if (mVerType == 1) {
            resetDevicePwd();
        } else {
            unBondPhoneMac(mVerMac);
        }
    }

    /**
     * Removes the binding of the pen at macAddress from the logged-in account.
     */
    public void unBondPhoneMac(String macAddress) {
        String token = MyApplication.getToken();
        // An empty token, meaning logged out, sends nothing.
        if (token.equals("")) {
            return;
        }
        showProgressDialog();
        // Token and address are sent as two multipart form-data bodies.
        RequestBody tokenBody = RequestBody.create(MediaType.parse("multipart/form-data"), token);
        RequestBody macBody = RequestBody.create(MediaType.parse("multipart/form-data"), macAddress);
        presenter.subscribe(HiNoteNetService.getOwnerApi().delMac(tokenBody, macBody), new BaseObserver<ONetResult>() {
            @Override
            public void onSuccess(ONetResult result) {
                dismissProgressDialog();
                if (result.isSuccess()) {
                    // After a successful unbind this pen's auto-connect is turned off.
                    MyApplication.getInstance().getDeviceManager().setDisAutoConnect(macAddress);
                }
                // Called for failures too, so their message gets toasted.
                unBondMacResult(result.isSuccess(), result.getMsg());
            }

            @Override
            public void error(Throwable e) {
                // A network error only toasts. unBondMacResult is not called.
                dismissProgressDialog();
                showToast(getString(R.string.hint_net_failure));
            }
        });
    }

    /**
     * An unbound pen gets its password reset, which also puts it back in public mode and
     * disconnects it (ConnectCallback type 1).
     */
    @Override
    public void unBondMacResult(boolean isOk, String msg) {
        if (isOk) {
            resetDevicePwd();
        } else {
            showToast(msg);
        }
    }

    public void resetDevicePwd() {
        if (mBinder != null) {
            // Does nothing while the service is not bound.
            mBinder.setPwd("######", new ConnectCallback(this, 1));
        }
    }

    //云盘
    /**
     * null hides the progress card; an outcome hides it with a toast and reloads the list;
     * otherwise the card shows done/total notes.
     */
    @Override
    public void onDriveProgress(DriveProgress driveProgress) {
        if (driveProgress == null) {
            mDriveProgressView.setVisibility(View.GONE);
            return;
        }
        if (driveProgress.isResult()) {
            mDriveProgressView.setVisibility(View.GONE);
            // Code 1 counts as success; any other code is reported as failure.
            if (driveProgress.getCode() == 1) {
                showToast(getString(R.string.sync_completed));
            } else {
                showToast(getString(R.string.sync_failed));
            }
            // The list reloads after success and failure alike.
            refreshNote();
            return;
        }
        mDriveProgressView.setVisibility(View.VISIBLE);
        // A total of 0 skips the update, which avoids dividing by zero.
        if (driveProgress.getTotal() > 0) {
            // Integer percent: 3 of 8 notes gives 300 / 8 = 37.
            mDriveProgressView.setProgress(driveProgress.getCurrent() * 100 / driveProgress.getTotal());
        }
        // The task label keeps its last text when no note comes with the progress.
        if (driveProgress.getNoteInfo() != null) {
            mDriveProgressView.setTask(driveProgress.getNoteInfo().getDesc());
        }
    }
}
