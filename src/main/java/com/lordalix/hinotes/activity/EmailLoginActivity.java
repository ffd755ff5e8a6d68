/*
 * Drives the email sign-in screen: it wires the email and password fields, the agreement toggle
 * and the tappable policy tip, checks input in a fixed order and hands valid credentials to
 * EmailLoginPresenter. Each text field shows its side button only while it holds text, and the
 * password side button flips the mask on and off rather than clearing anything. The isAgree flag
 * gates login and is set either by tapping the toggle or the tip, or automatically when the
 * register screen, started for request code 1111, returns an email and password, in which case the
 * login click is replayed at once.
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
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lordalix.hinotes.R;
import com.lordalix.hinotes.activity.pad.PadEmailLoginActivity;
import com.lordalix.hinotes.dialog.SimpleProgressDialog;
import com.lordalix.hinotes.presenter.EmailLoginPresenter;
import com.lordalix.hinotes.util.HiUMEvent;
import com.lordalix.hinotes.util.InputUtil;
import com.lordalix.hinotes.view.BaseView;
import com.lordalix.hinotes.widget.SimpleImageButton;

public class EmailLoginActivity extends BaseActivity<EmailLoginPresenter> implements BaseView, View.OnClickListener {

    TextView mPPText;
    EditText mEmEd, mPwEd;
    SimpleImageButton mAgreeBtn, mClearEmBtn, mClearPwBtn;

    String ppStr, userPolicy, priPolicy;
    /**
     * Mirrors the agreement button's drawable: true pairs with btn_login_agree, false with
     * btn_login_disagree, and login refuses to proceed while it is false.
     */
    boolean isAgree = false;
    /**
     * True while the password is shown as plain text; it decides which branch the password side
     * button takes next.
     */
    boolean isShow = false;
    /**
     * Accepts a word-character local part with optional dot- or dash-joined pieces, a domain of
     * alphanumeric labels joined by dashes or dots, and a letters-only last label:
     * a.b-c@mail-x.com matches, while a@b fails for lack of a dotted suffix. Leading and trailing
     * whitespace is tolerated, and the register screen reuses this pattern.
     */
    public static String EMAIL_MATCH = "^\\s*\\w+(?:\\.{0,1}[\\w-]+)*@[a-zA-Z0-9]+(?:[-.][a-zA-Z0-9]+)*\\.[a-zA-Z]+\\s*$";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_login);
        // initView must follow setContentView, since every findViewById in it needs the inflated
        // layout.
        initView();
    }

    /**
     * The three policy strings are loaded before initPPText runs, because it searches the tip for
     * the two policy phrases; then this activity becomes the click handler for seven views plus
     * the tip text.
     */
    private void initView() {
        progressDialog = new SimpleProgressDialog(this);
        ppStr = getString(R.string.agrre_tip);
        userPolicy = getString(R.string.user_agreement);
        priPolicy = getString(R.string.privacy_policy_2);
        mEmEd = findViewById(R.id.em_ed);
        mPwEd = findViewById(R.id.pw_ed);
        mPPText = findViewById(R.id.pp_text);
        mAgreeBtn = findViewById(R.id.agree_btn);
        mClearEmBtn = findViewById(R.id.clear_em_btn);
        mClearPwBtn = findViewById(R.id.clear_pw_btn);
        initPPText();
        findViewById(R.id.cancel_btn).setOnClickListener(this);
        findViewById(R.id.agree_btn).setOnClickListener(this);
        findViewById(R.id.pp_text).setOnClickListener(this);
        findViewById(R.id.clear_em_btn).setOnClickListener(this);
        findViewById(R.id.clear_pw_btn).setOnClickListener(this);
        findViewById(R.id.register_btn).setOnClickListener(this);
        findViewById(R.id.login_btn).setOnClickListener(this);
        findViewById(R.id.forget_btn).setOnClickListener(this);
        mEmEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Empty text hides the clear button and any character shows it, moving only
                // between GONE and VISIBLE, so a button set INVISIBLE is left untouched.
                int length = editable.length();
                if (length > 0) {
                    if (mClearEmBtn.getVisibility() == View.GONE) {
                        mClearEmBtn.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (mClearEmBtn.getVisibility() == View.VISIBLE) {
                        mClearEmBtn.setVisibility(View.GONE);
                    }
                }
            }
        });
        mPwEd.setTransformationMethod(new PasswordTransformationMethod());
        mPwEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                int length = editable.length();
                if (length > 0) {
                    if (mClearPwBtn.getVisibility() == View.GONE) {
                        mClearPwBtn.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (mClearPwBtn.getVisibility() == View.VISIBLE) {
                        mClearPwBtn.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    private void initPPText() {
        SpannableString spannableString = new SpannableString(ppStr);
        int userPosition = ppStr.indexOf(userPolicy);
        if (userPosition != -1) {
            ClickableSpan user = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    String url;
                    // Picks the Chinese or English bundled HTML by the language resource; any
                    // value other than zh or zh-r falls back to English.
                    if (getResources().getString(R.string.language).equals("zh")
                            || getResources().getString(R.string.language).equals("zh-r")) {
                        url = "file:///android_asset/web/user_agreement_zh.html";
                    } else {
                        url = "file:///android_asset/web/user_agreement_en.html";
                    }
                    PrivacyPolicyActivity.startPrivacyPolicyActivity(context, url, userPolicy);
                    // After opening the page it rebuilds the spans, then clears focus from
                    // whichever view holds it and passes false to InputUtil.showInputEnable for
                    // that view.
                    initPPText();
                    View view = getWindow().getDecorView().findFocus();
                    if (view != null) {
                        view.clearFocus();
                        InputUtil.showInputEnable(context, false, view);
                    }
                }
            };
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#3782F3")), userPosition, userPosition + userPolicy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(user, userPosition, userPosition + userPolicy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        }
        int priPosition = ppStr.indexOf(priPolicy);
        if (priPosition != -1) {
            ClickableSpan pp = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    String url;
                    if (context.getResources().getString(R.string.language).equals("zh")
                            || context.getResources().getString(R.string.language).equals("zh-r")) {
                        url = "file:///android_asset/web/privacy_policy_zh.html";
                    } else {
                        url = "file:///android_asset/web/privacy_policy_en.html";
                    }
                    String title = priPolicy;
                    PrivacyPolicyActivity.startPrivacyPolicyActivity(context, url, title);
                    initPPText();
                    View view = getWindow().getDecorView().findFocus();
                    if (view != null) {
                        view.clearFocus();
                        InputUtil.showInputEnable(context, false, view);
                    }
                }
            };
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#3782F3")), priPosition, priPosition + priPolicy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(pp, priPosition, priPosition + priPolicy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // LinkMovementMethod, which lets the ClickableSpans receive taps, is installed only in
            // this branch, so a tip lacking the privacy phrase gets no movement method from this
            // method.
            mPPText.setMovementMethod(LinkMovementMethod.getInstance());
        }
        mPPText.setText(spannableString);
    }

    @Override
    public EmailLoginPresenter initPresenter() {
        return new EmailLoginPresenter(this);
    }


    public static void startEmailLoginActivity(Context context) {
        // Chooses the pad variant when isPad() is true; a plain startActivity, so no result
        // returns to the caller.
        Intent intent = new Intent(context, isPad() ? PadEmailLoginActivity.class : EmailLoginActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_btn:
                finish();
                break;
            // The toggle and the tip text share one branch, so tapping either flips isAgree and
            // swaps the drawable to match.
            case R.id.agree_btn:
            case R.id.pp_text:
                if (isAgree) {
                    mAgreeBtn.setBackgroundResource(R.drawable.btn_login_disagree);
                    isAgree = false;
                } else {
                    mAgreeBtn.setBackgroundResource(R.drawable.btn_login_agree);
                    isAgree = true;
                }
                break;
            case R.id.clear_em_btn:
                mEmEd.setText("");
                break;
            case R.id.clear_pw_btn:
                // The caret is read before the transformation is swapped and put back afterwards,
                // falling back to 0 if it lies past the text end; a null transformation shows
                // plain text.
                if (isShow) {
                    int position = mPwEd.getSelectionStart();
                    mPwEd.setTransformationMethod(new PasswordTransformationMethod());
                    mPwEd.setSelection(position > mPwEd.getText().length() ? 0 : position);
                    mClearPwBtn.setBackgroundResource(R.drawable.icon_dismiss);
                    isShow = false;
                } else {
                    //显示
                    int position = mPwEd.getSelectionStart();
                    mPwEd.setTransformationMethod(null);
                    mPwEd.setSelection(position > mPwEd.getText().length() ? 0 : position);
                    mClearPwBtn.setBackgroundResource(R.drawable.icon_show);
                    isShow = true;
                }
                break;
            case R.id.register_btn:
                EmailRegisterActivity.startEmailRegisterActivity(this);
                break;
            case R.id.login_btn:
                // Checks stop at the first failure, each with its own toast: agreement, empty
                // email, email pattern, empty password, password pattern, then spaces. MATCHES
                // alone admits spaces, so "abc 1234x" passes it but is rejected by the last check.
                // Text is sent untrimmed, so surrounding spaces allowed by EMAIL_MATCH reach the
                // presenter.
                if (!isAgree) {
                    showToast(getString(R.string.check_box_agreement_tip));
                    return;
                }
                if (mEmEd.getText().toString().trim().equals("")) {
                    showToast(getString(R.string.enter_email_tip));
                    return;
                }
                if (!mEmEd.getText().toString().matches(EMAIL_MATCH)) {
                    showToast(getString(R.string.valid_email_tip));
                    return;
                }
                if (mPwEd.getText().toString().trim().equals("")) {
                    showToast(getString(R.string.enter_pwd_first));
                    return;
                }
                if (!mPwEd.getText().toString().matches(EmailRegisterActivity.MATCHES)) {
                    showToast(getString(R.string.pwd_tip));
                    return;
                }
                if (mPwEd.getText().toString().contains(" ")) {
                    showToast(getString(R.string.pwd_tip));
                    return;
                }
                HiUMEvent.event(HiUMEvent.KEY_LOGIN);
                presenter.login(mEmEd.getText().toString(), mPwEd.getText().toString());
                break;
            case R.id.forget_btn:
                ForgetPwdActivity.startForgetActivity(this);
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1111 is the request code startEmailRegisterActivity uses. A result carrying a non-null
        // email fills both fields, forces the agreement on and replays the login click, so the new
        // credentials run through the same validation and login path; without an email nothing
        // happens.
        if (requestCode == 1111 && resultCode == RESULT_OK) {
            if (data.getStringExtra("email") != null) {
                mEmEd.setText(data.getStringExtra("email"));
                mPwEd.setText(data.getStringExtra("pwd"));
                if (!isAgree) {
                    mAgreeBtn.setBackgroundResource(R.drawable.btn_login_agree);
                    isAgree = true;
                }
                onClick(findViewById(R.id.login_btn));
            }
        }
    }
}
