/*
 * Shared base for the app's activities. onCreate registers each instance in the dispatcher's
 * activity list, attaches the presenter returned by initPresenter and creates the loading dialog.
 * onDestroy undoes this, dismisses the dialogs and popups the activity holds, and ends the process
 * once no registered activity is left. A flag set in onSaveInstanceState and cleared by the start,
 * resume and restore callbacks stops the progress dialog from being shown after state was saved.
 * The window-size helpers share the remembered size mW/mH, which configuration changes apply
 * again, and static fields hold the device connection state that showCnnAnimDialog writes and
 * isShowX10Dialog reads.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PersistableBundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.appcompat.app.AppCompatActivity;

import com.lordalix.hinotes.MyApplication;
import com.lordalix.hinotes.R;
import com.lordalix.hinotes.util.cache.SPKey;
import com.lordalix.hinotes.util.cache.SPUtil;
import com.lordalix.hinotes.widget.CustomToast;
import com.lordalix.hinotes.widget.itf.OnActivityResultListener;

import java.lang.reflect.Field;
import java.util.ArrayList;

public abstract class BaseActivity<P extends BasePresenter> extends AppCompatActivity implements DialogHost {

    public final String TAG = getClass().getSimpleName();

    /**
     * Set to this in onCreate and used by showToast to reach the application context, so it is
     * null before onCreate runs.
     */
    protected BaseActivity context;

    /**
     * 当前activity是否是pad
     */
    protected boolean mIsPad;

    /**
     * 当前屏幕是否可见
     */
    boolean isResume = false;

    /**
     * 是否连接蓝牙设备
     */
    public static boolean isHardBleDeviceConnected = false;

    /**
     * Holds whatever initPresenter returned in onCreate, cast to P; it may be null, and each use
     * here checks for that.
     */
    protected P presenter;

    /**
     * Shared by showUnLoginDialog and showLoginTimeOutDialog. Its click listeners are set only
     * when it is first built, so whichever of the two runs first decides them, while every call
     * rewrites the title and subtitle.
     */
    PageActionDialog mLoginTimeOutDialog;
    PageActionDialog mLowBatteryReminderDialog;

    /**
     * Built on the first showCnnAnimDialog call and reused after that; onDestroy dismisses it if
     * it is showing.
     */
    ConnectAnimDialog mConnectAnimDialog;

    /**
     * Built once by showLowMemoryDialog and reused; only the subtitle changes between calls.
     */
    PageActionDialog mLowMemoryDialog;
    public static float NATIVE_W;
    public static float NATIVE_H;

    /**
     * Entries come from callers of getBps and getBds; this class only closes and clears them in
     * onDestroy.
     */
    ArrayList<ActivityPopupWindow> bps = new ArrayList<>();
    ArrayList<ProgressDialog> bds = new ArrayList<>();

    /**
     * Looks up a vendor build class by reflection and compares the OS brand it reports with a
     * fixed name, ignoring case. Any failure, such as the class or method being absent or a null
     * brand, is caught and gives false.
     */
    public static boolean isHarmonyOs() {
        try {
            Class<?> buildExClass = Class.forName("com.huawei.system.BuildEx");
            Object osBrand = buildExClass.getMethod("getOsBrand").invoke(buildExClass);
            return "Harmony".equalsIgnoreCase(osBrand.toString());
        } catch (Throwable e) {
            return false;
        }
    }


    /**
     * Returns the LoadingDialog4 built in onCreate, so it is null before onCreate runs.
     */
    public ProgressDialogApi getProgressDialog() {
        return progressDialog;
    }


    protected ProgressDialogApi progressDialog;

    public static boolean isPad() {
        return MyApplication.isPad();
    }

    /**
     * True only when all three hold: the stored landscape-page flag is set, the stored no-tips
     * flag is not, and showCnnAnimDialog last marked a device as connected. Both stored flags
     * count as false when absent.
     */
    public static boolean isShowX10Dialog() {
        return SPUtil.getBoolean(SPKey.CURRENT_PAGE_LANDSCAPE, false)
                && !SPUtil.getBoolean(SPKey.PAGE_LANDSCAPE_NOT_TIPS, false)
                && isHardBleDeviceConnected;
    }

    /**
     * Builds a non-cancelable prompt whose two buttons both go to DialogClickListener with the
     * same listener; code 0 is given to the action button and code 1 to the confirm button. A new
     * dialog is made on each call and no field keeps it.
     */
    public void createX10ConnectedDialog(DirChangeListener listener) {
        PageActionDialog dialog = new PageActionDialog(this);
        // 标题
        dialog.titleText.setText(getString(R.string.please_rotation_device_to_vertical));
        // 内容
        dialog.subtitleText.setText(getString(R.string.please_rotation_device_to_vertical_message));
        dialog.confirmText.setText(getString(R.string.orientation_vertical));
        dialog.actionText.setText(getString(R.string.confirm));
        dialog.actionText.setTextColor(Color.parseColor("#FF617A"));

        dialog.actionText.setOnClickListener(new DialogClickListener(0, dialog, listener));
        dialog.confirmText.setOnClickListener(new DialogClickListener(1, dialog, listener));
        dialog.setCancelable(false);
        dialog.show();


    }


    public ArrayList<ActivityPopupWindow> getBps() {
        return bps;
    }

    public ArrayList<ProgressDialog> getBds() {
        return bds;
    }


    public P getPresenter() {
        return presenter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag is cleared so that a recreated activity can show the progress dialog again. The
        // list entry added next is what onDestroy counts to decide whether to end the process.
        isAfterOnSaveInstance = false;
        ((ArrayList) MultiRoleDispatcher.getInstance().activities).add(this);
        context = this;
        mIsPad = isPad();

        // The result of initPresenter is cast to P without a check. A null presenter is allowed
        // and skips both attachView and onStart.
        presenter = (P) initPresenter();
        if (presenter != null) {
            presenter.attachView(this);
            presenter.onStart();
        }

        // true sets the light-status-bar flag, so the status bar text is dark by default until a
        // subclass changes it.
        setStatusTextColor(true);
        this.progressDialog = new LoadingDialog4(this);

        // Refreshes the cached screen size that initWindow compares against; onResume and initSize
        // refresh it again later.
        Checks.refreshScreenSize(this);

    }

    OnActivityResultListener onActivityResultListener;

    public void setOnActivityResultListener(OnActivityResultListener listener) {
    }


    /**
     * Called once from onCreate, before any presenter use; returning null is allowed.
     */
    public abstract BasePresenter initPresenter();

    @Override
    public void onDestroy() {

        // super runs first. The presenter then gets onDestroy before detachView, the reverse of
        // the attachView then onStart order used in onCreate.
        super.onDestroy();

        if (presenter != null) {
            presenter.onDestroy();
            presenter.detachView();
        }

        // A failure while closing the loading dialog is only logged, so the rest of the teardown
        // still runs.
        try {
            if (progressDialog != null) {
                progressDialog.dismissProgress();
            }
        } catch (Exception e) {
            LogUtil.log(TAG, "dismissProgressDialog error: " + e.getMessage());
        }


        // Each held dialog is dismissed only if it is showing, with errors swallowed, and only
        // then is the field dropped; a dialog that is not showing keeps its reference.
        if (mLoginTimeOutDialog != null && mLoginTimeOutDialog.isShowing()) {
            try {
                mLoginTimeOutDialog.dismiss();
            } catch (Exception ignored) {
            }
            mLoginTimeOutDialog = null;
        }

        if (mLowBatteryReminderDialog != null && mLowBatteryReminderDialog.isShowing()) {
            try {
                mLowBatteryReminderDialog.dismiss();
            } catch (Exception ignored) {
            }
            mLowBatteryReminderDialog = null;
        }

        if (mConnectAnimDialog != null && mConnectAnimDialog.isShowing()) {
            try {
                mConnectAnimDialog.dismiss();
            } catch (Exception ignored) {
            }
            mConnectAnimDialog = null;
        }


        if (mLowMemoryDialog != null && mLowMemoryDialog.isShowing()) {
            try {
                mLowMemoryDialog.dismiss();
            } catch (Exception ignored) {
            }
            mLowMemoryDialog = null;
        }


        // Popups and dialogs added by others through getBps and getBds are dismissed here. Both
        // lists are emptied even if a dismiss throws; the loops walk copies, as a dismiss may
        // take its own entry out of the list.
        if (bps != null) {
            for (ActivityPopupWindow bp : new ArrayList<>(bps)) {
                if (bp != null && bp.isShowing()) {
                    try {
                        bp.dismiss();
                    } catch (Exception ignored) {
                    }
                }
            }
            bps.clear();
        }

        if (bds != null) {
            for (ProgressDialog bd : new ArrayList<>(bds)) {
                if (bd != null && bd.isShowing()) {
                    try {
                        bd.dismiss();
                    } catch (Exception ignored) {
                    }
                }
            }
            bds.clear();
        }


        ((ArrayList) MultiRoleDispatcher.getInstance().activities).remove(this);


        if (this instanceof MainActivity) {
            ((MainActivity) this).getBinder();
        }

        // When the last registered activity is gone, the application's onTerminate is called and
        // the process exits, so in that case the input-method cleanup below never runs.
        if (((ArrayList) MultiRoleDispatcher.getInstance().activities).size() == 0) {
            MyApplication.getInstance().onTerminate();
            System.exit(0);
        }

        // Clears input method manager references to this activity's views; see
        // fixInputMethodManagerLeak for which fields are touched.
        fixInputMethodManagerLeak(this);

    }

    @Override
    public void onPause() {
        super.onPause();
        // isResume is true only between onResume and onPause; isResume() reports it.
        this.isResume = false;
    }


    /**
     * True from onSaveInstanceState until the next onCreate, onStart, onResume or
     * onRestoreInstanceState. While it is set, both showProgressDialog methods do nothing.
     */
    boolean isAfterOnSaveInstance = false;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The flag is set before super saves state, so any show request made during or after the
        // save is ignored.
        isAfterOnSaveInstance = true;
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void setProgressCancelable(boolean b) {
        if (progressDialog != null) {
            progressDialog.setCancelable(b);
        }
    }

    @Override
    public void showProgressDialog() {
        // The dialog is shown only when the activity is neither finishing nor destroyed and state
        // has not been saved; errors are logged, not thrown.
        if (!isFinishing() && !isDestroyed()) {
            if (!isAfterOnSaveInstance) {
                try {
                    if (progressDialog != null) {
                        progressDialog.showProgress();
                    }

                } catch (Exception e) {
                    LogUtil.log(TAG, "showProgressDialog error: " + e.getMessage());
                }
            }
        }


    }

    @Override
    public void showProgressDialog(String msg) {
        if (!isFinishing() && !isDestroyed()) {
            if (!isAfterOnSaveInstance) {
                try {
                    if (progressDialog != null) {
                        // The title is updated even when the dialog is already visible, but
                        // showProgress is called only if it is not showing.
                        progressDialog.setTitle(msg);
                        if (!progressDialog.isShowing()) {
                            progressDialog.showProgress();
                        }
                    }

                } catch (Exception e) {
                    LogUtil.log(TAG, "showProgressDialog(msg) error: " + e.getMessage());
                }
            }
        }


    }

    @Override
    public void dismissProgressDialog() {
        // Unlike the show methods, this does not check isAfterOnSaveInstance, so a dialog can
        // still be closed after state was saved. When the activity is finishing or destroyed it
        // does nothing, and onDestroy dismisses the dialog instead.
        if (!isFinishing() && !isDestroyed()) {
            try {
                if (progressDialog != null) {
                    progressDialog.dismissProgress();
                }
            } catch (Exception e) {
                LogUtil.log(TAG, "dismissProgressDialog error: " + e.getMessage());
            }
        }

    }

    @Override
    public void showToast(String msg) {
        // The shared toast is dismissed first so the new message replaces the current one, and it
        // is then shown with the application context.
        CustomToast toast = CustomToast.INSTANCE;
        toast.dismiss();
        toast.showBottomToast(context.getApplicationContext(), msg);
    }


    @Override
    public void showLowMemoryDialog(int lev) {
        // The dialog is built and wired to MyClickListener code 4 only on the first call. lev 10
        // and lev 0 each select one subtitle; any other value leaves the subtitle from an earlier
        // call unchanged.
        if (mLowMemoryDialog == null) {
            mLowMemoryDialog = new PageActionDialog(this);
            mLowMemoryDialog.getActionText().setText(getString(R.string.confirm));
            mLowMemoryDialog.getActionText().setTextColor(Color.parseColor("#3782F3"));
            mLowMemoryDialog.titleText.setText(getString(R.string.Prompt));
            mLowMemoryDialog.show();
            mLowMemoryDialog.setCancelable(false);
            mLowMemoryDialog.getActionText().setOnClickListener(new MyClickListener(this, 4));
        }
        if (lev == 10) {
            mLowMemoryDialog.subtitleText.setText(getString(R.string.Memory_not_enough_retally));
        } else if (lev == 0) {
            mLowMemoryDialog.subtitleText.setText(getString(R.string.System_memory_error));
        }
        mLowMemoryDialog.show();
    }


    /**
     * Places the window at the bottom and swaps in the bottom-in/bottom-out transition animations.
     */
    public void setBottomOutStyle() {
        getWindow().setGravity(Gravity.BOTTOM);
        overridePendingTransition(R.anim.bottom_in, R.anim.bottom_out);
    }

    // 窗口焦点变化时初始化界面尺寸
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // The screen size is refreshed before super handles the focus change.
        initSize();
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onStart() {
        super.onStart();

        isAfterOnSaveInstance = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        isAfterOnSaveInstance = false;

        // The screen size is refreshed again on every resume, so initWindow compares against the
        // current screen.
        Checks.refreshScreenSize(this);

        this.isResume = true;

    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onRestoreInstanceState(savedInstanceState, persistentState);
        isAfterOnSaveInstance = false;
    }

    /**
     * @return page is visible
     */
    public boolean isResume() {
        return isResume;
    }

    public void initSize() {
        Checks.refreshScreenSize(this);
    }

    /**
     * Hides the soft keyboard when the given background view is clicked; the view itself is not
     * used.
     */
    public void onBackgroundClick(View v) {
        hideSoftKeyboard();
    }


    public void showLowBatteryReminderDialog(int lev) {
        // runOnUiThread runs TaskRunner2 directly when already on the UI thread and posts it
        // otherwise, passing lev, the code 0 and this activity.
        runOnUiThread(new TaskRunner2(lev, 0, this));
    }

    /**
     * Sets the alpha of the whole window, where 1 is opaque and 0 is fully transparent.
     */
    public void setAlpha(float alpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }

    /**
     * Sets the window size; the first size given is remembered, and a remembered
     * size larger than the screen makes the window match the parent.
     *
     * @param width  pagesize
     * @param height pagesize
     */
    public void initWindow(int width, int height) {
        // The size is remembered on the first call and again on any call made while either
        // remembered value is still 0, for example after a first call with a height of 0.
        if (mW == 0 || mH == 0) {
            mW = width;
            mH = height;
        }
        int curW = width;
        int curH = height;
        // The check uses the remembered size, not the size of this call. On a 1080 x 2000 px
        // screen, a first call of 1200 x 800 gives MATCH_PARENT width and a height of 800; a later
        // call of 600 x 400 still gets MATCH_PARENT width, because mW stays 1200, while its height
        // is 400.
        if (mW > Checks.screenWidth)
            curW = ViewGroup.LayoutParams.MATCH_PARENT;
        if (mH > Checks.screenHeight)
            curH = ViewGroup.LayoutParams.MATCH_PARENT;

        Window dialogWindow = getWindow();
        // Translucent status is cleared and system bar backgrounds are drawn by the window, so the
        // status bar color set elsewhere takes effect.
        dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = curW;
        lp.height = curH;
        getWindow().setAttributes(lp);
    }

    public void initWindowBaseOnDp(int w, int h) {
        // Converts dp to px before the size is remembered, so mW and mH are always in pixels.
        initWindow(DensityUtil.dpToPx(w), DensityUtil.dpToPx(h));
    }

    /**
     * Both are zero until initWindow runs; onConfigurationChanged applies them again when either
     * is non-zero.
     */
    int mW, mH;

    /**
     * Returns null when the package lookup fails; the stack trace is printed and nothing is
     * thrown.
     */
    public PackageInfo getVersionInfo() {
        PackageManager packageManager = getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return packageInfo;
    }

    /**
     * Fix for input_method_manager leak of software keyboard issue
     */
    @SuppressLint("BlockedPrivateApi")
    public void fixInputMethodManagerLeak(Context destContext) {
        if (destContext == null) {
            return;
        }

        InputMethodManager imm = (InputMethodManager) destContext.getSystemService(INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }

        // Hidden InputMethodManager fields are read by reflection. If a field is missing on this
        // platform version, the stack trace is printed and the next name is tried.
        String[] arr = new String[]{"mCurRootView", "mServedView", "mNextServedView"};
        Field f;
        Object obj_get;
        for (int i = 0; i < arr.length; i++) {
            String param = arr[i];
            try {
                f = imm.getClass().getDeclaredField(param);
                if (!f.isAccessible()) {
                    f.setAccessible(true);
                }

                obj_get = f.get(imm);

                // Null and non-View values are skipped. A View from destContext is cleared, but
                // the first View that belongs to another context ends the loop, leaving any later
                // fields unchecked.
                if (obj_get != null && obj_get instanceof View) {
                    View v_get = (View) obj_get;
                    if (v_get.getContext() == destContext) { // Check if the view is bound by exiting page or not
                        // It's necessary to prevent view leakage
                        f.set(imm, null);
                    } else {
                        // Not bound by exiting page, There is no need to force out
                        break;
                    }
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    /**
     * Hide the soft keyboard
     */
    public void hideSoftKeyboard() {
        try {
            // Uses the window token of the focused view; when nothing has focus, nothing happens.
            View v = getCurrentFocus();

            if (v != null) {
                IBinder binder = v.getWindowToken();
                InputMethodManager manager = (InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                manager.hideSoftInputFromWindow(binder, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Show the soft keyboard
     */
    public void showSoftKeyboard(EditText v) {
        if (v == null) {
            return;
        }

        try {
            // Focus is requested first because showSoftInput works on the view that has input
            // focus.
            v.requestFocus();
            InputMethodManager manager = (InputMethodManager) getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            manager.showSoftInput(v, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lets the layout extend under the status bar, keeping the layout stable, and makes the status
     * bar transparent.
     */
    public void immersive() {
        Window window = this.getWindow();

        View decorView = window.getDecorView();
        // 布局延伸到状态栏下方
        int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        decorView.setSystemUiVisibility(option);
        //状态栏设置为透明
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);


    }

    /**
     * true adds the light-status-bar flag, which draws dark status text; false removes it. OR and
     * AND-NOT keep every other system UI flag already on the decor view.
     */
    public void setStatusTextColor(boolean shouldChange) {
        Window window = this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decor = window.getDecorView();
        if (shouldChange) {
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() & (~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR));
        }

    }

    /**
     * Sets the status bar color and whether its text is dark
     */
    public void setStatusColor(int color, boolean isDarkStatus) {
        // The color is applied before the text style, and each call sets both.
        Window window = this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        setStatusTextColor(isDarkStatus);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        // The screen size is refreshed before initWindow applies the remembered size again,
        // because its MATCH_PARENT decision compares against that size.
        initSize();
        if (mW != 0 || mH != 0) {
            initWindow(mW, mH);
        }

        // Tablet-specific setup runs again on every configuration change.
        TabletHelper.configureTablet(this);

        // If the pad state now differs from the one taken in onCreate, the activity finishes
        // itself. MainActivity, NoteEditActivity2, SplashActivity and GuiActivity are exempt.
        if (mIsPad != isPad() && !(this instanceof MainActivity)
                && !(this instanceof NoteEditActivity2)
                && !(this instanceof SplashActivity) && !(this instanceof GuiActivity)) {
            finish();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // Only key-down events are logged and offered to TabletHelper. If it handles the key,
        // returning true stops normal dispatch; otherwise the event goes on to super.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            LogUtil.log("keyCode", event.getKeyCode() + "");
            if (TabletHelper.handleMenuAction(event.getKeyCode(), BaseActivity.this)) {
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent event) {
        return super.dispatchGenericMotionEvent(event);
    }


    public void setContentLayoutBgRes(@DrawableRes int res) {
        // Sets the background resource of the whole decor view, behind the content layout.
        if (getWindow().getDecorView() != null) {
            getWindow().getDecorView().setBackgroundResource(res);
        }

    }

    public boolean isAfterOnSaveInstance() {
        return isAfterOnSaveInstance;
    }


    @Override
    public void showMessageDialog(String title, String message) {
        // A new dialog is made on each call and no field keeps it, so onDestroy does not dismiss
        // it. Its single button closes it through DismissClickListener.
        PageActionDialog dialog = new PageActionDialog(this);
        dialog.getActionText().setText(getString(R.string.confirm));
        dialog.getActionText().setTextColor(Color.parseColor("#3782F3"));
        dialog.titleText.setText(title);
        dialog.subtitleText.setText(message);
        dialog.show();
        dialog.setCancelable(false);
        dialog.getActionText().setOnClickListener(new DismissClickListener(dialog, 0));
    }

    public void showUnLoginDialog() {
        if (mLoginTimeOutDialog == null) {
            mLoginTimeOutDialog = new PageActionDialog(this);
            mLoginTimeOutDialog.confirmText.setOnClickListener(new MyClickListener(this, 2));
            mLoginTimeOutDialog.actionText.setTextColor(Color.parseColor("#3782F3"));
            mLoginTimeOutDialog.actionText.setOnClickListener(new MyClickListener(this, 3));
        }
        mLoginTimeOutDialog.titleText.setText(getString(R.string.not_login_yet));
        mLoginTimeOutDialog.subtitleText.setText(getString(R.string.currently_unlogin));
        mLoginTimeOutDialog.show();
    }

    public void showLoginTimeOutDialog() {
        if (mLoginTimeOutDialog == null) {
            mLoginTimeOutDialog = new PageActionDialog(this);
            mLoginTimeOutDialog.confirmText.setOnClickListener(new MyClickListener(this, 0));
            mLoginTimeOutDialog.actionText.setTextColor(Color.parseColor("#3782F3"));
            mLoginTimeOutDialog.actionText.setOnClickListener(new MyClickListener(this, 1));
        }
        mLoginTimeOutDialog.titleText.setText(getString(R.string.login_time_out));
        mLoginTimeOutDialog.subtitleText.setText(getString(R.string.current_login_time_out));
        mLoginTimeOutDialog.show();
    }

    public void showCnnAnimDialog(boolean isConnected, DialogInterface.OnDismissListener listener) {
        // The static connection flag is updated before the finishing check, so it changes even
        // when no dialog is shown.
        isHardBleDeviceConnected = isConnected;
        if (isFinishing()) {
            return;
        }

        if (mConnectAnimDialog == null) {
            mConnectAnimDialog = new ConnectAnimDialog(this);

        }

        // NoteEditActivity2 gets a toast instead of the dialog; the dialog built above stays
        // unused in that case.
        if (this instanceof NoteEditActivity2) {
            showToast(getString(R.string.connected_device));
            return;
        }

        // The dismiss listener is replaced on every call, even when the dialog is already showing
        // and is otherwise left as it is.
        mConnectAnimDialog.setOnDismissListener(listener);
        ConnectAnimDialog dialog = mConnectAnimDialog;
        Context dialogContext = dialog.context;
        TextView messageText = dialog.messageText;
        ImageView animImage = dialog.animImage;
        if (!dialog.isShowing()) {
            if (isConnected) {
                animImage.setImageResource(R.drawable.connect_anim);
                messageText.setText(dialogContext.getString(R.string.connected_device));
            } else {
                messageText.setText(dialogContext.getString(R.string.device_disconnected));
                animImage.setImageResource(R.drawable.disconnect_anim);
            }
            // The animation is started 300 ms after being posted, through NoteAnimationRunnable
            // given the connection state and the dialog.
            animImage.postDelayed(new NoteAnimationRunnable(isConnected, 0, dialog), 300L);
            dialog.show();
        }
    }

}
