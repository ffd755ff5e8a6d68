/*
 * Runs the settings screen, which sends each row tap to another screen and keeps two summary
 * values up to date: the login status icon and the name of the default page type. The icon comes
 * from MyApplication.getUSERINFO() at start and is refreshed by EventBus events while the activity
 * is registered, from initView until onDestroy. The page name is read from stored preferences at
 * start and is replaced by the name SettingPageActivity returns when it finishes with RESULT_OK.
 * Taps that arrive less than one second after the last handled tap are ignored.
 */
package com.lordalix.hinotes.activity;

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
import com.lordalix.hinotes.activity.pad.PadSettingActivity;
import com.lordalix.hinotes.been.PageInfo;
import com.lordalix.hinotes.been.SimpleEvent;
import com.lordalix.hinotes.presenter.SettingPresenter;
import com.lordalix.hinotes.util.HiUMEvent;
import com.lordalix.hinotes.util.cache.SPKey;
import com.lordalix.hinotes.util.cache.SPUtil;
import com.lordalix.hinotes.view.SettingView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingActivity extends BaseActivity<SettingPresenter> implements SettingView , View.OnClickListener{

    TextView mAboutText;

    ImageView mStatusImg;
    TextView mPageNameText;

    LinearLayout mContentLayout;

    FrameLayout mCommunitLayout;



    /**
     * Time in milliseconds of the last handled tap; the starting value of 0 lets the first tap
     * through.
     */
    long clickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initView();

    }

    private void initView() {
        setStatusColor(Color.parseColor("#F5F5F6") , true);

        mAboutText = findViewById(R.id.about_text);
        mStatusImg = findViewById(R.id.status_img);
        mPageNameText = findViewById(R.id.page_name_text);
        mContentLayout = findViewById(R.id.content_layout);
        mCommunitLayout = findViewById(R.id.community_btn);

        findViewById(R.id.page_btn).setOnClickListener(this);
        findViewById(R.id.rcy_btn).setOnClickListener(this);
        findViewById(R.id.teach_btn).setOnClickListener(this);
        findViewById(R.id.aq_btn).setOnClickListener(this);
        findViewById(R.id.about_btn).setOnClickListener(this);
        findViewById(R.id.cancel_btn).setOnClickListener(this);
        findViewById(R.id.personal_center_btn).setOnClickListener(this);
        findViewById(R.id.hardware_setup_btn).setOnClickListener(this);
        findViewById(R.id.community_btn).setOnClickListener(this);
        findViewById(R.id.drive_btn).setOnClickListener(this);


        mAboutText.setText(getResources().getString(R.string.about));

        // Registered here and unregistered in onDestroy, so onReceiveMsg only runs between those
        // two calls.
        EventBus.getDefault().register(this);

        // A null user info shows the logged-out icon and anything else shows the logged-in icon;
        // onReceiveMsg repeats this check.
        if (MyApplication.getUSERINFO() == null) {
            mStatusImg.setImageResource(R.drawable.icon_status_logout);
        }else {
            mStatusImg.setImageResource(R.drawable.icon_status_login);
        }
        // Falls back to page code 2 when no default page has been stored, the same default
        // SettingPageActivity uses.
        String pageName = PageInfo.takeNameByCode(SPUtil.getInt(SPKey.DEFAULT_PAGE , 2));
        mPageNameText.setText(pageName);

        if (isPad() ){
            // On pads the content area gets a different background drawable; other devices keep
            // the layout's background.
            mContentLayout.setBackgroundResource(R.drawable.bg_gray_radius_i);
        }

        if (!HiConfig.isForeign){
            mCommunitLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public SettingPresenter initPresenter() {
        return new SettingPresenter(this);
    }

    public static void startSettingActivity(Context context){
        // The caller does not need to check the device type, because the pad variant of the screen
        // is chosen here.
        Intent intent = new Intent(context , MyApplication.isPad() ? PadSettingActivity.class : SettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        // Debounce example: after a tap handled at 1000 ms, a tap at 1500 ms is dropped without
        // moving clickTime, and a tap at 2000 ms passes because 1000 is not less than 1000.
        if (System.currentTimeMillis() - clickTime < 1000){
            return;
        }
        clickTime = System.currentTimeMillis();

        switch (view.getId()){
            case R.id.cancel_btn:
                finish();
                break;
            case R.id.rcy_btn:
                RcyActivity.startRcyActivity(context);
                break;
            case R.id.personal_center_btn:
                HiUMEvent.event(HiUMEvent.KEY_MY_ACCOUNT);
                // The same button opens login when there is no user info, and the user center
                // otherwise.
                if (MyApplication.getUSERINFO() == null) {
                    LoginActivity.startLoginActivity(this);
                }else {
                    UserCenterActivity.startUserCenterActivity(this);
                }
                break;
            case R.id.aq_btn:
                FeedbackActivity.startFeedbackActivity(this);
                break;
            case R.id.teach_btn:
                TutorActivity.startTutorActivity(context);
                HiUMEvent.event(HiUMEvent.KEY_TUTOR);
                break;
            case R.id.about_btn:
                RegardingActivity.startRegardingActivity(context);
                break;
            case R.id.page_btn:
                // Started for a result, so onActivityResult can update the page name shown here
                // once the choice is confirmed.
                SettingPageActivity.startSettingPageActivityForResult(context);
                break;
            case R.id.hardware_setup_btn:
                HardwareSettingActivity.startHardwareSettingActivity(this);
                break;

            case R.id.community_btn:
                // Sends a generic view intent with the forum address, leaving the choice of app to
                // the system.
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.setData(Uri.parse("http://forum.example/en/support/discussions?utm_source=notes-app&utm_medium=app&utm_campaign=forum"));
                startActivity(intent);
                break;
            case R.id.drive_btn:
                DriveSettingActivity.startDriveSettingActivity(this);

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the page-setting request is handled; with RESULT_OK its returned intent carries the
        // chosen page's "name" extra.
        if (requestCode == SettingPageActivity.REQUEST_CODE ){
            if (resultCode == RESULT_OK){
                mPageNameText.setText(data.getStringExtra("name"));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(SimpleEvent simpleEvent) {
        int flag = simpleEvent.getFlag();
        // login state related events
        if (flag == 4 || flag == 5 || flag == 7) {
            // Reads the current user info again, so the icon matches the login state after the
            // event.
            if (MyApplication.getUSERINFO() == null) {
                mStatusImg.setImageResource(R.drawable.icon_status_logout);
            }else {
                mStatusImg.setImageResource(R.drawable.icon_status_login);
            }
        }
    }

}
