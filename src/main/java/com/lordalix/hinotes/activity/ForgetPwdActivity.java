/*
 * Runs the forgot-password screen: the user types an email, onClick checks that it is non-empty,
 * matches EmailLoginActivity.EMAIL_MATCH and that 60 seconds have passed since the time stored
 * under SPKey.GET_SMS_TIME, then asks ForgetPwdPresenter to send a code. The presenter answers
 * through sendForgetPwdCodeResult, which on success stores the send time and opens
 * VerifySmsCodeActivity. Results returning to onActivityResult then open the reset screen or close
 * this one.
 */
package com.lordalix.hinotes.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.lordalix.hinotes.R;
import com.lordalix.hinotes.activity.pad.PadForgetPwdActivity;
import com.lordalix.hinotes.presenter.ForgetPwdPresenter;
import com.lordalix.hinotes.util.cache.SPKey;
import com.lordalix.hinotes.util.cache.SPUtil;
import com.lordalix.hinotes.view.ForgetPwdView;
import com.lordalix.hinotes.widget.SimpleImageButton;

public class ForgetPwdActivity extends BaseActivity<ForgetPwdPresenter> implements ForgetPwdView, View.OnClickListener{

    EditText mEmEd;
    SimpleImageButton mClearBtn;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd);
        initView();
    }

    private void initView() {
        mEmEd = findViewById(R.id.em_ed);
        mClearBtn = findViewById(R.id.clear_em_btn);

        findViewById(R.id.cancel_btn).setOnClickListener(this);
        findViewById(R.id.next_btn).setOnClickListener(this);
        findViewById(R.id.clear_em_btn).setOnClickListener(this);

        // Shows the clear button only while the field has text; the visibility checks skip updates
        // when the button is already in the wanted state.
        mEmEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    if (mClearBtn.getVisibility() == View.GONE) {
                        mClearBtn.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (mClearBtn.getVisibility() == View.VISIBLE) {
                        mClearBtn.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    public ForgetPwdPresenter initPresenter() {
        return new ForgetPwdPresenter(this);
    }


    /**
     * Launches the pad variant when isPad() is true, otherwise this activity.
     */
    public static void startForgetActivity(Context context) {
        if (isPad()) {
            context.startActivity(new Intent(context, PadForgetPwdActivity.class));
        } else {
            context.startActivity(new Intent(context, ForgetPwdActivity.class));
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_btn:
                finish();
                break;
            case R.id.clear_em_btn:
                mEmEd.setText("");
                break;
            case R.id.next_btn:
                // The checks run in order and show one toast for the first that fails: blank after
                // trimming, then the pattern match on the untrimmed text, then the 60-second
                // cooldown.
                if (mEmEd.getText().toString().trim().equals("")) {
                    showToast(getString(R.string.enter_email_tip));
                } else if (!mEmEd.getText().toString().matches(EmailLoginActivity.EMAIL_MATCH)) {
                    showToast(getString(R.string.valid_email_tip));
                } else if (System.currentTimeMillis() - SPUtil.getLong(SPKey.GET_SMS_TIME, 0) < 60 * 1000) {
                    // The remaining seconds use integer division of the elapsed milliseconds:
                    // 15,400 ms elapsed gives 60 - 15 = 45.
                    int leaveTime = (int) (60 - (System.currentTimeMillis()
                            - SPUtil.getLong(SPKey.GET_SMS_TIME, 0)) / 1000);
                    showToast(String.format(getString(R.string.too_many_sms_request), leaveTime + ""));
                } else {
                    presenter.sendForgetPwdCode(mEmEd.getText().toString());
                }
                break;
        }
    }

    @Override
    public void sendForgetPwdCodeResult(boolean result, String message) {
        // The send time is stored only on success, so a failed request does not start the
        // cooldown; a false result does nothing in this method.
        if (result) {
            SPUtil.putLong(SPKey.GET_SMS_TIME, System.currentTimeMillis());
            // Passes the email still in the field, together with the "forgetPwd" tag.
            VerifySmsCodeActivity.startVerifySmsCodeActivity(this, mEmEd.getText().toString(), "", "forgetPwd");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //邮箱重置密码
        if (requestCode == 1111) {
            if (resultCode == Activity.RESULT_OK) {
                EmailResetPwdActivity.startEmailResetPwdActivity(this, data.getStringExtra("token"));
            }
        } else if (requestCode == 220711) {
            if (resultCode == Activity.RESULT_OK) {
                finish();
            }
        }
    }
}
