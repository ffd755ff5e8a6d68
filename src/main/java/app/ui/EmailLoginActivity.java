/*
 * Runs the email sign-in screen, sending its buttons and the policy text to one onClick switch.
 * That switch validates the email and password fields and hands a login request to the presenter,
 * which shows a progress dialog and subscribes a RequestResultObserver to the network call. The
 * isAgree toggle must be on before login, and the agreement text gets colored, tappable spans for
 * the two policy names. A returned result with request code 1111 can fill both fields and log in
 * at once.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lordalix.hinotes.R;
import com.lordalix.hinotes.shell.ShellEmailLoginActivity;
import com.lordalix.hinotes.shell.ShellPadEmailLoginActivity;
import com.lordalix.hinotes.util.net.HiNoteNetService;

public class EmailLoginActivity extends BaseActivity<EmailLoginPresenter> implements View.OnClickListener {

    public static void startEmailLoginActivity(Context context) {
        // Picks one of two shell activity classes depending on isPad().
        Intent intent = new Intent(context, isPad() ? ShellPadEmailLoginActivity.class : ShellEmailLoginActivity.class);
        context.startActivity(intent);
    }

    EditText mEmEd;
    EditText mPwEd;
    TouchFadeView mAgreeBtn;
    TouchFadeView mClearEmBtn;
    TouchFadeView mClearPwBtn;
    TextView mPPText;
    /**
     * isAgree must be true before the login button sends anything; isShow records whether the
     * password is currently shown in plain text.
     */
    boolean isAgree = false;
    boolean isShow = false;
    public static String EMAIL_MATCH = "^\\s*\\w+(?:\\.{0,1}[\\w-]+)*@[a-zA-Z0-9]+(?:[-.][a-zA-Z0-9]+)*\\.[a-zA-Z]+\\s*$";
    /**
     * 隐私协议标签的文字
     */
    String ppStr;
    /**
     * 用户服务协议的文字
     */
    String userPolicy;
    /**
     * 隐私协议的文字
     */
    String priPolicy;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_login);

        progressDialog = new LoadingDialog2(this);
        ppStr = getString(R.string.account_agree);
        userPolicy = getString(R.string.account_policy);
        priPolicy = getString(R.string.account_pp);
        mEmEd = findViewById(R.id.et_email_em);
        mPwEd = findViewById(R.id.et_email_pw);
        mPPText = findViewById(R.id.tv_pp);
        mAgreeBtn = findViewById(R.id.btn_agree);
        mClearEmBtn = findViewById(R.id.btn_clear_em);
        mClearPwBtn = findViewById(R.id.btn_clear_pw);
        setupPolicyLinks();
        findViewById(R.id.return_btn).setOnClickListener(this);
        findViewById(R.id.btn_agree).setOnClickListener(this);
        findViewById(R.id.tv_pp).setOnClickListener(this);
        findViewById(R.id.btn_clear_em).setOnClickListener(this);
        findViewById(R.id.btn_clear_pw).setOnClickListener(this);
        findViewById(R.id.email_regisiter).setOnClickListener(this);
        findViewById(R.id.email_login_btn).setOnClickListener(this);
        findViewById(R.id.tv_forget_pwd).setOnClickListener(this);
        mEmEd.addTextChangedListener(new InputTextWatcher(this, 0));
        // The password is hidden from the start; the btn_clear_pw branch of onClick toggles this.
        mPwEd.setTransformationMethod(new PasswordTransformationMethod());
        mPwEd.addTextChangedListener(new InputTextWatcher(this, 1));
    }

    public final void setupPolicyLinks() {
        // Each policy name is located in the agreement text with indexOf; a name missing from the
        // text (index -1) gets no span. For example, if userPolicy sits at index 7 with length 6,
        // characters 7 to 12 become colored and clickable.
        SpannableString ss = new SpannableString(ppStr);
        int userIndex = ppStr.indexOf(userPolicy);
        if (userIndex != -1) {
            // Argument 0 marks the user-agreement span; the 1 below marks the privacy span.
            PolicyClickSpan clickableSpan = new PolicyClickSpan(this, 0);
            ss.setSpan(new ForegroundColorSpan(Color.parseColor("#3782F3")), userIndex, userIndex + userPolicy.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(clickableSpan, userIndex, userIndex + userPolicy.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        int priIndex = ppStr.indexOf(priPolicy);
        if (priIndex != -1) {
            PolicyClickSpan clickableSpan2 = new PolicyClickSpan(this, 1);
            ss.setSpan(new ForegroundColorSpan(Color.parseColor("#3782F3")), priIndex, priIndex+priPolicy.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(clickableSpan2, priIndex, priIndex+priPolicy.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // LinkMovementMethod lets taps on the text reach the click spans.
            mPPText.setMovementMethod(LinkMovementMethod.getInstance());
        }

        mPPText.setText(ss);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1111 with RESULT_OK is handled, and only when an email extra is
        // present.
        if (requestCode == 1111 && resultCode == RESULT_OK) {
            String email = data.getStringExtra("email");
            if (email != null) {
                mEmEd.setText(email);
                mPwEd.setText(data.getStringExtra("pwd"));
                // Agreement is switched on so that the simulated login click passes the isAgree
                // check instead of stopping at the toast.
                if (!isAgree) {
                    mAgreeBtn.setBackgroundResource(R.drawable.social_bg_agree);
                    isAgree = true;
                }
                // 拿到返回的账号密码后直接登录
                onClick(findViewById(R.id.email_login_btn));
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.return_btn:
                finish();
                break;
            case R.id.btn_clear_em:
                mEmEd.setText("");
                break;
            // This button toggles password visibility. Changing the transformation method moves
            // the cursor, so the old selection start is restored, or 0 if it now lies past the end
            // of the text.
            case R.id.btn_clear_pw:
                if (!isShow) {
                    int selectionStart = mPwEd.getSelectionStart();
                    mPwEd.setTransformationMethod(null);
                    mPwEd.setSelection(selectionStart <= mPwEd.getText().length() ? selectionStart : 0);
                    mClearPwBtn.setBackgroundResource(R.drawable.icon_show);
                    isShow = true;
                } else {
                    int selectionStart = mPwEd.getSelectionStart();
                    mPwEd.setTransformationMethod(new PasswordTransformationMethod());
                    mPwEd.setSelection(selectionStart <= mPwEd.getText().length() ? selectionStart : 0);
                    mClearPwBtn.setBackgroundResource(R.drawable.icon_hide);
                    isShow = false;
                }
                break;
            case R.id.email_login_btn: {
                // Checks run in this order and stop at the first failure with a toast: agreement,
                // empty email, email format, empty password, password format, then any space in
                // the password. A password of only spaces fails the empty check because it is
                // trimmed first.
                if (!isAgree) {
                    showToast(getString(R.string.agree_tips));
                    return;
                }
                String email = mEmEd.getText().toString().trim();
                if (email.equals("")) {
                    showToast(getString(R.string.em_empty));
                    return;
                }
                // The untrimmed text is matched here, which EMAIL_MATCH accepts through its
                // leading and trailing whitespace.
                if (!mEmEd.getText().toString().matches(EMAIL_MATCH)) {
                    showToast(getString(R.string.account_em_fmat));
                    return;
                }
                String pw = mPwEd.getText().toString().trim();
                if (pw.equals("")) {
                    showToast(getString(R.string.pw_tips));
                    return;
                }
                if (!mPwEd.getText().toString().matches(EmailRegisterLauncher.MATCHES)) {
                    showToast(getString(R.string.pw_fmat_tips));
                    return;
                }
                if (mPwEd.getText().toString().contains(" ")) {
                    showToast(getString(R.string.pw_fmat_tips));
                    return;
                }
                Analytics.trackEvent("click_Login");
                EmailLoginPresenter presenter = this.presenter;
                // The dialog is shown before the request is subscribed; RequestResultObserver with
                // argument 0 receives the login result.
                presenter.view.showProgressDialog(presenter.context.getString(R.string.logging_in));
                presenter.subscribe(HiNoteNetService.getForeignApi().login(mEmEd.getText().toString(), mPwEd.getText().toString()),
                        new RequestResultObserver(presenter, 0));
            }
            break;
            case R.id.btn_agree:
            // Tapping the agreement text toggles agreement in the same way as the checkbox button.
            case R.id.tv_pp:
                if (isAgree) {
                    mAgreeBtn.setBackgroundResource(R.drawable.social_bg_agree_no);
                    isAgree = false;
                } else {
                    mAgreeBtn.setBackgroundResource(R.drawable.social_bg_agree);
                    isAgree = true;
                }
                break;
            case R.id.email_regisiter:
                EmailRegisterLauncher.startEmailRegisterActivity(this);
                break;
            case R.id.tv_forget_pwd:
                ForgetPwdActivity.startForgetActivity(this);
                break;
        }
    }

    @Override
    public EmailLoginPresenter initPresenter() {
        return new EmailLoginPresenter(this);
    }

}
