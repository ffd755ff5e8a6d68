/*
 * Runs the email sign-up screen: it masks the password, validates both fields against the shared
 * patterns, enforces a 60-second wait measured from the time stored under GET_SMS_TIME, and passes
 * valid input to EmailRegisterPresenter. It is started for result with request code 1111, and when
 * a RESULT_OK result with that same code comes back to it, it returns the typed email and password
 * as extras and finishes, which the login screen reads to sign in automatically.
 */
package com.lordalix.hinotes.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.ui.BaseActivity;
import app.ui.EmailLoginActivity;
import app.ui.LoadingDialog2;

import com.lordalix.hinotes.R;
import com.lordalix.hinotes.presenter.EmailRegisterPresenter;
import com.lordalix.hinotes.util.HiUMEvent;
import com.lordalix.hinotes.util.cache.SPKey;
import com.lordalix.hinotes.util.cache.SPUtil;
import com.lordalix.hinotes.shell.ShellEmailRegisterActivity;
import com.lordalix.hinotes.shell.ShellPadEmailRegisterActivity;
import com.lordalix.hinotes.view.EmailRegisterView;
import com.lordalix.hinotes.widget.SimpleImageButton;

public class EmailRegisterActivity extends BaseActivity<EmailRegisterPresenter> implements EmailRegisterView, View.OnClickListener {
    public EditText mEmEd, mPwEd;
    SimpleImageButton mClearEmBtn, mClearPwBtn;
    /**
     * True while the password is shown unmasked; it starts false, matching the mask set in
     * initView.
     */
    boolean isShowPwd;
    /**
     * Requires at least one ASCII letter and one digit anywhere, with 8 to 16 characters of any
     * kind in total: "abcd1234" passes, "abcdefgh" fails for lack of a digit, and a 17-character
     * string fails on length. The pattern lets spaces through, so callers test for them
     * separately.
     */
    public static String MATCHES = "^(?=.*[a-zA-Z])(?=.*[0-9])^.{8,16}$";

    public TextView mErrorPwdText;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_register);
        initView();
    }

    private void initView() {
        progressDialog = new LoadingDialog2(this);
        mEmEd = findViewById(R.id.em_ed);
        mPwEd = findViewById(R.id.pw_ed);
        mClearEmBtn = findViewById(R.id.clear_em_btn);
        mClearPwBtn = findViewById(R.id.clear_pw_btn);
        mErrorPwdText = findViewById(R.id.error_pwd_text);
        findViewById(R.id.cancel_btn).setOnClickListener(this);
        findViewById(R.id.clear_em_btn).setOnClickListener(this);
        findViewById(R.id.clear_pw_btn).setOnClickListener(this);
        findViewById(R.id.register_btn).setOnClickListener(this);

        mEmEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Shows the email clear button once text exists and hides it when empty, moving
                // only between GONE and VISIBLE.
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
        mPwEd.setTransformationMethod(new PasswordTransformationMethod());
        mPwEd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Acts only on focus loss: a non-empty password that matches after trimming hides
                // the error as INVISIBLE, keeping its space, and a non-empty mismatch shows it,
                // while an empty field leaves the error as it was. Submit does not trim, so "
                // abcd1234" clears the error here yet is still rejected for its space.
                if (b == false) {
                    boolean isConform = mPwEd.getText().toString().trim().matches(MATCHES);
                    if (mPwEd.getText().toString().length() > 0 && isConform) {
                        mErrorPwdText.setVisibility(View.INVISIBLE);
                    } else if (mPwEd.getText().toString().length() > 0) {
                        mErrorPwdText.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    @Override
    public EmailRegisterPresenter initPresenter() {
        return new EmailRegisterPresenter(this);
    }

    public static void startEmailRegisterActivity(BaseActivity activity) {
        // Picks the pad or phone shell class by isPad() and starts it for result with 1111, the
        // code both screens' onActivityResult test for.
        Intent intent = new Intent(activity, isPad() ? ShellPadEmailRegisterActivity.class : ShellEmailRegisterActivity.class);
        activity.startActivityForResult(intent, 1111);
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
            case R.id.clear_pw_btn:
                if (isShowPwd) {
                    // The caret is saved before the transformation changes and restored after,
                    // reset to 0 if it is beyond the text length.
                    int position = mPwEd.getSelectionStart();
                    mPwEd.setTransformationMethod(new PasswordTransformationMethod());
                    mPwEd.setSelection(position > mPwEd.getText().length() ? 0 : position);
                    mClearPwBtn.setBackgroundResource(R.drawable.icon_dismiss);
                    isShowPwd = false;
                } else {
                    //显示
                    int position = mPwEd.getSelectionStart();
                    mPwEd.setTransformationMethod(null);
                    mPwEd.setSelection(position > mPwEd.getText().length() ? 0 : position);
                    mClearPwBtn.setBackgroundResource(R.drawable.icon_show);
                    isShowPwd = true;
                }
                break;
            case R.id.register_btn:
                // Validation stops at the first failure with its toast: empty email, email
                // pattern, empty password, spaces, then MATCHES.
                if (mEmEd.getText().toString().trim().equals("")) {
                    showToast(getString(R.string.enter_email_tip));
                    return;
                }
                if (!mEmEd.getText().toString().matches(EmailLoginActivity.EMAIL_MATCH)) {
                    showToast(getString(R.string.valid_email_tip));
                    return;
                }
                if (mPwEd.getText().toString().trim().equals("")) {
                    showToast(getString(R.string.enter_pwd_first));
                    return;
                }  if (mPwEd.getText().toString().contains(" ")) {
                    showToast(getString(R.string.pwd_tip));
                    return;
                }
                if (!mPwEd.getText().toString().matches(MATCHES)) {
                    showToast(getString(R.string.pwd_tip));
                    return;
                }
                // A missing key reads as 0, so the elapsed time is huge and the check passes.
                // Within 60 s the remaining whole seconds are shown: 45,500 ms elapsed gives 45 by
                // integer division, so the toast says 15.
                if (System.currentTimeMillis() - SPUtil.getLong(SPKey.GET_SMS_TIME, 0L) < 60 * 1000) {
                    int time = 60 - (int) ((System.currentTimeMillis() - SPUtil.getLong(SPKey.GET_SMS_TIME, 0L)) / 1000);
                    showToast(String.format(getString(R.string.too_many_em_tip), time + ""));
                    return;
                }
                // The event is logged only after every check passes.
                HiUMEvent.event(HiUMEvent.KEY_REGISTER);
                presenter.register(mEmEd.getText().toString(), mPwEd.getText().toString());
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1111 && resultCode == RESULT_OK) {
            // Hands both fields back under the email and pwd keys with RESULT_OK and closes, so
            // the launching screen receives the credentials.
            Intent intent = new Intent();
            intent.putExtra("email", mEmEd.getText().toString());
            intent.putExtra("pwd", mPwEd.getText().toString());
            setResult(RESULT_OK, intent);
            finish();

        }
    }
}
