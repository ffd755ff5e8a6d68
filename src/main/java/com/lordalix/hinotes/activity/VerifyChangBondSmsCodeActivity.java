/*
 * Checks an SMS code while the user changes their bound phone number. The phone number and a type
 * are read from the launching intent. The type is also the request code, and it picks between
 * verifying the old phone and verifying the new one. On entry the screen shows the masked number,
 * starts a 60-second resend countdown and raises the keyboard for the split code input. Once the
 * input is complete, the code is sent to the matching presenter call. A success returns RESULT_OK
 * with the type in the result intent; a failure clears the input and shows a toast. Resend is
 * accepted only after the countdown ends, and a successful resend restarts it.
 */
package com.lordalix.hinotes.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lordalix.hinotes.R;
import com.lordalix.hinotes.activity.pad.PadVerifyChangBondSmsCodeActivity;
import com.lordalix.hinotes.dialog.SimpleProgressDialog;
import com.lordalix.hinotes.presenter.VerifyChangBondSmsCodePresenter;
import com.lordalix.hinotes.util.InputUtil;
import com.lordalix.hinotes.view.VerifyChangBondSmsCodeView;
import com.lordalix.hinotes.widget.SplitEditTextView;
import com.lordalix.hinotes.widget.itf.OnInputListener;

import java.util.Timer;
import java.util.TimerTask;

public class VerifyChangBondSmsCodeActivity extends BaseActivity<VerifyChangBondSmsCodePresenter> implements VerifyChangBondSmsCodeView,View.OnClickListener {

    String phoneNum;
    int type;
    /**
     * Remaining countdown seconds. The timer thread reads this value, while decrements and resets
     * happen on the UI thread through runOnUiThread. A value of 0 or less enables resend.
     */
    int mCount=60;
    Timer mTimer;

    TextView mPhoneTipText;
    SplitEditTextView mSmsCodeEd;
    TextView mReSendText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_chang_bond_sms_code);
        initView();
    }

    private void initView() {
        progressDialog=new SimpleProgressDialog(this);
        // The phone extra must be non-null and at least 11 characters long, because the masking
        // below reads substring(7,11).
        phoneNum=getIntent().getStringExtra("phone");
        type=getIntent().getIntExtra("type",0);
        mPhoneTipText=findViewById(R.id.phone_tip_text);
        mSmsCodeEd=findViewById(R.id.sms_ed);
        mReSendText=findViewById(R.id.resend_text);
        findViewById(R.id.cancel_btn).setOnClickListener(this);
        findViewById(R.id.resend_text).setOnClickListener(this);
        initTimer();
        mPhoneTipText.setText(String.format(getString(R.string.sms_code_sending_to),
                phoneNum.substring(0,3)+"****"+phoneNum.substring(7,11)));
        mSmsCodeEd.setOnInputListener(new OnInputListener() {
            @Override
            public void onInputFinished(String s) {
                // 202204141: verifying the old phone, 202204142: verifying the new phone
                if (type==202204141){
                    presenter.verifyOldSmsCode(s);
                }else if (type==202204142){
                    presenter.verifyNewSmsCode(phoneNum,s);
                }
            }
        });
        // Posting to the decor view delays raising the keyboard until the queued work after
        // onCreate has run and the window's views are attached.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                InputUtil.postShowSoftInput(context,mSmsCodeEd);
            }
        });
    }

    /**
     * Cancels any earlier timer so that only one counts down, resets to 60, and ticks every 1000
     * ms starting immediately. The first tick shows "(60s)" and leaves 59. The tick that shows
     * "(0s)" leaves -1, so the next tick takes the else branch, stops the timer and restores the
     * plain resend label, about 61 seconds in. A tick can read mCount before the previous tick's
     * UI update has run.
     */
    public void initTimer(){
        if (mTimer!=null){
            mTimer.cancel();
        }
        mCount=60;
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (mCount>=0){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mReSendText.setText(getString(R.string.resend_sms_code)+"("+mCount+"s)");
                            mReSendText.setTextColor(Color.parseColor("#858C96"));
                            mCount--;
                        }
                    });

                }else{
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mTimer.cancel();
                            mReSendText.setText(getString(R.string.resend_sms_code));
                            mReSendText.setTextColor(Color.parseColor("#3783F5"));
                            // The count is set to 0 from -1, which still meets the resend check in
                            // onClick.
                            mCount=0;
                        }
                    });

                }

            }
        },0l,1000l);
    }

    @Override
    public VerifyChangBondSmsCodePresenter initPresenter() {
        return new VerifyChangBondSmsCodePresenter(this);
    }

    /**
     * The type doubles as the request code, so the caller sees it both as requestCode and as the
     * "type" extra of the result.
     */
    public static void startVerifyChangBondSmsCodeActivityForResult(BaseActivity activity,String phone,int type){
        Intent intent=new Intent(activity,isPad()? PadVerifyChangBondSmsCodeActivity.class:VerifyChangBondSmsCodeActivity.class);
        intent.putExtra("phone",phone);
        intent.putExtra("type",type);
        activity.startActivityForResult(intent,type);
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.cancel_btn:
                finish();
                break;
            case R.id.resend_text:
                // Taps during the countdown are ignored; the presenter is called only once mCount
                // has reached 0 or less.
                if (mCount<=0)
                presenter.resendSmsCode(phoneNum,type);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the ticks so that no UI update is posted for this activity after it is destroyed.
        if(mTimer!=null){
            mTimer.cancel();
        }
    }

    @Override
    public void verifyOldSmsCodeResult(boolean result, String msg) {
        if (result){
            Intent intent=new Intent();
            intent.putExtra("type",type);
            setResult(RESULT_OK,intent);
            finish();
        }else{
            // Clears the split input so the code can be typed again; the message from the
            // presenter is shown as a toast.
            mSmsCodeEd.setText("");
            showToast(msg);
        }
    }

    @Override
    public void verifyNewSmsCodeResult(boolean result, String msg) {
        if (result){
            Intent intent=new Intent();
            intent.putExtra("type",type);
            setResult(RESULT_OK,intent);
            finish();
        }else{
            // Handled the same way as the old-phone result: clear the input and show the
            // presenter's message.
            mSmsCodeEd.setText("");
            showToast(msg);
        }
    }

    @Override
    public void resendSmsCodeResult(boolean result, String msg) {
        if (result){
            // A successful resend restarts the full 60-second countdown; a failure only shows the
            // message.
            initTimer();
        }else{
            showToast(msg);
        }
    }
}
