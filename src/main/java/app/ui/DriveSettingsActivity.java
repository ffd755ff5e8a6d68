/*
 * Settings screen for turning the cloud drive feature on or off and binding one drive provider out
 * of Google, Baidu and Huawei. onCreate binds the views, shows either the Google or the Baidu
 * section according to HiConfig.isForeign, reads the stored on/off flag, and calls initState,
 * which restyles every provider's bind button from the application's current drive name and login
 * state. A bind click stores the provider name with SPUtil, asks MyApplication to rebuild its
 * drive, starts that drive's login and redraws; a logout click opens a confirmation dialog whose
 * confirm button is handled by DriveActionListener with a provider index. Activity results go to
 * the drive, followed by a redraw.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.github.iielse.switchbutton.SwitchView;
import com.lordalix.hinotes.HiConfig;
import com.lordalix.hinotes.MyApplication;
import com.lordalix.hinotes.R;
import com.lordalix.hinotes.shell.ShellDriveSettingActivity;
import com.lordalix.hinotes.shell.ShellPadHuaweiDriveSettingActivity;
import com.lordalix.hinotes.util.cache.SPKey;
import com.lordalix.hinotes.util.cache.SPUtil;

public class DriveSettingsActivity extends BaseActivity<ViewPresenter> implements LoadingView3, View.OnClickListener {

    LinearLayout mContentLayout;
    SwitchView mSwitchHuawei;

    CardView mGoogleLoginState, mBaiduLoginState, mHuaweiLoginState;
    TextView mGoogleLoginBtn, mBaiduLoginBtn, mHuaweiLoginBtn;
    LinearLayout mGoogleLogoutBtn, mBaiduLogoutBtn, mHuaweiLogoutBtn;

    LinearLayout mOpenLayout;
    TextView mOpenTipText;

    LinearLayout mGoogleDriveLayout, mBaiduIcloudLayout;

    /**
     * Starts the pad shell screen when isPad() is true and the phone shell screen otherwise.
     */
    public static void startDriveSettingActivity(Context context){
        Intent intent = new Intent(context, isPad() ?
                ShellPadHuaweiDriveSettingActivity.class : ShellDriveSettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    public ViewPresenter initPresenter() {
        return new ViewPresenter(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drive_settings);
        setStatusColor(Color.parseColor("#F5F5F6"), true);
        // getDrive() can return null when no drive is set up, so the activity is handed over only
        // when a drive exists.
        if (MyApplication.getInstance().getDrive() != null) {
            MyApplication.getInstance().getDrive().setActivity(this);
        }
        mContentLayout = findViewById(R.id.content_layout);

        mSwitchHuawei = findViewById(R.id.switch_huawei);

        mGoogleLoginState = findViewById(R.id.google_normal_login_state);
        mGoogleLoginBtn = findViewById(R.id.google_normal_login_btn);
        mGoogleLogoutBtn = findViewById(R.id.google_logout_btn);

        mBaiduLoginState = findViewById(R.id.baidu_normal_login_state);
        mBaiduLoginBtn = findViewById(R.id.baidu_normal_login_btn);
        mBaiduLogoutBtn = findViewById(R.id.baidu_logout_btn);

        mHuaweiLoginState = findViewById(R.id.huawei_normal_login_state);
        mHuaweiLoginBtn = findViewById(R.id.huawei_normal_login_btn);
        mHuaweiLogoutBtn = findViewById(R.id.huawei_logout_btn);

        mOpenLayout = findViewById(R.id.auto_open_layout);
        mOpenTipText = findViewById(R.id.open_drive_tip_text);

        mGoogleDriveLayout = findViewById(R.id.google_layout);
        mBaiduIcloudLayout = findViewById(R.id.baidu_layout);

        // Only one of the Google and Baidu sections is shown; the Huawei section keeps its layout
        // visibility in both cases.
        if (HiConfig.isForeign) {
            mGoogleDriveLayout.setVisibility(View.VISIBLE);
            mBaiduIcloudLayout.setVisibility(View.GONE);
        } else {
            mGoogleDriveLayout.setVisibility(View.GONE);
            mBaiduIcloudLayout.setVisibility(View.VISIBLE);
        }
        if (isPad()) {
            mContentLayout.setBackgroundResource(R.drawable.bg_shape_white_24);
        }

        //默认数据
        mSwitchHuawei.setOpened(SPUtil.getBoolean(SPKey.IS_OPEN_DRIVE, false));
        if (mSwitchHuawei.isOpened()) {
            mOpenTipText.setText(getString(R.string.drive_open_tip));
        } else {
            mOpenLayout.setVisibility(View.GONE);
            mOpenTipText.setText(getString(R.string.drive_close_tip));
        }

        // The switch, all six bind and unbind buttons and the back button share onClick, which
        // tells them apart by view id.
        mSwitchHuawei.setOnClickListener(this);


        mGoogleLogoutBtn.setOnClickListener(this);
        mGoogleLoginBtn.setOnClickListener(this);

        mBaiduLoginBtn.setOnClickListener(this);
        mBaiduLogoutBtn.setOnClickListener(this);

        mHuaweiLoginBtn.setOnClickListener(this);
        mHuaweiLogoutBtn.setOnClickListener(this);

        findViewById(R.id.back_btn).setOnClickListener(this);

        // Runs last so that every button it restyles has already been looked up.
        initState();
    }

    /**
     * For the current drive name, the two other providers get the unbound look (bind text, black
     * shape, white text, state card and logout hidden), and the named provider gets the bound look
     * (drive_bind_btn text, white background, dark text, state card and logout shown) only when
     * isLogin is true, the unbound look otherwise. With no drive, or a name matching none of the
     * three cases, every button keeps its current look.
     */
    public void initState() {
        if (MyApplication.getInstance().getDrive() != null) {
            String driveName = MyApplication.getInstance().getDrive().getDriveName();
            switch (driveName) {
                case "baidu":
                    mGoogleLoginBtn.setText(getString(R.string.bind_btn));
                    mGoogleLoginBtn.setBackgroundResource(R.drawable.bg_shape_black_6);
                    mGoogleLoginBtn.setTextColor(Color.WHITE);
                    mGoogleLoginState.setVisibility(View.GONE);
                    mGoogleLogoutBtn.setVisibility(View.GONE);

                    mHuaweiLoginBtn.setText(getString(R.string.bind_btn));
                    mHuaweiLoginBtn.setBackgroundResource(R.drawable.bg_shape_black_6);
                    mHuaweiLoginBtn.setTextColor(Color.WHITE);
                    mHuaweiLoginState.setVisibility(View.GONE);
                    mHuaweiLogoutBtn.setVisibility(View.GONE);

                    if (MyApplication.getInstance().getDrive().isLogin()) {
                        mBaiduLoginBtn.setText(getString(R.string.drive_bind_btn));
                        mBaiduLoginBtn.setBackgroundColor(Color.WHITE);
                        mBaiduLoginBtn.setTextColor(Color.parseColor("#1F2022"));
                        mBaiduLoginState.setVisibility(View.VISIBLE);
                        mBaiduLogoutBtn.setVisibility(View.VISIBLE);
                    } else {
                        mBaiduLoginBtn.setText(getString(R.string.bind_btn));
                        mBaiduLoginBtn.setBackgroundResource(R.drawable.bg_shape_black_6);
                        mBaiduLoginBtn.setTextColor(Color.WHITE);
                        mBaiduLoginState.setVisibility(View.GONE);
                        mBaiduLogoutBtn.setVisibility(View.GONE);
                    }
                    break;
                case "huawei":
                    mGoogleLoginBtn.setText(getString(R.string.bind_btn));
                    mGoogleLoginBtn.setBackgroundResource(R.drawable.bg_shape_black_6);
                    mGoogleLoginBtn.setTextColor(Color.WHITE);
                    mGoogleLoginState.setVisibility(View.GONE);
                    mGoogleLogoutBtn.setVisibility(View.GONE);

                    mBaiduLoginBtn.setText(getString(R.string.bind_btn));
                    mBaiduLoginBtn.setBackgroundResource(R.drawable.bg_shape_black_6);
                    mBaiduLoginBtn.setTextColor(Color.WHITE);
                    mBaiduLoginState.setVisibility(View.GONE);
                    mBaiduLogoutBtn.setVisibility(View.GONE);
                    if (MyApplication.getInstance().getDrive().isLogin()) {
                        mHuaweiLoginBtn.setText(getString(R.string.drive_bind_btn));
                        mHuaweiLoginBtn.setBackgroundColor(Color.WHITE);
                        mHuaweiLoginBtn.setTextColor(Color.parseColor("#1F2022"));
                        mHuaweiLoginState.setVisibility(View.VISIBLE);
                        mHuaweiLogoutBtn.setVisibility(View.VISIBLE);
                    } else {
                        mHuaweiLoginBtn.setText(getString(R.string.bind_btn));
                        mHuaweiLoginBtn.setBackgroundResource(R.drawable.bg_shape_black_6);
                        mHuaweiLoginBtn.setTextColor(Color.WHITE);
                        mHuaweiLoginState.setVisibility(View.GONE);
                        mHuaweiLogoutBtn.setVisibility(View.GONE);
                    }
                    break;
                case "google":
                    mBaiduLoginBtn.setText(getString(R.string.bind_btn));
                    mBaiduLoginBtn.setBackgroundResource(R.drawable.bg_shape_black_6);
                    mBaiduLoginBtn.setTextColor(Color.WHITE);
                    mBaiduLoginState.setVisibility(View.GONE);
                    mBaiduLogoutBtn.setVisibility(View.GONE);
                    mHuaweiLoginBtn.setText(getString(R.string.bind_btn));
                    mHuaweiLoginBtn.setBackgroundResource(R.drawable.bg_shape_black_6);
                    mHuaweiLoginBtn.setTextColor(Color.WHITE);
                    mHuaweiLoginState.setVisibility(View.GONE);
                    mHuaweiLogoutBtn.setVisibility(View.GONE);
                    if (MyApplication.getInstance().getDrive().isLogin()) {
                        mGoogleLoginBtn.setText(getString(R.string.drive_bind_btn));
                        mGoogleLoginBtn.setBackgroundColor(Color.WHITE);
                        mGoogleLoginBtn.setTextColor(Color.parseColor("#1F2022"));
                        mGoogleLoginState.setVisibility(View.VISIBLE);
                        mGoogleLogoutBtn.setVisibility(View.VISIBLE);
                    } else {
                        mGoogleLoginBtn.setText(getString(R.string.bind_btn));
                        mGoogleLoginBtn.setBackgroundResource(R.drawable.bg_shape_black_6);
                        mGoogleLoginBtn.setTextColor(Color.WHITE);
                        mGoogleLoginState.setVisibility(View.GONE);
                        mGoogleLogoutBtn.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each branch writes stored settings before rebuilding the drive, then redraws with
        // initState so the buttons follow the new drive.
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.switch_huawei:
                // Stores the switch state read at click time; turning on selects huawei as the
                // drive name, turning off clears the name to an empty string, and both rebuild the
                // drive through initDrive.
                SPUtil.putBoolean(SPKey.IS_OPEN_DRIVE, mSwitchHuawei.isOpened());
                if (mSwitchHuawei.isOpened()) {
                    SPUtil.putString(SPKey.DRIVE_NAME, "huawei");
                    MyApplication.getInstance().initDrive();
                    mOpenLayout.setVisibility(View.VISIBLE);
                    mOpenTipText.setText(getString(R.string.drive_open_tip));
                } else {
                    SPUtil.putString(SPKey.DRIVE_NAME, "");
                    MyApplication.getInstance().initDrive();
                    mOpenLayout.setVisibility(View.GONE);
                    mOpenTipText.setText(getString(R.string.drive_close_tip));
                }
                initState();
                break;


            case R.id.google_normal_login_btn:
                // The button text doubles as the bound state: initState writes drive_bind_btn only
                // when Google is the logged-in drive, and a click then does nothing.
                if (mGoogleLoginBtn.getText().equals(getString(R.string.drive_bind_btn))) {
                    // already bound
                } else {
                    // The name is stored before initDrive, and getDrive() is read again after it
                    // rather than kept, so setActivity and driveLogin go to the drive the
                    // application holds after the rebuild.
                    SPUtil.putString(SPKey.DRIVE_NAME, "google");
                    MyApplication.getInstance().initDrive();
                    MyApplication.getInstance().getDrive().setActivity(this);
                    MyApplication.getInstance().getDrive().driveLogin();
                    initState();
                }
                break;
            case R.id.google_logout_btn: {
                // The three logout dialogs differ only in the title and in the index given to
                // DriveActionListener: 0 for Google, 1 for Baidu, 2 for Huawei.
                PageActionDialog dialog = new PageActionDialog(this);
                dialog.titleText.setText("Google Drive");
                dialog.subTitleText.setText(getString(R.string.logout_drive_tip));
                dialog.cancelText.setText(getString(R.string.cancel_btn));
                dialog.confirmText.setText(getString(R.string.logout_btn));
                dialog.confirmText.setTextColor(Color.parseColor("#FF596A"));
                dialog.confirmText.setOnClickListener(new DriveActionListener(this, dialog, 0));
                dialog.show();
                break;
            }

            // Unlike the Google and Huawei buttons, this one has no already-bound check, so every
            // click stores baidu and starts a new login.
            case R.id.baidu_normal_login_btn:
                SPUtil.putString(SPKey.DRIVE_NAME, "baidu");
                MyApplication.getInstance().initDrive();
                MyApplication.getInstance().getDrive().setActivity(this);
                MyApplication.getInstance().getDrive().driveLogin();
                initState();
                break;
            case R.id.baidu_logout_btn: {
                PageActionDialog dialog = new PageActionDialog(this);
                dialog.titleText.setText(getString(R.string.drive_baidu_name));
                dialog.subTitleText.setText(getString(R.string.logout_drive_tip));
                dialog.cancelText.setText(getString(R.string.cancel_btn));
                dialog.confirmText.setText(getString(R.string.logout_btn));
                dialog.confirmText.setTextColor(Color.parseColor("#FF596A"));
                dialog.confirmText.setOnClickListener(new DriveActionListener(this, dialog, 1));
                dialog.show();
                break;
            }

            case R.id.huawei_normal_login_btn:
                // After the first clause has checked that a drive exists, the inner null tests are
                // false, so the condition holds only when the current drive is named huawei and is
                // logged in; then the click does nothing.
                if (MyApplication.getInstance().getDrive() != null &&
                        (MyApplication.getInstance().getDrive() == null || MyApplication.getInstance().getDrive().getDriveName().equals("huawei"))
                        && (MyApplication.getInstance().getDrive() == null || MyApplication.getInstance().getDrive().isLogin())) {
                    // already logged in to the Huawei drive
                } else {
                    SPUtil.putString(SPKey.DRIVE_NAME, "huawei");
                    MyApplication.getInstance().initDrive();
                    MyApplication.getInstance().getDrive().setActivity(this);
                    MyApplication.getInstance().getDrive().driveLogin();
                    initState();
                }
                break;
            case R.id.huawei_logout_btn: {
                PageActionDialog dialog = new PageActionDialog(this);
                dialog.titleText.setText(getString(R.string.drive_huawei_name));
                dialog.subTitleText.setText(getString(R.string.logout_drive_tip));
                dialog.cancelText.setText(getString(R.string.cancel_btn));
                dialog.confirmText.setText(getString(R.string.logout_btn));
                dialog.confirmText.setTextColor(Color.parseColor("#FF596A"));
                dialog.confirmText.setOnClickListener(new DriveActionListener(this, dialog, 2));
                dialog.show();
                break;
            }
        }
    }


    /**
     * Every activity result is forwarded to the current drive, and initState then redraws the
     * buttons from that drive's login state.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MyApplication.getInstance().getDrive().onActivityResult(requestCode, resultCode, data);
        initState();
    }
}
