/*
 * A dialog for entering an SMS verification code in one of two flows, chosen by mCurrentType,
 * which sets the title on each show. The left button dismisses the dialog. The right button passes
 * the entered code to the listener as item 1. The get-code button reports item 0, but only while
 * its label reads the get-sms text. startReciprocal runs a 60-second countdown on that label using
 * a Timer whose ticks are posted to the UI thread. The label is restored when the countdown ends
 * or the dialog leaves the window.
 */
package com.lordalix.hinotes.dialog;

import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lordalix.hinotes.R;
import com.lordalix.hinotes.activity.BaseActivity;
import com.lordalix.hinotes.widget.itf.OnItemClickListener;

import java.util.Timer;
import java.util.TimerTask;

public class VerSmsDialog extends BaseDialog implements View.OnClickListener{

    /**
     * Values for mCurrentType; show() maps each one to a title string.
     */
    public static final int FORGET_PWD=1;
    public static final int UNBOND_PHONE_PWD=2;

    /**
     * Any value other than FORGET_PWD or UNBOND_PHONE_PWD leaves the title text unchanged in
     * show().
     */
    int mCurrentType;

    OnItemClickListener onItemClickListener;
    TextView mTitleText;
    TextView mPhoneText;
    TextView mGetSmsText;
    TextView mTipText;
    EditText mSmsEd;
    /**
     * Seconds left in the countdown; it is only changed inside the Runnable posted to the UI
     * thread.
     */
    int mReciprocal=0;
    /**
     * Non-null only while a countdown is running; each place that stops the countdown sets it back
     * to null.
     */
    Timer timer;

    public VerSmsDialog(BaseActivity activity) {
        super(activity);
        setContentView(R.layout.dialog_versms);
        setScreenBaseOnMM(259.0f,193.0f);
        initView();

    }

    public void initView(){
        // The dialog is not cancelable, so the back key does not close it; inside this class only
        // the left button dismisses it.
        setCancelable(false);
        mTitleText=(TextView)findViewById(R.id.title_text);
        mGetSmsText=(TextView)findViewById(R.id.get_sms_btn);
        mPhoneText=(TextView)findViewById(R.id.phone_text);
        mTipText=(TextView)findViewById(R.id.tip_text);
        mSmsEd=(EditText) findViewById(R.id.sms_ed);
        findViewById(R.id.left_text).setOnClickListener(this);
        findViewById(R.id.right_text).setOnClickListener(this);
        mGetSmsText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.left_text:
                dismiss();
                break;
            case R.id.right_text:
                // An empty code shows a toast and does not notify the listener. Whitespace-only
                // input is not empty and passes.
                if(mSmsEd.getText().toString().equals("")){
                    activity.showToast( activity.getString(R.string.enter_code));
                    return;
                }
                if(onItemClickListener!=null){
                    // The dialog stays open after confirming, so the listener decides whether to
                    // dismiss it.
                    onItemClickListener.onItemClick(1,mSmsEd.getText().toString(),null);
                }
                break;
            case R.id.get_sms_btn:
                // The label doubles as the state flag: during a countdown it reads "Ns", so taps
                // are ignored until it is restored.
                if(mGetSmsText.getText().toString().equals(activity.getString(R.string.get_sms))){
                    mTipText.setVisibility(View.INVISIBLE);
                    onItemClickListener.onItemClick(0,null,null);
                }
                break;
        }
    }
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void startReciprocal(){
        // A running countdown is cancelled and its label reset first, so two timers never
        // decrement the same counter.
        if(timer!=null){
            timer.cancel();
            timer=null;
            mGetSmsText.setText(activity.getString(R.string.get_sms));
            mGetSmsText.setTextColor(Color.parseColor("#FF3782F3"));
        }
        timer=new Timer();

        mReciprocal=60;
        // The first tick comes after one second and then every second. Ticks show 59s down to 0s.
        // The tick that takes the counter to -1 stops the timer and restores the label, 61 seconds
        // after the start.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
             // TimerTask runs on the Timer's own thread, so both the counter change and the view
             // updates are posted to the UI thread.
             activity.runOnUiThread(new Runnable() {
                 @Override
                 public void run() {
                     mReciprocal--;
                     if(mReciprocal>=0){
                         mGetSmsText.setText(mReciprocal+"s");
                         mGetSmsText.setTextColor(Color.parseColor("#858C96"));
                     }else{
                         if(timer!=null){
                             timer.cancel();
                             timer=null;
                         }
                         mGetSmsText.setText(activity.getString(R.string.get_sms));
                         mGetSmsText.setTextColor(Color.parseColor("#FF3782F3"));
                     }
                 }
             });
            }
        },1000,1000);
    }
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Closing the dialog stops the timer and restores the label, so a later show starts with
        // the get-code text and no ticks keep being posted.
        if(timer!=null){
            timer.cancel();
            timer=null;
            mGetSmsText.setText(activity.getString(R.string.get_sms));
            mGetSmsText.setTextColor(Color.parseColor("#FF3782F3"));
        }
    }
    public TextView getTitleText() {
        return mTitleText;
    }

    public TextView getPhoneText() {
        return mPhoneText;
    }


    public TextView getTipText() {
        return mTipText;
    }

    public TextView getGetSsText() {
        return mGetSmsText;
    }

    public int getCurrentType() {
        return mCurrentType;
    }

    public void setCurrentType(int currentType) {
        this.mCurrentType = currentType;
    }

    public EditText getSmsEd() {
        return mSmsEd;
    }

    @Override
    public void show() {
        super.show();
        switch (mCurrentType){
            case FORGET_PWD:
                mTitleText.setText(activity.getString(R.string.restore_pwd));
                break;
            case UNBOND_PHONE_PWD:
                mTitleText.setText(activity.getString(R.string.unbind_account));
                break;
        }
        // The entered code and the tip are reset on every show, not only the first.
        mSmsEd.setText("");
        mTipText.setVisibility(View.INVISIBLE);
    }
}
