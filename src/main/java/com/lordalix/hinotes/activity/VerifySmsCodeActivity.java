/*
 * Verification-code entry screen: it reads the phone, pwd and type extras, shows the target in a
 * tip line (masked in the domestic flow), and sends the finished code to VerifySmsCodePresenter,
 * which reports back through loginResult, getMsmResult, registerResult or forgetPwdResult. When
 * HiConfig.isForeign is set, type picks forgetPwd or registerEmail and the outcome goes back to
 * the caller through setResult; otherwise the code goes to login. A one-second Timer counts mCount
 * down from 60 on the resend label, and onClick only requests a new code once mCount has dropped
 * to zero or below. onDestroy cancels the timer.
 */
package com.lordalix.hinotes.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lordalix.hinotes.HiConfig;
import com.lordalix.hinotes.MyApplication;
import com.lordalix.hinotes.R;
import com.lordalix.hinotes.activity.pad.PadVerifySmsCodeActivity;
import com.lordalix.hinotes.been.SimpleEvent;
import com.lordalix.hinotes.dialog.SimpleProgressDialog;
import com.lordalix.hinotes.presenter.VerifySmsCodePresenter;
import com.lordalix.hinotes.util.InputUtil;
import com.lordalix.hinotes.view.VerifySmsCodeView;
import com.lordalix.hinotes.widget.SplitEditTextView;
import com.lordalix.hinotes.widget.itf.OnInputListener;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class VerifySmsCodeActivity extends BaseActivity<VerifySmsCodePresenter>  implements VerifySmsCodeView, View.OnClickListener {

    SplitEditTextView mSmsCodeEd;
    String phoneNum;
    String pwd;
    String type;
    Timer mTimer;
    TextView mReSendText;
    TextView mPhoneTipText;

    /**
     * Seconds left before a resend is allowed; it is decremented and reset only inside
     * runOnUiThread blocks, and onClick treats any value of zero or below as expired.
     */
    int mCount = 60;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_sms_code);
        initView();
    }

    private void initView(){
        progressDialog = new SimpleProgressDialog(this);
        phoneNum = getIntent().getStringExtra("phone");
        type = getIntent().getStringExtra("type");
        pwd = getIntent().getStringExtra("pwd");

        mPhoneTipText = findViewById(R.id.phone_tip_text);
        mSmsCodeEd = findViewById(R.id.sms_ed);
        mReSendText = findViewById(R.id.resend_text);

        findViewById(R.id.cancel_btn).setOnClickListener(this);
        findViewById(R.id.resend_text).setOnClickListener(this);

        initTimer();
        if (HiConfig.isForeign) {
            mPhoneTipText.setText(String.format(getString(R.string.em_cd_enter_tip), phoneNum));
        } else {
            // The domestic branch hides characters 3 to 6, so phoneNum must have at least 11
            // characters: 12345678901 becomes 123****8901.
            mPhoneTipText.setText(String.format(getString(R.string.sms_code_sending_to), phoneNum.substring(0, 3) + "****" + phoneNum.substring(7, 11)));
        }

        mSmsCodeEd.setOnInputListener(new OnInputListener() {
            @Override
            public void onInputFinished(String smsCode) {

                if (HiConfig.isForeign){
                    // In the foreign flow type must be non-null; a type other than forgetPwd or
                    // registerEmail sends nothing to the presenter.
                    if (type.equals("forgetPwd")){
                        presenter.forgetPwd(phoneNum, smsCode);
                    }else if(type.equals("registerEmail")){
                        presenter.registerEmail(phoneNum, pwd, smsCode);
                    }

                }else {
                    presenter.login(phoneNum, type, smsCode);
                }
            }
        });
        // Posting to the decor view defers the soft-keyboard request until the queued layout work
        // has run, so the code field is attached when input is shown for it.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                InputUtil.postShowSoftInput(context,mSmsCodeEd);
            }
        });
    }

    @Override
    public VerifySmsCodePresenter initPresenter() {
        return new VerifySmsCodePresenter(this);
    }


    /**
     * Picks the Pad subclass when isPad() is true; the foreign flow starts for result with request
     * code 1111, so the caller receives the RESULT_OK that registerResult or forgetPwdResult sets.
     */
    public static void startVerifySmsCodeActivity(BaseActivity activity, String phoneNum, String pwd, String type) {
        Intent intent = new Intent(activity, isPad() ? PadVerifySmsCodeActivity.class : VerifySmsCodeActivity.class);
        intent.putExtra("phone", phoneNum);
        intent.putExtra("pwd", pwd);
        intent.putExtra("type", type);

        if (HiConfig.isForeign){
            activity.startActivityForResult(intent,1111);
        }else {
            activity.startActivity(intent);
        }
    }

    /**
     * Cancelling any earlier Timer first keeps a single countdown running. Ticks start at once and
     * repeat every 1000 ms: the label shows 60s down to 0s over 61 ticks, leaving mCount at -1,
     * and the next tick cancels the timer, restores the plain blue label and sets mCount to 0.
     */
    public void initTimer() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        mCount = 60;
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (mCount >= 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mReSendText.setText(getString(R.string.resend_sms_code) + "(" + mCount + "s)");
                            mReSendText.setTextColor(Color.parseColor("#858C96"));
                            mCount--;
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mTimer.cancel();
                            mReSendText.setText(getString(R.string.resend_sms_code));
                            mReSendText.setTextColor(Color.parseColor("#3783F5"));
                            mCount = 0;
                        }
                    });
                }

            }
        }, 0, 1000);
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        switch (vid){
            case R.id.cancel_btn:
                finish();
                break;
            case R.id.resend_text:
                // Clicks are ignored while counting down; a resend restarts the countdown here,
                // and a successful getMsmResult restarts it again from 60.
                if (mCount<=0){
                    presenter.getSmsCode(phoneNum,type);
                    initTimer();
                }
                break;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mTimer!=null){
            mTimer.cancel();
        }
    }

    @Override
    public void loginResult(boolean success, String errMsg) {
        // On failure the stored token and cookie are cleared and the code field is emptied so the
        // user can type a new code, which fires onInputFinished again.
        if (success) {
            finish();
            EventBus.getDefault().post(new SimpleEvent<>(4));
        } else {
            MyApplication.setTOKEN("");
            MyApplication.setCOOKIE("");
            if (errMsg!=null){
                showToast(errMsg);
            }
            mSmsCodeEd.setText("");

        }
    }

    @Override
    public void getMsmResult(boolean success, String errMsg) {
        if (success) {
            initTimer();
        } else {
            showToast(errMsg);
        }
    }

    @Override
    public void registerResult(boolean success) {
        if (success){
            // This branch only runs when success is true, so RESULT_OK is always the result set
            // here.
            setResult(success? Activity.RESULT_OK:Activity.RESULT_CANCELED);
            finish();
        }else {
            mSmsCodeEd.setText("");
        }
    }

    @Override
    public void forgetPwdResult(boolean success, String token) {
        if (success){
            Intent intent = new Intent();
            // The caller reads the returned token from the token extra of the result intent.
            intent.putExtra("token",token );
            setResult(Activity.RESULT_OK,intent);
            finish();
        }else {
            mSmsCodeEd.setText("");
        }
    }
}
