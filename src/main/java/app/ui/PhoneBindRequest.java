/*
 * Runs one verification step of the phone rebind. onCreate reads the phone and type extras, masks
 * the number in the tip text, starts the 60-second resend countdown and connects the code input to
 * VerifyInputListener. The resend goes through the ThemedDialog presenter, and results come back
 * through the PhoneBindView callbacks. mCount is reset by initTimer and checked by onClick, the
 * ticks scheduled on mTimer belong to IndexedTimerTask, and the timer is cancelled on every
 * restart and in onDestroy.
 */
package app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lordalix.hinotes.been.netbeen.VerifyPhone;
import com.lordalix.hinotes.util.net.HiNoteNetService;

import java.util.Timer;

/**
 * Code entry of the phone rebind: checks the code sent to the old number (type 202204141) or to
 * the new one (type 202204142) and returns the type to the caller as the result.
 */
public class PhoneBindRequest extends BaseActivity<ThemedDialog> implements PhoneBindView, View.OnClickListener {
    String phoneNum;
    /**
     * Step type from the intent; it defaults to 0 when the extra is missing.
     */
    int type;
    /**
     * Seconds remaining before a resend is allowed; resend is enabled at 0 or below.
     */
    int mCount = 60;
    Timer mTimer;

    TextView mPhoneTipText;
    SmsCodeInput mSmsCodeEd;
    TextView mReSendText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_verify_chang_bond_sms_code);
        this.phoneNum = this.getIntent().getStringExtra("phone");
        this.type = this.getIntent().getIntExtra("type", 0);
        this.mPhoneTipText = this.findViewById(R.id.phone_tip_text);
        this.mSmsCodeEd = this.findViewById(R.id.smscode_input_layout);
        this.mReSendText = this.findViewById(R.id.resend_text);
        this.findViewById(R.id.cancel_btn).setOnClickListener(this);
        this.findViewById(R.id.resend_text).setOnClickListener(this);
        this.initTimer();
        // Shows the first three and last four digits, so 13812345678 becomes 138****5678. The
        // substrings need a number of at least 11 characters.
        this.mPhoneTipText.setText(String.format(this.getString(R.string.sms_code_sending_to),
                this.phoneNum.substring(0, 3) + "****" + this.phoneNum.substring(7, 11)));
        this.mSmsCodeEd.setOnInputListener(new VerifyInputListener(this, 0));
        // Posted so the keyboard is requested once the window's views are laid out.
        this.getWindow().getDecorView().post(new DelayedAction2(this, 11));
    }

    /**
     * Cancelling first ensures a resend never leaves two countdowns ticking. The first tick runs
     * at once, later ones every 1000 ms.
     */
    public void initTimer() {
        if (this.mTimer != null) {
            this.mTimer.cancel();
        }
        this.mCount = 60;
        this.mTimer = new Timer();
        // A new Timer is created each time, because a cancelled Timer cannot schedule new tasks.
        this.mTimer.schedule(new IndexedTimerTask(this, 0), 0L, 1000L);
    }

    @Override
    public ThemedDialog initPresenter() {
        return new ThemedDialog(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.cancel_btn) {
            this.finish();
        } else if (id == R.id.resend_text) {
            // Resending is ignored while the countdown is still running.
            if (this.mCount <= 0) {
                this.resendSmsCode();
            }
        }
    }

    /**
     * Only the two step types send anything; both report through resendSmsCodeResult.
     */
    private void resendSmsCode() {
        ThemedDialog presenter = this.presenter;
        // Each branch shows the sending dialog before subscribing. SmsCodeObserver gets 3 for the
        // new-phone request and 2 for the old-phone one.
        if (this.type == ChangeBondPhoneActivity.VERIFY_TYPE_NEW_PHONE) {
            this.showProgressDialog(this.getString(R.string.sms_code_sending));
            presenter.subscribe(HiNoteNetService.getLordalixAPI().sendNewPhoneGetSms(new VerifyPhone(this.phoneNum)),
                    new SmsCodeObserver(presenter, 3));
        } else if (this.type == ChangeBondPhoneActivity.VERIFY_TYPE_OLD_PHONE) {
            this.showProgressDialog(this.getString(R.string.sms_code_sending));
            presenter.subscribe(HiNoteNetService.getLordalixAPI().sendOldPhoneSms(new VerifyPhone(this.phoneNum)),
                    new SmsCodeObserver(presenter, 2));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the ticks so they do not keep running against a destroyed activity.
        if (this.mTimer != null) {
            this.mTimer.cancel();
        }
    }

    @Override
    public void verifyOldSmsCodeResult(boolean result, String msg) {
        // Both verify callbacks share one handler, because the outcome depends only on the result
        // flag.
        this.stepResult(result, msg);
    }

    @Override
    public void verifyNewSmsCodeResult(boolean result, String msg) {
        this.stepResult(result, msg);
    }

    /**
     * Success returns the type to the caller; failure clears the boxes so the code can be typed
     * again.
     */
    private void stepResult(boolean result, String msg) {
        if (result) {
            Intent intent = new Intent();
            intent.putExtra("type", this.type);
            this.setResult(RESULT_OK, intent);
            this.finish();
        } else {
            this.mSmsCodeEd.setText("");
            this.showToast(msg);
        }
    }

    @Override
    public void resendSmsCodeResult(boolean result, String msg) {
        if (result) {
            // The countdown restarts only after a resend succeeds.
            this.initTimer();
        } else {
            // The timer is not restarted here, and only initTimer sets mCount back to 60. So the
            // check in onClick still lets the next tap try the resend again.
            this.showToast(msg);
        }
    }
}
