/*
 * Shows the signed-in user's account page: the nickname, the phone number with its middle digits
 * masked, and entries that lead to nickname editing, phone rebinding, account deactivation and
 * logout. Every displayed value comes from MyApplication.getUSERINFO(). It is read in initView,
 * again when the nickname editor returns RESULT_OK, and again when an EventBus SimpleEvent with
 * flag 7 arrives. Deactivation and logout first open a confirmation dialog, whose right-hand
 * button calls the presenter. A successful logout comes back through logoutResult and closes the
 * page. The EventBus registration made in initView is undone in onDestroy.
 */
package com.lordalix.hinotes.activity;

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
import com.lordalix.hinotes.activity.pad.PadUserCenterActivity;
import com.lordalix.hinotes.been.SimpleEvent;
import com.lordalix.hinotes.been.UserInfo;
import com.lordalix.hinotes.dialog.SimpleMessageDialog;
import com.lordalix.hinotes.dialog.SimpleProgressDialog;
import com.lordalix.hinotes.presenter.UserCenterPresenter;
import com.lordalix.hinotes.view.UserCenterView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserCenterActivity extends BaseActivity<UserCenterPresenter> implements UserCenterView, View.OnClickListener {

    TextView mUserNameText;
    TextView mPhoneText;
    TextView mAccountTypeText;
    FrameLayout mDestroyBtn;
    FrameLayout mPhoneBtn;
    LinearLayout mContentLayout;

    UserInfo mUserInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_center);
        initView();
    }

    private void initView() {
        progressDialog=new SimpleProgressDialog(this);
        mContentLayout=findViewById(R.id.content_layout);
        mDestroyBtn=findViewById(R.id.destroy_btn);
        mPhoneBtn=findViewById(R.id.phone_btn);
        if (isPad()){
            mContentLayout.setBackgroundResource(R.drawable.bg_gray_radius_i);
        }
        // Pairs with the unregister in onDestroy. Without that pairing, the bus would keep
        // delivering events to this destroyed activity.
        EventBus.getDefault().register(this);
        setStatusColor(Color.parseColor("#F5F5F6"), true);

        mUserNameText=findViewById(R.id.user_name_text);
        mPhoneText=findViewById(R.id.phone_text);
        mAccountTypeText=findViewById(R.id.account_type_text);
        findViewById(R.id.user_name_btn).setOnClickListener(this);
        findViewById(R.id.cancel_btn).setOnClickListener(this);
        findViewById(R.id.phone_btn).setOnClickListener(this);
        findViewById(R.id.logout_btn).setOnClickListener(this);
        findViewById(R.id.destroy_btn).setOnClickListener(this);

        mUserInfo=MyApplication.getUSERINFO();
        // Both branches show the deactivate entry and set the same phone-row background. The only
        // difference is that foreign builds relabel the account-type text with the email string.
        if (HiConfig.isForeign){
            mAccountTypeText.setText(getString(R.string.email_addr));
            mDestroyBtn.setVisibility(View.VISIBLE);
            mPhoneBtn.setBackgroundResource(R.drawable.btn_setting_main_white);
        } else {
            mDestroyBtn.setVisibility(View.VISIBLE);
            mPhoneBtn.setBackgroundResource(R.drawable.btn_setting_main_white);
        }
        // When no user info is stored, the views keep whatever text the layout gives them.
        if(mUserInfo != null){
            // The nickname is shown whenever it is present, whatever the email or phone value.
            if (mUserInfo.getNickName() != null){
                mUserNameText.setText(mUserInfo.getNickName());
            }
            if (mUserInfo.getPhone() != null){
                if (HiConfig.isForeign){
                    mPhoneText.setText(mUserInfo.getPhone());
                    // For foreign builds the phone value is set on the view, but the view is then
                    // hidden.
                    mPhoneText.setVisibility(View.GONE);
                } else if(mUserInfo.getPhone() != null){
                    // Mask the middle digits of the phone number
                    if (mUserInfo.getPhone().length()>10){
                        // Keeps characters 0 to 2 and 7 to 10. For example, "12345678901" becomes
                        // "123****8901". The length check guarantees that substring(7,11) has 11
                        // characters to read; characters past index 10 are dropped.
                        mPhoneText.setText(mUserInfo.getPhone().substring(0,3)+"****"+mUserInfo.getPhone().substring(7,11));
                    }else{
                        mPhoneText.setText(mUserInfo.getPhone());
                    }
                }
            }

        }
    }

    @Override
    public UserCenterPresenter initPresenter() {
        return new UserCenterPresenter(this);
    }

    /**
     * Opens the pad variant on tablets and this activity otherwise.
     */
    public static void startUserCenterActivity(Context context){
        context.startActivity(new Intent(context, isPad() ? PadUserCenterActivity.class:UserCenterActivity.class));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.cancel_btn:
                finish();
                break;
            case R.id.phone_btn:
                if (!HiConfig.isForeign){
                    // 202204141 is the same value that VerifyChangBondSmsCodeActivity treats as
                    // verifying the old phone. Foreign builds ignore taps on this row.
                    ChangeBondActivity.startChangeBondActivityForResult(context,202204141,mUserInfo.getPhone());
                }
                break;
            case R.id.user_name_btn:
                // The result comes back to onActivityResult under
                // UpdateNickNameActivity.REQUEST_CODE.
                UpdateNickNameActivity.startUpdateActivityForResult(context);
                break;
            case R.id.destroy_btn:
                // The dialog only calls presenter.destroyAccount() when its right-hand text is
                // tapped, and then dismisses itself.
                SimpleMessageDialog messageDialog=new SimpleMessageDialog(context);
                messageDialog.getTitleText().setText(getString(R.string.deactivate_account_i));
                messageDialog.getMsgText().setText(getString(R.string.deactivate_tip));
                messageDialog.getRightText().setTextColor(Color.parseColor("#3782F3"));
                messageDialog.getRightText().setText(getString(R.string.deavtivate));
                messageDialog.getRightText().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        presenter.destroyAccount();
                        messageDialog.dismiss();
                    }
                });
                messageDialog.show();
                break;
            case R.id.logout_btn:
                // Unlike the deactivate dialog, the right-hand label is not changed, so it keeps
                // the dialog's own text. Confirming calls presenter.logout(), whose outcome
                // arrives in logoutResult.
                SimpleMessageDialog simpleMessageDialog=new SimpleMessageDialog(context);
                simpleMessageDialog.getTitleText().setText(getString(R.string.logout));
                simpleMessageDialog.getMsgText().setText(getString(R.string.exit_account));
                simpleMessageDialog.getRightText().setTextColor(Color.parseColor("#3782F3"));
                simpleMessageDialog.getRightText().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        presenter.logout();
                        simpleMessageDialog.dismiss();
                    }
                });
                simpleMessageDialog.show();
                break;
        }
    }

    @Override
    public void logoutResult(boolean result, String msg) {
        // Only a successful logout closes the page; on failure it stays open.
        if (result){
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The same refresh as in initView, except that the phone view's visibility is left as it
        // is, so on foreign builds it stays hidden.
        if (requestCode==UpdateNickNameActivity.REQUEST_CODE&&resultCode==RESULT_OK){
            mUserInfo=MyApplication.getUSERINFO();
            if (mUserInfo!=null){
                if (mUserInfo.getNickName() != null){
                    mUserNameText.setText(mUserInfo.getNickName());
                }
                if (mUserInfo.getPhone() != null){
                    if (HiConfig.isForeign){
                        mPhoneText.setText(mUserInfo.getPhone());
                    } else if (mUserInfo.getPhone().length()>10){
                        mPhoneText.setText(mUserInfo.getPhone().substring(0,3)+"****"+mUserInfo.getPhone().substring(7,11));
                    }else{
                        mPhoneText.setText(mUserInfo.getPhone());
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy(); it ends the EventBus subscription made in initView.
        EventBus.getDefault().unregister(this);
    }
    /**
     * Delivered on the main thread, so the views can be updated directly. Only flag 7 triggers a
     * refresh from the stored user info.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(SimpleEvent event){
        if (event.getFlag()==7){
            mUserInfo=MyApplication.getUSERINFO();
            if (mUserInfo!=null){
                if (mUserInfo.getNickName() != null){
                    mUserNameText.setText(mUserInfo.getNickName());
                }
                if (HiConfig.isForeign){
                    mPhoneText.setText(mUserInfo.getPhone());
                } else if (mUserInfo.getPhone() != null && mUserInfo.getPhone().length()>10){
                    mPhoneText.setText(mUserInfo.getPhone().substring(0,3)+"****"+mUserInfo.getPhone().substring(7,11));
                }else{
                    mPhoneText.setText(mUserInfo.getPhone());
                }
            }
        }
    }

}
