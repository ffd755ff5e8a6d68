/*
 * Runs the phone-number login screen, where the user must tick the agreement toggle and enter a
 * valid number before a verification SMS is requested. initView wires the widgets and registers
 * with EventBus, and onDestroy unregisters it. getSmsCode checks the agreement, the number and a
 * 60-second cooldown, then asks the presenter through hadBeenRegistered. The view callback
 * getMsmSuccess saves the send time that the cooldown reads and opens the code-verification
 * screen. The agreement sentence gets coloured clickable spans that open local HTML policy pages,
 * and a SimpleEvent with flag 4 closes the screen.
 */
package com.lordalix.hinotes.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lordalix.hinotes.HiConfig;
import com.lordalix.hinotes.R;
import com.lordalix.hinotes.activity.pad.PadLoginActivity;
import com.lordalix.hinotes.been.SimpleEvent;
import com.lordalix.hinotes.dialog.SimpleProgressDialog;
import com.lordalix.hinotes.presenter.LoginPresenter;
import com.lordalix.hinotes.util.HiUMEvent;
import com.lordalix.hinotes.util.InputUtil;
import com.lordalix.hinotes.util.cache.SPKey;
import com.lordalix.hinotes.util.cache.SPUtil;
import com.lordalix.hinotes.view.LoginView;
import com.lordalix.hinotes.widget.SimpleImageButton;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginActivity extends BaseActivity<LoginPresenter> implements LoginView, View.OnClickListener {

    EditText mPhoneEd;
    SimpleImageButton mClearPhoneBtn;
    SimpleImageButton mAgreeBtn;
    TextView mPPText;
    /**
     * Starts false, and each tap on agree_btn or pp_text flips it; getSmsCode refuses to go on
     * while it is false.
     */
    boolean isAgree = false;
    String ppStr;
    String userPolicy;
    String priPolicy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initView();
    }

    private void initView() {
        ppStr = getString(R.string.agrre_tip);
        userPolicy = getString(R.string.user_agreement);
        priPolicy = getString(R.string.privacy_policy_2);
        progressDialog = new SimpleProgressDialog(this);
        mClearPhoneBtn = findViewById(R.id.clear_phone_btn);
        mClearPhoneBtn.setOnClickListener(this);
        findViewById(R.id.cancel_btn).setOnClickListener(this);
        findViewById(R.id.agree_btn).setOnClickListener(this);
        findViewById(R.id.get_sms_btn).setOnClickListener(this);
        mPhoneEd = findViewById(R.id.phone_ed);
        mAgreeBtn = findViewById(R.id.agree_btn);
        mPPText = findViewById(R.id.pp_text);
        mPPText.setOnClickListener(this);
        // This registration must be matched by the unregister in onDestroy; onReceiveMsg only
        // receives events while the activity is registered.
        EventBus.getDefault().register(this);
        initPPText();
        mPhoneEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is shown only while the field holds at least one character, so
                // it vanishes as soon as the field is emptied.
                if (s.length() > 0) {
                    mClearPhoneBtn.setVisibility(View.VISIBLE);
                } else {
                    mClearPhoneBtn.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Builds the agreement sentence from ppStr and colours and links the first occurrence of each
     * policy name. If a name does not appear in the sentence, indexOf gives -1 and that span is
     * skipped. LinkMovementMethod, which lets the TextView pass taps to the spans, is installed
     * only in the privacy-policy branch.
     */
    private void initPPText() {
        SpannableString spannableString = new SpannableString(ppStr);
        int userPoaIndex = ppStr.indexOf(userPolicy);
        if (userPoaIndex != -1) {
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    String url;
                    // A language resource of "zh" or "zh-r" selects the Chinese page, and any
                    // other value falls back to the English page.
                    if (getResources().getString(R.string.language).equals("zh") || getResources().getString(R.string.language).equals("zh-r")) {
                        url = "file:///android_asset/web/user_agreement_zh.html";
                    } else {
                        url = "file:///android_asset/web/user_agreement_en.html";
                    }
                    PrivacyPolicyActivity.startPrivacyPolicyActivity(context, url, userPolicy);
                    // After the policy screen is launched, the spans are rebuilt; if any view
                    // holds focus, focus is cleared and the keyboard for mPhoneEd is hidden.
                    initPPText();
                    if (getWindow().getDecorView().findFocus() != null) {
                        getWindow().getDecorView().clearFocus();
                        InputUtil.showInputEnable(context, false, mPhoneEd);
                    }
                }
            };
            // The span end is exclusive, so a name found at index 10 with length 4 covers
            // characters 10 to 13.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#3782F3")), userPoaIndex, userPoaIndex + userPolicy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(clickableSpan, userPoaIndex, userPoaIndex + userPolicy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        int PpIndex = ppStr.indexOf(priPolicy);
        if (PpIndex != -1) {
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    String url;
                    if (context.getResources().getString(R.string.language).equals("zh") || context.getResources().getString(R.string.language).equals("zh-r")) {
                        url = "file:///android_asset/web/privacy_policy_zh.html";
                    } else {
                        url = "file:///android_asset/web/privacy_policy_en.html";
                    }
                    PrivacyPolicyActivity.startPrivacyPolicyActivity(context, url, priPolicy);
                    initPPText();
                    if (getWindow().getDecorView().findFocus() != null) {
                        getWindow().getDecorView().clearFocus();
                        InputUtil.showInputEnable(context, false, mPhoneEd);
                    }
                }
            };
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#3782F3")), PpIndex, PpIndex + priPolicy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(clickableSpan, PpIndex, PpIndex + priPolicy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mPPText.setMovementMethod(LinkMovementMethod.getInstance());
        }
        mPPText.setText(spannableString);
    }

    @Override
    public LoginPresenter initPresenter() {
        return new LoginPresenter(this);
    }

    /**
     * Foreign builds go to the email login instead. Otherwise the phone login opens, using the pad
     * variant when isPad() reports a tablet.
     */
    public static void startLoginActivity(Context context) {
        if (HiConfig.isForeign) {
            EmailLoginActivity.startEmailLoginActivity(context);
        } else {
            Intent intent;
            if (!isPad()) {
                intent = new Intent(context, LoginActivity.class);
            } else {
                intent = new Intent(context, PadLoginActivity.class);
            }
            context.startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_btn:
                finish();
                break;
            case R.id.clear_phone_btn:
                mPhoneEd.setText("");
                break;
            case R.id.agree_btn:
            // Tapping the agreement text toggles agreement the same way the toggle button does.
            case R.id.pp_text:
                if (isAgree) {
                    mAgreeBtn.setBackgroundResource(R.drawable.btn_login_disagree);
                    isAgree = false;
                } else {
                    mAgreeBtn.setBackgroundResource(R.drawable.btn_login_agree);
                    isAgree = true;
                }
                break;
            case R.id.get_sms_btn:
                getSmsCode();
                break;
            default:
                break;
        }
    }

    /**
     * The checks run in this order and stop at the first failure, each showing its own toast:
     * agreement, empty number, length, then cooldown.
     */
    public void getSmsCode() {
        if (!isAgree) {
            showToast(getString(R.string.check_box_agreement_tip));
            return;
        }
        if (mPhoneEd.getText().toString().trim().equals("")) {
            showToast(getString(R.string.input_phone_on_first));
            return;
        }
        // Only the length of the trimmed text is checked, and it must be exactly 11 characters;
        // the characters themselves are not checked.
        if (mPhoneEd.getText().toString().trim().length() != 11) {
            showToast(getString(R.string.avalid_phone_number_tip));
            return;
        }
        // The stored send time defaults to 0, so the first request always passes. For example, if
        // 25,400 ms have passed, 25400/1000 truncates to 25 and the toast reports 60 - 25 = 35
        // seconds to wait.
        if (System.currentTimeMillis() - SPUtil.getLong(SPKey.GET_SMS_TIME, 0l) < (1000 * 60)) {
            int waitSecond = (int) (60L - (System.currentTimeMillis() - SPUtil.getLong(SPKey.GET_SMS_TIME, 0l)) / 1000L);
            showToast(String.format(getString(R.string.too_many_sms_request), waitSecond + ""));
            return;
        }
        HiUMEvent.event(HiUMEvent.KEY_SEND_SMS);
        presenter.hadBeenRegistered(mPhoneEd.getText().toString());
    }

    @Override
    public void getMsmSuccess(String phone, String sessionNo) {
        // Saving the send time here starts the 60-second cooldown that getSmsCode enforces on
        // later attempts.
        SPUtil.putLong(SPKey.GET_SMS_TIME, System.currentTimeMillis());
        VerifySmsCodeActivity.startVerifySmsCodeActivity(LoginActivity.this, phone, "", sessionNo);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread, so finish() can be called directly; flag 4 closes the screen and
     * every other flag is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(SimpleEvent simpleEvent) {
        switch (simpleEvent.getFlag()) {
            case 4:
                finish();
                break;
            default:
                break;
        }

    }
}
