/*
 * Drives the cloud backup settings screen: a master backup switch plus login and logout controls
 * for Huawei, Google and Baidu drives. Of Google and Baidu, HiConfig.isForeign decides which is
 * shown. The chosen provider is saved through SPUtil as SPKey.DRIVE_NAME and the switch as
 * SPKey.IS_OPEN_DRIVE. After changing the name the code calls MyApplication.initDrive and then
 * works with whatever getDrive returns. Nearly every action ends in initState, which reads the
 * current drive's name and login flag and repaints all three provider rows.
 */
package com.lordalix.hinotes.activity;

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
import com.lordalix.hinotes.activity.pad.PadHuaweiDriveSettingActivity;
import com.lordalix.hinotes.dialog.SimpleMessageDialog;
import com.lordalix.hinotes.presenter.DriveSettingPresenter;
import com.lordalix.hinotes.util.cache.SPKey;
import com.lordalix.hinotes.util.cache.SPUtil;
import com.lordalix.hinotes.view.DriveSettingView;

public class DriveSettingActivity extends BaseActivity<DriveSettingPresenter> implements DriveSettingView, View.OnClickListener {

    /**
     * Backup on/off switch; its state is written to SPKey.IS_OPEN_DRIVE on every click.
     */
    SwitchView mSwitchHuawei;

    /**
     * Each provider has a state card, a login text button and a logout row, and initState always
     * sets the three of them together.
     */
    CardView mHuaweiLoginState;
    TextView mHuaweiLoginBtn;
    CardView mGoogleLoginState;
    CardView mBaiduLoginState;
    TextView mGoogleLoginBtn;
    TextView mBaiduLoginBtn;
    LinearLayout mGoogleLogoutBtn;
    LinearLayout mBaiduLogoutBtn;
    LinearLayout mHuaweiLogoutBtn;

    TextView mOpenTipText;
    /**
     * Visible only while the switch is on; mOpenTipText swaps between two strings in step with it.
     */
    LinearLayout mOpenLayout;
    LinearLayout mGoogleDriveLayout;
    LinearLayout mBaiduIcloudLayout;

    LinearLayout mContentLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_huawei_drive_setting);
        initView();
    }

    private void initView() {
        setStatusColor(Color.parseColor("#F5F5F6"),true);
        // An existing drive gets this activity attached before any button is used; the login paths
        // attach it again after each initDrive, since that call may change what getDrive returns.
        if(MyApplication.getInstance().getDrive() != null){
            MyApplication.getInstance().getDrive().setActivity(this);
        }
        mContentLayout = findViewById(R.id.content_layout);
        mSwitchHuawei = findViewById(R.id.switch_huawei_drive);
        mGoogleLoginState=findViewById(R.id.google_login_state);
        mGoogleLoginBtn=findViewById(R.id.google_login_btn);
        mGoogleLogoutBtn=findViewById(R.id.google_login_out_btn);
         mBaiduLoginState=findViewById(R.id.baidu_login_state);
         mBaiduLoginBtn=findViewById(R.id.baidu_login_btn);
         mBaiduLogoutBtn=findViewById(R.id.baidu_login_out_btn);
        mHuaweiLoginState=findViewById(R.id.huawei_login_state);
        mHuaweiLoginBtn=findViewById(R.id.huawei_login_btn);
        mHuaweiLogoutBtn=findViewById(R.id.huawei_login_out_btn);
        mOpenLayout = findViewById(R.id.open_layout);
        mOpenTipText = findViewById(R.id.open_tip_text);
        mGoogleDriveLayout=findViewById(R.id.google_drive_layout);
        mBaiduIcloudLayout=findViewById(R.id.baidu_layout);
        // Foreign builds show the Google row and hide Baidu, other builds the reverse; the Huawei
        // row is not toggled here.
        if (HiConfig.isForeign){
            mGoogleDriveLayout.setVisibility(View.VISIBLE);
            mBaiduIcloudLayout.setVisibility(View.GONE);
        }else {
            mGoogleDriveLayout.setVisibility(View.GONE);
            mBaiduIcloudLayout.setVisibility(View.VISIBLE);
        }

        if(isPad()){
            mContentLayout.setBackgroundResource(R.drawable.bg_gray_radius_i);
        }

        // Restores the switch from preferences, defaulting to off; when off, the provider area is
        // hidden and the tip text changes.
        mSwitchHuawei.setOpened(SPUtil.getBoolean(SPKey.IS_OPEN_DRIVE,false));
        if(!mSwitchHuawei.isOpened()){

            mOpenLayout.setVisibility(View.GONE);
            mOpenTipText.setText(getString(R.string.backup_open_tip));
        }
        else{
            mOpenTipText.setText(getString(R.string.backup_close_tip));
        }
        mSwitchHuawei.setOnClickListener(this);
        mGoogleLogoutBtn.setOnClickListener(this);
        mGoogleLoginBtn.setOnClickListener(this);
        mBaiduLoginBtn.setOnClickListener(this);
        mBaiduLogoutBtn.setOnClickListener(this);
        mHuaweiLoginBtn.setOnClickListener(this);
        mHuaweiLogoutBtn.setOnClickListener(this);
        findViewById(R.id.cancel_btn).setOnClickListener(this);
        // Runs last so every view it repaints is already bound.
        initState();
    }

    @Override
    public DriveSettingPresenter initPresenter() {
        return new DriveSettingPresenter(this);
    }


    /**
     * Opens the pad variant on tablets.
     */
    public static void startDriveSettingActivity(Context context){
        context.startActivity(new Intent(context,isPad()?PadHuaweiDriveSettingActivity.class:DriveSettingActivity.class));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.cancel_btn:
                finish();
                break;

            // The condition reduces to three facts: a drive exists, its name is "huawei", and it
            // is logged in. The repeated null checks do not change that, and in that case the tap
            // does nothing. Otherwise, say the current drive is Google: the name is saved as
            // huawei, the drive is reinitialised, attached to this activity, asked to log in, and
            // the rows are repainted.
            case R.id.huawei_login_btn:
                if(MyApplication.getInstance().getDrive()!=null&&(MyApplication.getInstance().getDrive()!=null&&MyApplication.getInstance().getDrive().getDriveName().equals("huawei"))&&(MyApplication.getInstance().getDrive()==null||MyApplication.getInstance().getDrive().isLogin())){
                    //有登陆状态 显示
                }else{
                    SPUtil.putString(SPKey.DRIVE_NAME,"huawei");
                    MyApplication.getInstance().initDrive();
                    {
                        MyApplication.getInstance().getDrive().setActivity(this);
                    }
                    MyApplication.getInstance().getDrive().driveLogin();
                    initState();
                }
                break;
            case R.id.huawei_login_out_btn:
                // Only the right text gets a listener here. It logs out the drive getDrive
                // returns, repaints the rows and closes the dialog.
                SimpleMessageDialog huaweiLogoutDialog=new SimpleMessageDialog(this);
                huaweiLogoutDialog.getTitleText().setText(getString(R.string.huawei_cloud));
                huaweiLogoutDialog.getMsgText().setText(getString(R.string.sign_out_tip));
                huaweiLogoutDialog.getLeftText().setText(getString(R.string.cancel));
                huaweiLogoutDialog.getRightText().setText(getString(R.string.drive_exsit));
                huaweiLogoutDialog.getRightText().setTextColor(Color.parseColor("#FF596A"));
                huaweiLogoutDialog.getRightText().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MyApplication.getInstance().getDrive().driveLogout();
                        initState();
                        huaweiLogoutDialog.dismiss();
                    }
                });
                huaweiLogoutDialog.show();
                break;
            case R.id.google_login_btn:
                // Compares the button text with the logged string set by initState, and a match
                // makes the tap do nothing. Here the login state is read from the UI, not from the
                // drive.
                if(mGoogleLoginBtn.getText().equals(getString(R.string.logged))){

                }else{
                    SPUtil.putString(SPKey.DRIVE_NAME,"google");
                      MyApplication.getInstance().initDrive();
                    MyApplication.getInstance().getDrive().setActivity(this);
                    MyApplication.getInstance().getDrive().driveLogin();
                    initState();
                }
                break;
            case R.id.google_login_out_btn:
                // Same confirm flow as the Huawei dialog, with a literal title instead of a string
                // resource.
                SimpleMessageDialog googleLogoutDialog=new SimpleMessageDialog(this);
                googleLogoutDialog.getTitleText().setText("Google Drive");
                googleLogoutDialog.getMsgText().setText(getString(R.string.sign_out_tip));
                googleLogoutDialog.getLeftText().setText(getString(R.string.cancel));
                googleLogoutDialog.getRightText().setText(getString(R.string.drive_exsit));
                googleLogoutDialog.getRightText().setTextColor(Color.parseColor("#FF596A"));
                googleLogoutDialog.getRightText().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MyApplication.getInstance().getDrive().driveLogout();
                        initState();
                        googleLogoutDialog.dismiss();
                    }
                });
                googleLogoutDialog.show();
                break;
            case R.id.baidu_login_btn:
                // Baidu login has no already-logged check: each tap saves baidu, reinitialises the
                // drive and starts a login.
                SPUtil.putString(SPKey.DRIVE_NAME,"baidu");
                MyApplication.getInstance().initDrive();
                MyApplication.getInstance().getDrive().setActivity(this);
                MyApplication.getInstance().getDrive().driveLogin();
                initState();
                break;
            case R.id.baidu_login_out_btn:
                // Same confirm flow as the other logout dialogs.
                SimpleMessageDialog baiduLogoutDialog=new SimpleMessageDialog(this);
                baiduLogoutDialog.getTitleText().setText(getString(R.string.baidu_cloud));
                baiduLogoutDialog.getMsgText().setText(getString(R.string.sign_out_tip));
                baiduLogoutDialog.getLeftText().setText(getString(R.string.cancel));
                baiduLogoutDialog.getRightText().setText(getString(R.string.drive_exsit));
                baiduLogoutDialog.getRightText().setTextColor(Color.parseColor("#FF596A"));
                baiduLogoutDialog.getRightText().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MyApplication.getInstance().getDrive().driveLogout();
                        initState();
                        baiduLogoutDialog.dismiss();
                    }
                });
                baiduLogoutDialog.show();
                break;
            case R.id.switch_huawei_drive:
                // Whatever isOpened reports at click time is saved, and it also picks the branch
                // below.
                SPUtil.putBoolean(SPKey.IS_OPEN_DRIVE,mSwitchHuawei.isOpened());
                if(mSwitchHuawei.isOpened()){
                    // Turning backup on selects Huawei as the provider; turning it off stores an
                    // empty name, which initState matches to no case, so the rows keep their last
                    // look.
                    SPUtil.putString(SPKey.DRIVE_NAME,"huawei");
                    MyApplication.getInstance().initDrive();
                    mOpenLayout.setVisibility(View.VISIBLE);
                    mOpenTipText.setText(getString(R.string.backup_close_tip));
                }
                else{
                    SPUtil.putString(SPKey.DRIVE_NAME,"");
                    MyApplication.getInstance().initDrive();
                    mOpenLayout.setVisibility(View.GONE);
                    mOpenTipText.setText(getString(R.string.backup_open_tip));
                }
                initState();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, whatever its request code, is passed to the current drive before the rows
        // are repainted.
        MyApplication.getInstance().getDrive().onActivityResult(requestCode,resultCode,data);
        initState();
    }

    /**
     * Repaints all three provider rows from the current drive's name and isLogin. Nothing changes
     * when no drive exists, and an unmatched name, such as an empty one, also leaves every row as
     * it was.
     */
    public void initState(){
        if(MyApplication.getInstance().getDrive() != null){
            switch (MyApplication.getInstance().getDrive().getDriveName()){
                // With Huawei current, the Google and Baidu rows get the blue login look. The
                // Huawei row shows the logged text, its card and its logout row only when isLogin
                // is true.
                case "huawei":
                    mGoogleLoginBtn.setText(getString(R.string.login));
                    mGoogleLoginBtn.setBackgroundResource(R.drawable.btn_blu_radius);
                    mGoogleLoginBtn.setTextColor(Color.WHITE);
                    mGoogleLoginState.setVisibility(View.GONE);
                    mGoogleLogoutBtn.setVisibility(View.GONE);

                    mBaiduLoginBtn.setText(getString(R.string.login));
                    mBaiduLoginBtn.setBackgroundResource(R.drawable.btn_blu_radius);
                    mBaiduLoginBtn.setTextColor(Color.WHITE);
                    mBaiduLoginState.setVisibility(View.GONE);
                    mBaiduLogoutBtn.setVisibility(View.GONE);

                    if(MyApplication.getInstance().getDrive().isLogin()){

                        mHuaweiLoginBtn.setText(getString(R.string.logged));
                        // Logged look: white background, dark text, with state card and logout row
                        // visible.
                        mHuaweiLoginBtn.setBackgroundColor(Color.WHITE);
                        mHuaweiLoginBtn.setTextColor(Color.parseColor("#1F2022"));
                        mHuaweiLoginState.setVisibility(View.VISIBLE);
                        mHuaweiLogoutBtn.setVisibility(View.VISIBLE);
                    }

                    else{
                        mHuaweiLoginBtn.setText(getString(R.string.login));
                        mHuaweiLoginBtn.setBackgroundResource(R.drawable.btn_blu_radius);
                        mHuaweiLoginBtn.setTextColor(Color.WHITE);
                        mHuaweiLoginState.setVisibility(View.GONE);
                        mHuaweiLogoutBtn.setVisibility(View.GONE);


                    }
                    break;
                // Same pattern with Baidu as the current provider.
                case "baidu":
                    mGoogleLoginBtn.setText(getString(R.string.login));
                    mGoogleLoginBtn.setBackgroundResource(R.drawable.btn_blu_radius);
                    mGoogleLoginBtn.setTextColor(Color.WHITE);
                    mGoogleLoginState.setVisibility(View.GONE);
                    mGoogleLogoutBtn.setVisibility(View.GONE);

                    mHuaweiLoginBtn.setText(getString(R.string.login));
                    mHuaweiLoginBtn.setBackgroundResource(R.drawable.btn_blu_radius);
                    mHuaweiLoginBtn.setTextColor(Color.WHITE);
                    mHuaweiLoginState.setVisibility(View.GONE);
                    mHuaweiLogoutBtn.setVisibility(View.GONE);
                    if(MyApplication.getInstance().getDrive().isLogin()){

                        mBaiduLoginBtn.setText(getString(R.string.logged));
                        mBaiduLoginBtn.setBackgroundColor(Color.WHITE);
                        mBaiduLoginBtn.setTextColor(Color.parseColor("#1F2022"));
                        mBaiduLoginState.setVisibility(View.VISIBLE);
                        mBaiduLogoutBtn.setVisibility(View.VISIBLE);
                    }
                    else{
                        mBaiduLoginBtn.setText(getString(R.string.login));
                        mBaiduLoginBtn.setBackgroundResource(R.drawable.btn_blu_radius);
                        mBaiduLoginBtn.setTextColor(Color.WHITE);
                        mBaiduLoginState.setVisibility(View.GONE);
                        mBaiduLogoutBtn.setVisibility(View.GONE);


                    }

                    break;
                // Same pattern with Google as the current provider.
                case "google":
                    mBaiduLoginBtn.setText(getString(R.string.login));
                    mBaiduLoginBtn.setBackgroundResource(R.drawable.btn_blu_radius);
                    mBaiduLoginBtn.setTextColor(Color.WHITE);
                    mBaiduLoginState.setVisibility(View.GONE);
                    mBaiduLogoutBtn.setVisibility(View.GONE);

                    mHuaweiLoginBtn.setText(getString(R.string.login));
                    mHuaweiLoginBtn.setBackgroundResource(R.drawable.btn_blu_radius);
                    mHuaweiLoginBtn.setTextColor(Color.WHITE);
                    mHuaweiLoginState.setVisibility(View.GONE);
                    mHuaweiLogoutBtn.setVisibility(View.GONE);


                    if(MyApplication.getInstance().getDrive().isLogin()){

                        // This logged text is exactly what the Google login click compares against
                        // when it ignores repeat taps.
                        mGoogleLoginBtn.setText(getString(R.string.logged));
                        mGoogleLoginBtn.setBackgroundColor(Color.WHITE);
                        mGoogleLoginBtn.setTextColor(Color.parseColor("#1F2022"));
                        mGoogleLoginState.setVisibility(View.VISIBLE);
                        mGoogleLogoutBtn.setVisibility(View.VISIBLE);
                    }
                    else{
                        mGoogleLoginBtn.setText(getString(R.string.login));
                        mGoogleLoginBtn.setBackgroundResource(R.drawable.btn_blu_radius);
                        mGoogleLoginBtn.setTextColor(Color.WHITE);
                        mGoogleLoginState.setVisibility(View.GONE);
                        mGoogleLogoutBtn.setVisibility(View.GONE);
                    }
                    break;

            }
        }
    }




}
