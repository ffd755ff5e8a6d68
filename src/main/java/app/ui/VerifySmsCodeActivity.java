/*
 * Screen where the user enters a verification code. Callers open it through
 * startVerifySmsCodeActivity, which picks a pad or phone subclass and passes phone, pwd and type
 * as extras. onCreate reads them, wires the cancel and resend views and starts the countdown.
 * Resend requests go through the LayoutAdapter presenter, and the LoginView2 callbacks then finish
 * the screen, clear the input or restart the countdown.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lordalix.hinotes.HiConfig;
import com.lordalix.hinotes.MyApplication;
import com.lordalix.hinotes.R.id;
import com.lordalix.hinotes.R;
import com.lordalix.hinotes.been.netbeen.RequestSmsCodeBeen;
import com.lordalix.hinotes.shell.ShellPadVerifySmsCodeActivity;
import com.lordalix.hinotes.shell.ShellVerifySmsCodeActivity;
import com.lordalix.hinotes.util.net.HiNoteNetService;

import java.util.Timer;

import org.greenrobot.eventbus.EventBus;

public class VerifySmsCodeActivity extends BaseActivity<LayoutAdapter> implements LoginView2, View.OnClickListener {
    TextView mPhoneTipText;
    SmsCodeInput mSmsCodeEd;
    TextView mReSendText;
    String phoneNum;
    String type;
    Timer mTimer;
    /**
     * initTimer resets this to 60, and onClick accepts a resend only when it is 0 or below.
     */
    int mCount = 60;
    String pwd;

    public static void startVerifySmsCodeActivity(BaseActivity baseActivity, String phone, String password, String codeType) {
        Intent intent = new Intent(baseActivity, BaseActivity.isPad() ? ShellPadVerifySmsCodeActivity.class : ShellVerifySmsCodeActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("pwd", password);
        intent.putExtra("type", codeType);
        // In the foreign build the screen is started for result with request code 1111, which lets
        // forgetPwdResult return the token to the caller; otherwise no result reaches the caller.
        if (HiConfig.isForeign) {
            baseActivity.startActivityForResult(intent, 1111);
        } else {
            baseActivity.startActivity(intent);
        }
    }

    @Override
    public void forgetPwdResult(boolean success, String token) {
        if (success) {
            Intent intent = new Intent();
            intent.putExtra("token", token);
            // The token travels back in the "token" extra.
            this.setResult(Activity.RESULT_OK, intent);
            this.finish();
        } else {
            this.mSmsCodeEd.setText("");
        }
    }

    @Override
    public void getMsmResult(boolean success, String message) {
        if (success) {
            this.initTimer();
        } else {
            this.showToast(message);
        }
    }

    /**
     * Any running timer is cancelled first so its ticks stop, mCount goes back to 60, and
     * IndexedTimerTask is scheduled at once and then every 1000 ms.
     */
    public void initTimer() {
        if (this.mTimer != null) {
            this.mTimer.cancel();
        }
        this.mCount = 60;
        this.mTimer = new Timer();
        this.mTimer.schedule(new IndexedTimerTask(this, 1), 0L, 1000L);
    }

    /**
     * On success the screen finishes and event code 4 is posted to the default EventBus; on
     * failure the stored token and cookie are blanked, the message is shown if present and the
     * input is cleared.
     */
    @Override
    public void loginResult(boolean success, String message) {
        if (success) {
            this.finish();
            EventPoster.post(4, EventBus.getDefault());
        } else {
            MyApplication.setTOKEN("");
            MyApplication.setCOOKIE("");
            if (message != null) {
                this.showToast(message);
            }
            this.mSmsCodeEd.setText("");
        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId != id.tv_cancel) {
            // A tap on resend while mCount is above 0 does nothing, and so does any other view id.
            if (viewId == id.tv_resend && this.mCount <= 0) {
                LayoutAdapter presenter = this.presenter;
                String phoneNum = this.phoneNum;
                String type = this.type;
                ((LoginView2) presenter.view).showProgressDialog(presenter.activity.getString(R.string.sending_code));
                // Foreign builds choose the endpoint by type: "forgetPwd" and "registerEmail" each
                // send a code, and any other type only closes the progress dialog; a null type
                // makes equals throw.
                if (HiConfig.isForeign) {
                    if (type.equals("forgetPwd")) {
                        presenter.subscribe(HiNoteNetService.getForeignApi().sendForgetPwdCode(phoneNum),
                                new ResultObserver(presenter, 2));
                    } else if (type.equals("registerEmail")) {
                        presenter.subscribe(HiNoteNetService.getForeignApi().sendRegisterCodeEmail(phoneNum),
                                new ResultObserver(presenter, 3));
                    } else {
                        ((LoginView2) presenter.view).dismissProgressDialog();
                    }
                } else {
                    // Otherwise the phone number and type go out in one RequestSmsCodeBeen
                    // request.
                    presenter.subscribe(HiNoteNetService.getLordalixAPI()
                            .sendPhoneVerificationCode(new RequestSmsCodeBeen(phoneNum, type)),
                            new ResultObserver(presenter, 4));
                }
                // The countdown restarts right after the request is issued, without waiting for
                // its result, and also when no request was sent.
                this.initTimer();
            }
        } else {
            this.finish();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.activity_verify_sms_code);
        this.progressDialog = new LoadingDialog2(this);
        this.phoneNum = this.getIntent().getStringExtra("phone");
        this.type = this.getIntent().getStringExtra("type");
        this.pwd = this.getIntent().getStringExtra("pwd");
        this.mPhoneTipText = this.findViewById(id.verify_tip);
        this.mSmsCodeEd = this.findViewById(id.smscode_input_layout);
        this.mReSendText = this.findViewById(id.tv_resend);
        this.findViewById(id.tv_cancel).setOnClickListener(this);
        this.findViewById(id.tv_resend).setOnClickListener(this);
        this.initTimer();
        // The masked form needs at least 11 characters: "12345678901" shows as "123****8901", and
        // a shorter number throws StringIndexOutOfBoundsException.
        if (HiConfig.isForeign) {
            this.mPhoneTipText.setText(String.format(this.getString(R.string.sms_code_sent_to), this.phoneNum));
        } else {
            // Mask the middle digits of the phone number
            this.mPhoneTipText.setText(String.format(this.getString(R.string.sms_code_sent_to_masked), this.phoneNum.substring(0, 3) + "****" + this.phoneNum.substring(7, 11)));
        }
        this.mSmsCodeEd.setOnInputListener(new VerifyInputListener(this, 1));
        this.getWindow().getDecorView().post(new DelayedAction2(this, 12));
    }

    @Override
    public LayoutAdapter initPresenter() {
        return new LayoutAdapter(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling here stops the timer from scheduling further ticks once the activity is
        // destroyed.
        if (this.mTimer != null) {
            this.mTimer.cancel();
        }
    }

    @Override
    public void registerResult(boolean success) {
        if (success) {
            this.setResult(success ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
            this.finish();
        } else {
            this.mSmsCodeEd.setText("");
        }
    }
}
