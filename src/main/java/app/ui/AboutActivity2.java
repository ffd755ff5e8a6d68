/*
 * Settings hub screen that shows the login state and the chosen default page, plus a list of rows
 * that each open another screen. onCreate binds the views and routes every row through the single
 * onClick handler, which drops taps arriving within one second of the last accepted one. The login
 * icon is set from the current user info at creation and refreshed by bus events, so the EventBus
 * registration made in onCreate must be undone in onDestroy. The default page label starts from
 * stored preferences and is replaced by a name handed back through onActivityResult.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordalix.hinotes.HiConfig;
import com.lordalix.hinotes.MyApplication;
import com.lordalix.hinotes.R;
import com.lordalix.hinotes.been.PageInfo;
import com.lordalix.hinotes.been.SimpleEvent;
import com.lordalix.hinotes.shell.ShellPadSettingActivity;
import com.lordalix.hinotes.shell.ShellSettingActivity;
import com.lordalix.hinotes.util.cache.SPKey;
import com.lordalix.hinotes.util.cache.SPUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AboutActivity2 extends BaseActivity<ParamBoundView> implements AboutView ,View.OnClickListener{
    /**
     * Opens the pad settings shell when MyApplication.isPad() reports a pad, otherwise the phone
     * one; it does not open this activity.
     */
    public static void startSettingActivity(Context context){
        context.startActivity(new Intent(context, MyApplication.isPad() ? ShellPadSettingActivity.class : ShellSettingActivity.class));
    }

    TextView  mPageNameText;//默认页面
    FrameLayout mCommunitLayout;//社区

    @Override
    public ParamBoundView initPresenter() {
        return new ParamBoundView(this);
    }

    LinearLayout mContentLayout;
    ImageView mStatusImg;
    TextView mAboutText;//关于
    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        setStatusColor(Color.parseColor("#F5F5F6"),true);
        mAboutText = findViewById(R.id.about_text);
        mStatusImg = findViewById(R.id.more_hasdate);
        mPageNameText = findViewById(R.id.default_page_name);
        mContentLayout = findViewById(R.id.layout_background);
        mCommunitLayout = findViewById(R.id.layout_community);

        // Every row shares this activity as listener, so a new row needs a matching case in
        // onClick or its taps do nothing.
        findViewById(R.id.default_page).setOnClickListener(this);
        findViewById(R.id.recycle_bin_layout).setOnClickListener(this);
        findViewById(R.id.newbie_tutorial).setOnClickListener(this);
        findViewById(R.id.feedback).setOnClickListener(this);
        findViewById(R.id.about).setOnClickListener(this);
        findViewById(R.id.img_back).setOnClickListener(this);
        findViewById(R.id.account_setting).setOnClickListener(this);
        findViewById(R.id.hardware_setting).setOnClickListener(this);
        findViewById(R.id.layout_community).setOnClickListener(this);
        findViewById(R.id.drive_settings).setOnClickListener(this);
        mAboutText.setText(getResources().getString(R.string.about_app));
        // Pairs with the unregister in onDestroy; onReceiveMsg is only delivered while registered.
        EventBus.getDefault().register(this);
        // A null user info is treated as logged out; the same test is repeated in onReceiveMsg and
        // in the account row of onClick.
        if(MyApplication.getUSERINFO() == null){
            mStatusImg.setImageResource(R.drawable.ic_unlogin);
        }else{
            mStatusImg.setImageResource(R.drawable.ic_logined);
        }

        // When no default page has been stored the code 2 is used, and PageInfo turns the code
        // into the label shown.
        int defaultPage = SPUtil.getInt(SPKey.DEFAULT_PAGE,2);
        String defaultPageName = PageInfo.takeNameByCode(defaultPage);
        mPageNameText.setText(defaultPageName);
        if(BaseActivity.isPad()){
            mContentLayout.setBackgroundResource(R.drawable.white_background_radius);
        }

        if(!HiConfig.isForeign){
            mCommunitLayout.setVisibility(View.GONE);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result under this request code is handled; cancelled or other results
        // leave the label unchanged, and the returned "name" extra is shown as-is.
        if (requestCode == 20220409 && resultCode == Activity.RESULT_OK) {
            String name = data.getStringExtra("name");
            mPageNameText.setText(name);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without this the bus would keep referencing the destroyed activity and keep touching its
        // views.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(SimpleEvent event) {
        // Only account-related events refresh the login status icon
        switch (event.getFlag()) {
            case 4:
            case 5:
            case 7:
                // The subscription runs on the main thread, so the icon can be changed directly
                // here.
                if(MyApplication.getUSERINFO() == null){
                    mStatusImg.setImageResource(R.drawable.ic_unlogin);
                }else{
                    mStatusImg.setImageResource(R.drawable.ic_logined);
                }
                break;
        }
    }

    /**
     * Time in milliseconds of the last accepted click, shared by every row.
     */
    long clickTime = 0;
    @Override
    public void onClick(View v) {
        // With clickTime at 5000, a tap at 5600 is dropped (600 < 1000) and one at 6000 is
        // accepted; dropped taps do not move clickTime, so rapid tapping cannot stretch the
        // window.
        if(System.currentTimeMillis() - clickTime < 1000){
            return;
        }
        clickTime = System.currentTimeMillis();
        switch (v.getId()) {
            case R.id.newbie_tutorial://新手教程
                TutorActivity.startTutorActivity(context);
                Analytics.logEvent("click_tutorial");
                break;
            case R.id.feedback://反馈
                FeedbackActivity.startFeedbackActivity(AboutActivity2.this);
                break;
            case R.id.img_back:
                finish();
                break;
            case R.id.about:
                AboutActivity.startRegardingActivity(context);
                break;
            case R.id.account_setting:
                // The event is logged before the branch, so it is recorded for logged-in and
                // logged-out users alike.
                Analytics.logEvent("click_My_Account");
                if (MyApplication.getUSERINFO() == null) {
                    PhoneRegisterActivity.startLoginActivity(this);
                } else {
                    AccountSettingsActivity.startUserCenterActivity(AboutActivity2.this);
                }
                break;
            case R.id.hardware_setting://硬件设置
                HardwareSettingsActivity.startHardwareSettingActivity(AboutActivity2.this);
                break;
            case R.id.default_page://默认页面
                PageSettingActivity.startSettingPageActivityForResult(context);
                break;
            case R.id.drive_settings://驱动设置
                DriveSettingsActivity.startDriveSettingActivity(AboutActivity2.this);
                break;
            case R.id.recycle_bin_layout://回收站
                RecycleBinActivity.startRcyActivity(context);
                break;
            case R.id.layout_community:
                // Opens the fixed community address in whichever app handles ACTION_VIEW for it.
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                String url = "http://community.example/en/support/discussions?utm_source=app&utm_medium=app&utm_campaign=forum";
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                startActivity(intent);
                break;
        }
    }

}
