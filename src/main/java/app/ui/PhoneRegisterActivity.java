/*
 * Screen where a user enters a phone number, accepts the user agreement and privacy policy, and
 * asks a presenter to send an SMS verification code. The next button runs local checks before the
 * presenter is called: agreement ticked, number non-empty and 11 characters, and at least 60
 * seconds since the last successful send stored in preferences. On success, getMsmSuccess records
 * the send time and opens the code verification screen. The activity registers with EventBus in
 * onCreate, unregisters in onDestroy, and closes itself when an event with flag 4 arrives.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lordalix.hinotes.HiConfig;
import com.lordalix.hinotes.R;
import com.lordalix.hinotes.been.SimpleEvent;
import com.lordalix.hinotes.been.netbeen.RegisterCheckUniquePhone;
import com.lordalix.hinotes.shell.ShellLoginActivity;
import com.lordalix.hinotes.shell.ShellPadLoginActivity;
import com.lordalix.hinotes.util.cache.SPKey;
import com.lordalix.hinotes.util.cache.SPUtil;
import com.lordalix.hinotes.util.net.HiNoteNetService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PhoneRegisterActivity extends BaseActivity<PhoneRegisterPresenter> implements RegisterView, View.OnClickListener
{

    TouchFadeView mClearPhoneBtn;

    EditText mPhoneEd;

    String ppStr;

    String userPolicy;

    String priPolicy;

    TextView mPPText;

    TouchFadeView mAgreeBtn;

    /**
     * Starts false, so no code can be requested until the agree button or the policy text is
     * tapped.
     */
    boolean isAgree = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_register);
        ppStr = getString(R.string.reg_pp);
        userPolicy = getString(R.string.user_policy);
        priPolicy = getString(R.string.pri_policy);
        progressDialog = new LoadingDialog2(this);
        mClearPhoneBtn = (TouchFadeView) findViewById(R.id.phone_clear);
        mClearPhoneBtn.setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.agree).setOnClickListener(this);
        findViewById(R.id.next).setOnClickListener(this);
        mPhoneEd = (EditText) findViewById(R.id.phone_ed);
        mAgreeBtn = (TouchFadeView) findViewById(R.id.agree);
        mPPText = (TextView) findViewById(R.id.re_ppText);
        mPPText.setOnClickListener(this);
        // Must pair with the unregister in onDestroy. Otherwise the bus keeps delivering to, and
        // holding, a destroyed activity.
        EventBus.getDefault().register(this);
        // Needs mPPText and the three policy strings loaded above.
        applyPolicyLinks();
        mPhoneEd.addTextChangedListener(new TagTextWatcher(this, 3));
    }

    // Highlights the user agreement and privacy policy parts of the text and makes them clickable
    public final void applyPolicyLinks() {
        SpannableString spannableString = new SpannableString(ppStr);
        // Each policy name is located at its first occurrence in the full text, and no span is
        // added when indexOf returns -1. Example: for the text "Agree to Terms and Privacy" and a
        // name "Terms", the spans cover 9 to 14.
        int startIndex = ppStr.indexOf(userPolicy);
        if (startIndex != -1) {
            PhonePolicyClickSpan userPolicySpan = new PhonePolicyClickSpan(this, 0);
            // The colour and the click span share the exact same range. EXCLUSIVE_EXCLUSIVE keeps
            // them from widening to text at their edges.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#3782F3")), startIndex, startIndex + userPolicy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(userPolicySpan, startIndex, startIndex + userPolicy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        int startIndex2 = ppStr.indexOf(priPolicy);
        if (startIndex2 != -1) {
            PhonePolicyClickSpan policySpan = new PhonePolicyClickSpan(this, 1);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#3782F3")), startIndex2, startIndex2 + priPolicy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(policySpan, startIndex2, startIndex2 + priPolicy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Link movement, which ClickableSpans need in order to receive taps, is set only in
            // this branch. It therefore depends on the privacy policy name being found.
            mPPText.setMovementMethod(LinkMovementMethod.getInstance());
        }
        mPPText.setText(spannableString);
    }

    @Override
    public PhoneRegisterPresenter initPresenter() {
        return new PhoneRegisterPresenter(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.phone_clear:
                mPhoneEd.setText("");
                break;
            case R.id.back:
                finish();
                break;
            // Both the checkbox and the policy text flip the agreement flag and swap the drawable
            // to match it.
            case R.id.agree:
            case R.id.re_ppText:
                if (isAgree) {
                    mAgreeBtn.setBackgroundResource(R.drawable.sel_off);
                    isAgree = false;
                } else {
                    mAgreeBtn.setBackgroundResource(R.drawable.sel_on);
                    isAgree = true;
                }
                break;
            case R.id.next:
                getSmsCode();
                break;
            default:

        }
    }

    public void getSmsCode() {
        // Checks run in order, and the first failure shows its toast and stops. The
        // missing-agreement case uses the login_psw_failed string.
        if (!isAgree) {
            showToast(getString(R.string.login_psw_failed));
            return;
        }

        if (mPhoneEd.getText().toString().trim().equals("")) {
            showToast(getString(R.string.enter_phone));
            return;
        }
        // Validation is by trimmed length alone: exactly 11 characters.
        if (mPhoneEd.getText().toString().trim().length() != 11) {
            showToast(getString(R.string.phone_wrong));
            return;
        }
        // One request per 60 seconds, measured from the time stored on success. The default of 0
        // means no earlier send.
        if ((System.currentTimeMillis() - SPUtil.getLong(SPKey.GET_SMS_TIME, 0l)) < 60 * 1000) {
            // Remaining seconds via integer division. For example, 25,400 ms elapsed gives 25, so
            // 35 is shown.
            int leftTime = 60 - ((int) ((System.currentTimeMillis() - SPUtil.getLong(SPKey.GET_SMS_TIME, 0l)) / 1000));
            showToast(String.format(getString(R.string.get_code_time), leftTime + ""));
            return;
        }
        Analytics.logEvent("click_send_sms_verification_code");
        // Sends the untrimmed text. The RegisterView callback getMsmSuccess handles a successful
        // send.
        presenter.getSmsCode(mPhoneEd.getText().toString());
    }

    @Override
    public void getMsmSuccess(String phoneNum, String arg) {
        // Stored only on success, so failed requests do not start the cooldown.
        SPUtil.putLong(SPKey.GET_SMS_TIME, System.currentTimeMillis());
        VerifySmsCodeActivity.startVerifySmsCodeActivity(this, phoneNum, "", arg);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(SimpleEvent simpleEvent) {
        switch (simpleEvent.getFlag()) {
            // Only flag 4 closes this screen; other flags are ignored.
            case 4:
                finish();
                break;
            default:
                break;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Static chooser for the login screen. Foreign builds go to email login; otherwise isPad
     * selects the pad or phone shell login.
     */
    public static void startLoginActivity(Context context) {
        if (HiConfig.isForeign) {
            EmailLoginActivity.startEmailLoginActivity(context);
        } else {
            Intent intent = new Intent(context, isPad() ? ShellPadLoginActivity.class : ShellLoginActivity.class);
            context.startActivity(intent);
        }
    }

}
