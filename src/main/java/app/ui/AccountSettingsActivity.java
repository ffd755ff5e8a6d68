/*
 * Shows the signed-in user's nickname and phone on an account screen, and sends its buttons to
 * dialogs or other screens. The shown data comes from MyApplication.getUSERINFO() and is reread in
 * three places: onCreate, a successful result for request code 20220411, and a SimpleEvent with
 * flag 7. Each reread applies the same rule: a non-null nickname is shown, a foreign build shows
 * the raw phone, and otherwise a phone longer than ten characters is masked. EventBus registration
 * in onCreate is paired with unregistration in onDestroy, so events arrive only while the activity
 * exists.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordalix.hinotes.HiConfig;
import com.lordalix.hinotes.MyApplication;
import com.lordalix.hinotes.R;
import com.lordalix.hinotes.been.SimpleEvent;
import com.lordalix.hinotes.been.UserInfo;
import com.lordalix.hinotes.shell.ShellPadUserCenterActivity;
import com.lordalix.hinotes.shell.ShellUserCenterActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements LogoutView so its presenter can report a logout outcome through logoutResult. It is
 * also the one click listener for all five views wired in onCreate.
 */
public class AccountSettingsActivity extends BaseActivity<PresenterHolder2> implements LogoutView, View.OnClickListener {
    FrameLayout mDestroyBtn;
    LinearLayout mContentLayout;
    TextView mUserNameText;
    TextView mPhoneText;
    /**
     * Cached user record, replaced on every reread. When it is null, the name and phone views keep
     * the text they already had.
     */
    UserInfo mUserInfo;
    FrameLayout mPhoneBtn;
    TextView mAccountTypeText;

    /**
     * Opens the user center with only a Context needed, picking the pad shell activity when
     * BaseActivity.isPad() is true and the phone shell otherwise.
     */
    public static void startUserCenterActivity(Context context) {
        context.startActivity(new Intent(context, BaseActivity.isPad() ? ShellPadUserCenterActivity.class : ShellUserCenterActivity.class));
    }

    @Override
    public void logoutResult(boolean z, String str) {
        // A failed logout (z false) leaves the screen open, and str is not read here.
        if (z) {
            finish();
        }
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        // Other request codes and cancelled results leave the display unchanged.
        if (i == 20220411 && i2 == Activity.RESULT_OK) {
            UserInfo userinfo = MyApplication.getUSERINFO();
            this.mUserInfo = userinfo;
            if (userinfo != null) {
                // The nickname is shown whenever it is present.
                if (userinfo.getNickName() != null) {
                    this.mUserNameText.setText(this.mUserInfo.getNickName());
                }
                if (this.mUserInfo.getPhone() != null) {
                    if (HiConfig.isForeign) {
                        this.mPhoneText.setText(this.mUserInfo.getPhone());
                    } else if (this.mUserInfo.getPhone().length() > 10) {
                        // Masking keeps characters 0 to 2 and 7 to 10, so "12345678901" becomes
                        // "123****8901". Characters past index 10 are dropped.
                        this.mPhoneText.setText(this.mUserInfo.getPhone().substring(0, 3) + "****" + this.mUserInfo.getPhone().substring(7, 11));
                    } else {
                        this.mPhoneText.setText(this.mUserInfo.getPhone());
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.change_btn:
                // change_btn opens a confirmation dialog built from the delete-account strings.
                // Its blue action text hands the dialog to AccountActionClickListener with mode 1.
                final PageActionDialog pageActionDialog = new PageActionDialog(this.context);
                pageActionDialog.titleText.setText(getString(R.string.delete_account_title));
                pageActionDialog.subtitleText.setText(getString(R.string.delete_account_subtitle));
                pageActionDialog.actionText.setTextColor(Color.parseColor("#3782F3"));
                pageActionDialog.actionText.setText(getString(R.string.delete_dialog_btn));
                pageActionDialog.actionText.setOnClickListener(new AccountActionClickListener(this, pageActionDialog, 1));
                pageActionDialog.show();
                return;
            case R.id.account_logout:
                NicknameEditor.startUpdateActivityForResult(this.context);
                return;
            case R.id.limit_right:
                // limit_right opens a dialog built from the logout strings with mode 0. Unlike the
                // other dialog, its action text keeps the dialog's own label.
                final PageActionDialog pageActionDialog2 = new PageActionDialog(this.context);
                pageActionDialog2.titleText.setText(getString(R.string.logout_title));
                pageActionDialog2.subtitleText.setText(getString(R.string.logout_subtitle));
                pageActionDialog2.actionText.setTextColor(Color.parseColor("#3782F3"));
                pageActionDialog2.actionText.setOnClickListener(new AccountActionClickListener(this, pageActionDialog2, 0));
                pageActionDialog2.show();
                return;
            case R.id.modify_border_btn:
                // Foreign builds ignore this button. Otherwise the phone change screen gets
                // request code 202204141 and the cached phone, so mUserInfo must be non-null here.
                if (HiConfig.isForeign) {
                    return;
                }
                ChangeBondPhoneActivity.startChangeBondActivityForResult(this.context, 202204141, this.mUserInfo.getPhone());
                return;
            case R.id.module_back:
                finish();
                return;
            default:
                return;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_account_settings);
        this.progressDialog = new LoadingDialog2(this);
        this.mContentLayout = (LinearLayout) findViewById(R.id.all_body_layout);
        this.mDestroyBtn = (FrameLayout) findViewById(R.id.change_btn);
        this.mPhoneBtn = (FrameLayout) findViewById(R.id.modify_border_btn);
        // On pads the content area gets the selected-module background; phones keep the layout's
        // background.
        if (BaseActivity.isPad()) {
            this.mContentLayout.setBackgroundResource(R.drawable.module_selected_bg);
        }
        // Paired with the unregister call in onDestroy; onReceiveMsg is the subscriber method.
        EventBus.getDefault().register(this);
        setStatusColor(Color.parseColor("#F5F5F6"), true);
        this.mUserNameText = (TextView) findViewById(R.id.user_name);
        this.mPhoneText = (TextView) findViewById(R.id.phone);
        this.mAccountTypeText = (TextView) findViewById(R.id.account_type_text);
        // Every clickable view goes to onClick, which switches on the view id.
        findViewById(R.id.account_logout).setOnClickListener(this);
        findViewById(R.id.module_back).setOnClickListener(this);
        findViewById(R.id.modify_border_btn).setOnClickListener(this);
        findViewById(R.id.limit_right).setOnClickListener(this);
        findViewById(R.id.change_btn).setOnClickListener(this);
        this.mUserInfo = MyApplication.getUSERINFO();
        // Both branches show the delete button and set the same background; only
        // foreign builds also set the account type text.
        if (HiConfig.isForeign) {
            this.mAccountTypeText.setText(getString(R.string.account_old));
            this.mDestroyBtn.setVisibility(View.VISIBLE);
            this.mPhoneBtn.setBackgroundResource(R.drawable.item_list_start_end_selector);
        } else {
            this.mDestroyBtn.setVisibility(View.VISIBLE);
            this.mPhoneBtn.setBackgroundResource(R.drawable.item_list_start_end_selector);
        }
        UserInfo userInfo = this.mUserInfo;
        if (userInfo != null) {
            if (userInfo.getNickName() != null) {
                this.mUserNameText.setText(this.mUserInfo.getNickName());
            }
            if (this.mUserInfo.getPhone() != null) {
                if (HiConfig.isForeign) {
                    this.mPhoneText.setText(this.mUserInfo.getPhone());
                    // In foreign builds the phone is set but hidden; the other refresh
                    // paths never change this visibility.
                    this.mPhoneText.setVisibility(View.GONE);
                } else if (this.mUserInfo.getPhone().length() > 10) {
                    this.mPhoneText.setText(this.mUserInfo.getPhone().substring(0, 3) + "****" + this.mUserInfo.getPhone().substring(7, 11));
                } else {
                    this.mPhoneText.setText(this.mUserInfo.getPhone());
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from keeping a reference to this destroyed activity and
        // from delivering events to its views.
        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN thread mode delivers the event on the UI thread, so the text views can be set directly.
     * Any flag other than 7 is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(SimpleEvent simpleEvent) {
        if (simpleEvent.getFlag() == 7) {
            UserInfo userinfo = MyApplication.getUSERINFO();
            this.mUserInfo = userinfo;
            if (userinfo != null) {
                if (userinfo.getNickName() != null) {
                    this.mUserNameText.setText(this.mUserInfo.getNickName());
                }
                if (this.mUserInfo.getPhone() != null) {
                    if (HiConfig.isForeign) {
                        this.mPhoneText.setText(this.mUserInfo.getPhone());
                    } else if (this.mUserInfo.getPhone().length() > 10) {
                        this.mPhoneText.setText(this.mUserInfo.getPhone().substring(0, 3) + "****" + this.mUserInfo.getPhone().substring(7, 11));
                    } else {
                        this.mPhoneText.setText(this.mUserInfo.getPhone());
                    }
                }
            }
        }
    }

    @Override
    public PresenterHolder2 initPresenter() {
        return new PresenterHolder2(this);
    }
}
