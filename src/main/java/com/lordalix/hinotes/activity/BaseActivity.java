/*
 * Base class for the app's screens: it ties a presenter's lifecycle to the activity's own and
 * registers each instance with ActivityManager, ending the process once the last registered
 * activity is destroyed. Subclasses supply the presenter through initPresenter(), which runs
 * during onCreate. It also provides shared progress and message dialogs, status-bar and window
 * sizing helpers, soft-keyboard helpers and hot-key dispatch through LordalixHotKeyUtil. A static
 * connection flag and SPUtil preferences together decide whether the landscape tip dialog is
 * offered.
 */
package com.lordalix.hinotes.activity;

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
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.lordalix.hinotes.MyApplication;
import com.lordalix.hinotes.R;
import com.lordalix.hinotes.dialog.BaseDialog;
import com.lordalix.hinotes.dialog.BasePopupWindow;
import com.lordalix.hinotes.dialog.ConnectAnimDialog;
import com.lordalix.hinotes.dialog.SimpleMessageDialog;
import com.lordalix.hinotes.dialog.WriteProgressDialog;
import com.lordalix.hinotes.presenter.BasePresenter;
import com.lordalix.hinotes.util.ActivityManager;
import com.lordalix.hinotes.util.DimeUtil;
import com.lordalix.hinotes.util.LogUtil;
import com.lordalix.hinotes.util.TUtil;
import com.lordalix.hinotes.util.WindowUtil;
import com.lordalix.hinotes.util.cache.SPKey;
import com.lordalix.hinotes.util.cache.SPUtil;
import com.lordalix.hinotes.util.hotkey.LordalixHotKeyUtil;
import com.lordalix.hinotes.view.BaseView;
import com.lordalix.hinotes.widget.itf.HiProgressDialog;
import com.lordalix.hinotes.widget.itf.OnActivityResultListener;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * P is the presenter type; it is attached to this activity as its BaseView in init() and detached
 * in onDestroy(), so it is null-checked at every lifecycle hook because initPresenter() may return
 * null.
 */
public abstract class BaseActivity<P extends BasePresenter> extends AppCompatActivity implements BaseView {

    public final String TAG = getClass().getSimpleName();

    protected BaseActivity context;

    protected P presenter;

    /**
     * Captured once in init() and never refreshed; onConfigurationChanged compares it with the
     * current isPad() to detect a switch between layouts.
     */
    protected boolean mIsPad;
    /**
     * Created in init(), so it is non-null once onCreate has run; the dismiss and cancelable
     * helpers still null-check it.
     */
    HiProgressDialog progressDialog;
    public static float NATIVE_W;
    public static float NATIVE_H;
    OnActivityResultListener onActivityResultListener;
    /**
     * One instance backs both showLoginTimeOutDialog and showUnLoginDialog; whichever runs first
     * builds it and the other only rewrites its title and message.
     */
    SimpleMessageDialog mLoginTimeOutDialog;
    SimpleMessageDialog mLowBatteryReminderDialog;
    SimpleMessageDialog mLowMemoryDialog;

    ConnectAnimDialog mConnectAnimDialog;

    /**
     * True between onResume and onPause; exposed through isResume().
     */
    boolean isResume = false;
    /**
     * Popup windows and dialogs are only handed out through getBps() and getBds(); nothing in this
     * class adds to or reads these lists.
     */
    ArrayList<BasePopupWindow> bps = new ArrayList<>();
    ArrayList<BaseDialog> bds = new ArrayList<>();

    /**
     * Set true in onSaveInstanceState and cleared again in onCreate, onStart, onResume and the
     * persistable onRestoreInstanceState, so it reports whether state has been saved since the
     * activity last came forward.
     */
    boolean isAfterOnSaveInstance = false;

    /**
     * Static, so every activity shares the last value written by showCnnAnimDialog;
     * isShowX10Dialog reads it.
     */
    public static boolean isX10Connected = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isAfterOnSaveInstance = false;
        // Registration here pairs with the removal in onDestroy, where the alive count decides
        // whether the process exits.
        ActivityManager.getInstance().addActivity(this);
        context = this;
        init();
    }

    /**
     * The presenter is attached before its onCreate so it can reach the view from there; the
     * progress dialog is built afterwards, so presenter.onCreate must not show progress.
     */
    private void init() {
        mIsPad = isPad();
        presenter = initPresenter();
        if (presenter != null) {
            presenter.attachView(this);
            presenter.onCreate();
        }
        // Passing true sets the light status bar flag, which gives dark status icons by default.
        setStatusTextColor(true);
        progressDialog = new WriteProgressDialog(this);
        WindowUtil.init(this);
    }

    /**
     * 初始化presenter
     *
     * @return P
     */
    public abstract P initPresenter();


    @Override
    protected void onStart() {
        super.onStart();
        // Coming back to the started state means saved state no longer blocks UI changes.
        isAfterOnSaveInstance = false;
        if (presenter != null) {
            presenter.onStart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isAfterOnSaveInstance = false;
        if (presenter != null) {
            presenter.onResume();
        }
        // Window size is refreshed on every resume so later initWindow checks compare against
        // current dimensions.
        WindowUtil.init(this);
        isResume = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (presenter != null) {
            // The presenter is notified through pause(), not an onPause-named method.
            presenter.pause();
        }
        isResume = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter gets onDestroy before detachView, so it can still reach the view during
        // cleanup.
        if (presenter != null) {
            presenter.onDestroy();
            presenter.detachView();
        }
        ActivityManager.getInstance().removeActivity(this);
        // When this was the last registered activity, the application's onTerminate runs and
        // System.exit(0) ends the process; the keyboard cleanup below then never runs.
        if (ActivityManager.getInstance().getAliveActivitySize() == 0) {
            MyApplication.getInstance().onTerminate();
            System.exit(0);
        }
        fixInputMethodManagerLeak(this);

    }

    public static boolean isPad() {
        return MyApplication.isPad();
    }

    @Override
    public void showToast(String message) {
        TUtil.show(context, message);
    }

    /**
     * Skipped while finishing so no dialog is attached to a window that is going away.
     */
    public void showProgressDialog() {
        if (!isFinishing())
            progressDialog.showProgress();
    }

    public void showProgressDialog(String message) {
        if (!isFinishing()) {
            progressDialog.setTitle(message);
            // The title is updated even when the dialog is already up, so repeated calls only
            // change its text instead of showing it again.
            if (!progressDialog.isShowing()) {
                progressDialog.showProgress();
            }
        }
    }

    public void dismissProgressDialog() {
        if (!isFinishing()) {
            if (progressDialog != null)
                progressDialog.dismissProgress();
        }
    }

    /**
     * Colors the bar and then sets icon contrast: textColorDark true sets the light status bar
     * flag, giving dark icons.
     */
    public void setStatusColor(int color, boolean textColorDark) {
        Window win = getWindow();
        win.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        win.setStatusBarColor(color);
        setStatusTextColor(textColorDark);

    }

    protected void setStatusTextColor(boolean keepBarColor) {
        Window win = getWindow();
        win.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decorView = win.getDecorView();
        // Only the light status bar bit is toggled; other system UI flags on the decor view are
        // kept by OR-ing or masking.
        if (keepBarColor) {
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

    }

    /**
     * 沉浸式设置
     */
    protected void immersive() {
        // Replaces the whole system UI visibility value rather than OR-ing, so a light status bar
        // flag set earlier by setStatusTextColor is cleared here.
        Window win = getWindow();
        // 系统UI的可见性
        win.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        );
        win.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS); // 允许绘制状态栏背景
        win.setStatusBarColor(Color.TRANSPARENT); // 设置透明颜色
    }

    /**
     * 设置aphla半透明效果   0-1间
     *
     * @param alpha
     */
    public void setAlpha(float alpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }

    public void hideSoftKeyboard() {
        try {
            // With no focused view there is no window token to hide from, so nothing happens;
            // errors are only printed.
            View old = getCurrentFocus();
            if (old != null) {
                IBinder token = old.getWindowToken();
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showSoftKeyboard(EditText editText) {
        if (editText != null) {
            try {
                editText.requestFocus();
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(editText, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public void onBackgroundClick(View view) {
        hideSoftKeyboard();
    }

    public P getPresenter() {
        return presenter;
    }

    /**
     * 获取Application版本
     *
     * @return packageInfo
     */
    public PackageInfo getVersionInfo() {
        // Returns null if the package manager cannot find this app's own package.
        PackageInfo packageInfo = null;
        PackageManager packageManager = getPackageManager();
        try {
            packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo;
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        initSize();
        // Re-applies the first size given to initWindow, now checked against the dimensions
        // initSize just refreshed.
        if (mW != 0 || mH != 0) {
            initWindow(mW, mH);
        }
        LordalixHotKeyUtil.initHotKeyListener(this);
        // A change in pad mode finishes the activity so it is rebuilt by the flow that opened it;
        // the four listed activity types stay open and handle the change themselves.
        if (mIsPad != isPad()) {
            /**
             * 处理屏幕切换
             */
            if (!(this instanceof MainActivity)
                    && !(this instanceof NoteEditActivity)
                    && !(this instanceof LauncherActivity)
                    && !(this instanceof GuiActivity)) {
                finish();

            }
        }
    }

    public void initSize() {
        WindowUtil.init(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Window dimensions are refreshed before the framework delivers the focus change.
        initSize();
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The listener is one-shot: it is cleared after the first result, so each
        // startActivityForResult needs a new setOnActivityResultListener call.
        if (onActivityResultListener != null) {
            onActivityResultListener.onActivityResult(requestCode, resultCode, data);
            onActivityResultListener = null;
        }
    }

    public void setOnActivityResultListener(OnActivityResultListener listener) {
        onActivityResultListener = listener;
    }

    /**
     * 设置进度条是否可取消
     */
    @Override
    public void setProgressCancelable(boolean cancelable) {
        if (progressDialog != null) {
            progressDialog.setCancelable(cancelable);
        }
    }

    public HiProgressDialog getProgressDialog() {
        return progressDialog;
    }

    @Override
    public void showMessageDialog(String title, String Content) {
        // A fresh dialog is built on every call; setCancelable(false) means only the button closes
        // it.
        SimpleMessageDialog simpleMessageDialog = new SimpleMessageDialog(this);
        simpleMessageDialog.getSingleButtonMode().setText(getString(R.string.yes));
        simpleMessageDialog.getSingleButtonMode().setTextColor(Color.parseColor("#3782F3"));
        simpleMessageDialog.getTitleText().setText(title);
        simpleMessageDialog.getMsgText().setText(Content);
        simpleMessageDialog.show();
        simpleMessageDialog.setCancelable(false);
        simpleMessageDialog.getSingleButtonMode().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                simpleMessageDialog.dismiss();
                simpleMessageDialog.cancel();
            }
        });

    }

    /**
     * Listeners are attached only when the shared dialog is first built; the title and message are
     * reset on every call because showUnLoginDialog may have changed them.
     */
    public void showLoginTimeOutDialog() {
        if (mLoginTimeOutDialog == null) {
            mLoginTimeOutDialog = new SimpleMessageDialog(this);
            mLoginTimeOutDialog.getLeftText().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mLoginTimeOutDialog.dismiss();
                }
            });
            mLoginTimeOutDialog.getRightText().setTextColor(Color.parseColor("#3782F3"));
            mLoginTimeOutDialog.getRightText().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LoginActivity.startLoginActivity(context);
                    mLoginTimeOutDialog.dismiss();
                }
            });
        }
        mLoginTimeOutDialog.getTitleText().setText(getString(R.string.login_time_out));
        mLoginTimeOutDialog.getMsgText().setText(getString(R.string.go_to_login_tip));
        mLoginTimeOutDialog.show();
    }


    /**
     * Same dialog as showLoginTimeOutDialog, with unlogged texts; the right button opens
     * LoginActivity.
     */
    public void showUnLoginDialog() {
        if (mLoginTimeOutDialog == null) {
            mLoginTimeOutDialog = new SimpleMessageDialog(this);
            mLoginTimeOutDialog.getLeftText().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mLoginTimeOutDialog.dismiss();
                }
            });
            mLoginTimeOutDialog.getRightText().setTextColor(Color.parseColor("#3782F3"));
            mLoginTimeOutDialog.getRightText().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LoginActivity.startLoginActivity(context);
                    mLoginTimeOutDialog.dismiss();
                }
            });
        }
        mLoginTimeOutDialog.getTitleText().setText(getString(R.string.unlogin));
        mLoginTimeOutDialog.getMsgText().setText(getString(R.string.login_first));
        mLoginTimeOutDialog.show();
    }


    public void showLowBatteryReminderDialog(int percent) {
        // Posted to the UI thread so callers can report battery level from a background thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mLowBatteryReminderDialog == null) {
                    mLowBatteryReminderDialog = new SimpleMessageDialog(context);
                    mLowBatteryReminderDialog.getTitleText().setText(getString(R.string.low_battery_tip));
                    mLowBatteryReminderDialog.getSingleButtonMode().setTextColor(Color.parseColor("#3782F3"));
                    mLowBatteryReminderDialog.getSingleButtonMode().setText(getString(R.string.yes));
                    mLowBatteryReminderDialog.getSingleButtonMode().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mLowBatteryReminderDialog.dismiss();
                        }
                    });
                }
                //满足：10 < 电量 <= 20   显示带电量百分比的提示
                if (percent > 10 && percent <= 20) {
                    // For 10 < percent <= 20 the number is formatted into the message, e.g. 15
                    // becomes the string "15%"; at 10 or below a fixed message is used.
                    mLowBatteryReminderDialog.getMsgText().setText(String.format(getResources().getString(R.string.low_battery_tip_20), percent + "%"));
                } else if (percent <= 10) {
                    mLowBatteryReminderDialog.getMsgText().setText(getString(R.string.low_battery_tip_10));
                }
                // For percent above 20 neither branch runs, so the message text stays as it was
                // from the previous call.
                mLowBatteryReminderDialog.show();
            }
        });

    }


    public static boolean isHarmonyOs() {
        try {
            // Looks up a class and static method by reflection; any failure, including a missing
            // class or a null brand, is caught and reported as false.
            Class<?> buildExClass = Class.forName("com.huawei.system.BuildEx");
            Object osBrand = buildExClass.getMethod("getOsBrand").invoke(buildExClass);
            return "Harmony".equalsIgnoreCase(osBrand.toString());
        } catch (Throwable e) {
            return false;
        }
    }


    public void showCnnAnimDialog(boolean isX10Connected, DialogInterface.OnDismissListener onDismissListener) {
        // The shared static flag is updated before the finishing check, so it changes even when no
        // dialog is shown.
        BaseActivity.isX10Connected = isX10Connected;
        if (isFinishing()) {
            return;
        }
        if (mConnectAnimDialog == null) {
            mConnectAnimDialog = new ConnectAnimDialog(this);
        }
        // In NoteEditActivity a toast replaces the animation dialog, though the dialog object has
        // already been created.
        if (this instanceof NoteEditActivity) {
            showToast(getString(R.string.cnn_suc));
            return;
        }
        mConnectAnimDialog.setOnDismissListener(onDismissListener);
        mConnectAnimDialog.show(isX10Connected);
    }

    /***
     * 提示用户当前存储空间不足
     * @param level     10  空间不足   0 空间全部占满了
     */
    @Override
    public void showLowMemoryDialog(int level) {
        // Built and shown once on first use with a single button; later calls reuse it and only
        // swap the message.
        if (mLowMemoryDialog == null) {
            mLowMemoryDialog = new SimpleMessageDialog(this);
            mLowMemoryDialog.getSingleButtonMode().setText(getString(R.string.yes));
            mLowMemoryDialog.getSingleButtonMode().setTextColor(Color.parseColor("#3782F3"));
            mLowMemoryDialog.getTitleText().setText(getString(R.string.low_memory_tip));
            mLowMemoryDialog.show();
            mLowMemoryDialog.setCancelable(false);
            mLowMemoryDialog.getSingleButtonMode().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mLowMemoryDialog.dismiss();
                    mLowMemoryDialog.cancel();

                }
            });
        }
        // Level 10 asks the user to sync, level 0 reports full storage; any other level leaves the
        // previous message, or none on first use.
        if (level == 10) {
            mLowMemoryDialog.getMsgText().setText(getString(R.string.low_memory_go_to_syn_tip));
        } else if (level == 0) {
            mLowMemoryDialog.getMsgText().setText(getString(R.string.full_memory_tip));
        }
        mLowMemoryDialog.show();
    }


    /***
     * 清除InputMethodManager对当前页面视图的引用，避免内存泄漏
     *
     * @param destContext
     */
    public void fixInputMethodManagerLeak(Context destContext) {
        if (destContext == null) {
            return;
        }

        InputMethodManager imm = (InputMethodManager) destContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }

        // Reflection reads these InputMethodManager fields and nulls each one holding a view whose
        // context is the destroyed activity.
        String[] arr = new String[]{"mCurRootView", "mServedView", "mNextServedView"};
        Field f = null;
        Object obj_get = null;
        for (String param : arr) {
            try {
                f = imm.getClass().getDeclaredField(param);
                if (!f.isAccessible()) {
                    f.setAccessible(true);
                }
                obj_get = f.get(imm);
                // A field that holds no view is skipped and the loop moves on.
                if (obj_get != null && obj_get instanceof View) {
                    View v_get = (View) obj_get;
                    if (v_get.getContext() == destContext) {

                        f.set(imm, null);
                    } else {
                        // The first field holding a view from another context ends the scan,
                        // leaving later fields untouched.
                        break;
                    }
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    /**
     * The first size passed to initWindow; zero means unset, and onConfigurationChanged re-applies
     * it when set.
     */
    int mW;
    int mH;


    public void initWindowBaseOnDp(int width, int height) {
        initWindow(DimeUtil.getDpSize(this, width), DimeUtil.getDpSize(this, height));
    }

    /**
     * @param width
     * @param height 当设置大于window宽高时自动设置为match_parent
     */
    public void initWindow(int width, int height) {
        // Only the first call with both values non-zero sets the stored size; later calls keep it,
        // yet still apply their own width and height.
        if (mW == 0 || mH == 0) {
            mW = width;
            mH = height;
        }
        int innerWidth=width;
        int innerheight=height;
        // The oversize check uses the stored size: with mW = 800 and WINDOW_WIDTH = 720, the width
        // becomes MATCH_PARENT whatever width this call passed.
        if (mW > WindowUtil.WINDOW_WIDTH) {
            innerWidth = WindowManager.LayoutParams.MATCH_PARENT;
        }
        if (mH > WindowUtil.WINDOW_HEIGHT) {
            innerheight = WindowManager.LayoutParams.MATCH_PARENT;
        }

        Window window = getWindow();

        //取消状态栏透明
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        //添加Flag把状态栏设为可绘制模式
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Applying the edited attributes resizes the activity window, e.g. for dialog-style
        // screens.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = innerWidth;
        params.height = innerheight;
        getWindow().setAttributes(params);
    }


    public void setBottomOutStyle() {
        // Anchors the window to the screen bottom and swaps in the dialog enter and exit
        // animations.
        getWindow().setGravity(Gravity.BOTTOM);
        overridePendingTransition(R.anim.dialog_enter_anim, R.anim.dialog_exit_anim);

    }


    public void setContentLayoutBgRes(int res) {
        if (getWindow().getDecorView() != null) {
            getWindow().getDecorView().setBackgroundResource(res);
        }
    }


    public boolean isResume() {
        return isResume;
    }

    public ArrayList<BasePopupWindow> getBps() {
        return bps;
    }

    public ArrayList<BaseDialog> getBds() {
        return bds;
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down events go to the hot-key handler; when it returns true the event is
        // consumed and the framework never sees it.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            LogUtil.e("keyCode", event.getKeyCode() + "");
            if (LordalixHotKeyUtil.onKeyDow(this, event.getKeyCode())) {
                return true;
            }
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent ev) {
        return super.dispatchGenericMotionEvent(ev);
    }


    public interface OnLanguageListener {
        void onChinesTw();

        void onChinesCn();

        void onEnglish();

        void onSpain();
    }



    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Set before super so the flag is already true while the framework saves state.
        isAfterOnSaveInstance = true;
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onRestoreInstanceState(savedInstanceState, persistentState);
        // Only this persistable overload resets the flag; the one-argument onRestoreInstanceState
        // is not overridden.
        isAfterOnSaveInstance = false;
    }

    public boolean isAfterOnSaveInstance() {
        return isAfterOnSaveInstance;
    }



    public void createX10ConnectedDialog(X10DialogListener listener) {
        // Built anew each call and not cancelable, so the user must choose one of the two buttons.
        SimpleMessageDialog simpleMessageDialog = new SimpleMessageDialog(this);
        simpleMessageDialog.getTitleText().setText(getString(R.string.tip));
        simpleMessageDialog.getMsgText().setText(getString(R.string.landscape_page_not_suitable));
        simpleMessageDialog.getLeftText().setText(getString(R.string.not_remind));
        simpleMessageDialog.getRightText().setText(getString(R.string.yes));
        simpleMessageDialog.getRightText().setTextColor(Color.parseColor("#FF617A"));
        simpleMessageDialog.getRightText().setOnClickListener(v -> {
            simpleMessageDialog.dismiss();
            if (listener != null) {
                listener.onClickRight();
            }
        });
        simpleMessageDialog.getLeftText().setOnClickListener(v -> {
            simpleMessageDialog.dismiss();
            if (listener != null) {
                // The never-remind choice is stored only when a listener was given; once stored,
                // isShowX10Dialog returns false.
                SPUtil.putBoolean(SPKey.PAGE_LANDSCAPE_NOT_TIPS, true);
                listener.onClickLeft();
            }
        });
        simpleMessageDialog.setCancelable(false);
        simpleMessageDialog.show();
    }

    public interface X10DialogListener {
        void onClickRight();

        void onClickLeft();
    }

    /**
     * True only when the current page is stored as landscape, the user has not chosen never to be
     * reminded, and the shared static connection flag is set.
     */
    public static boolean isShowX10Dialog() {
        return SPUtil.getBoolean(SPKey.CURRENT_PAGE_LANDSCAPE, false)
                && !SPUtil.getBoolean(SPKey.PAGE_LANDSCAPE_NOT_TIPS, false)
                && isX10Connected;
    }
}
