/*
 * Lets the user set a new password, using a token handed in through the launching Intent.
 * startEmailResetPwdActivity stores the token under the "token" extra, and onCreate reads it back
 * and wires every view before any click can arrive, because onClick relies on the fields it fills.
 * Each eye button flips its field between masked and plain text without moving the cursor. The
 * reset button checks both fields against EmailRegisterLauncher.MATCHES and against each other,
 * and only then does the presenter send the token and the new password.
 */
package app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lordalix.hinotes.shell.ShellEmailResetPwdActivity;
import com.lordalix.hinotes.shell.ShellPadEmailResetPwdActivity;
import com.lordalix.hinotes.util.net.HiNoteNetService;

public class ResetPasswordActivity extends BaseActivity<ResetPasswordPresenter> implements ResetPasswordView, View.OnClickListener {

    TextView mErrorPwdText;

    EditText mPwd1Ed;

    EditText mPwd2Ed;

    TouchFadeView mShowPwd1Btn;

    TouchFadeView mShowPwd2Btn;

    String mToken;

    boolean isShowPwd1 = false;

    boolean isShowPwd2 = false;

    /**
     * Picks the tablet shell class when BaseActivity.isPad() is true and the phone one otherwise;
     * the outcome comes back to the caller under request code 220711.
     */
    public static void startEmailResetPwdActivity(BaseActivity baseActivity, String str) {
        boolean isPad = BaseActivity.isPad();
        Class cls = ShellEmailResetPwdActivity.class;
        if (isPad) {
            cls = ShellPadEmailResetPwdActivity.class;
        }
        Intent intent = new Intent(baseActivity, (Class<?>) cls);
        intent.putExtra("token", str);
        baseActivity.startActivityForResult(intent, 220711);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btnBack) {
            finish();
            return;
        }
        // Every id other than back and reset arrives here; ids matching neither eye button are
        // ignored.
        if (id != R.id.resetBtn) {
            if (id == R.id.showPwdBtn1) {
                if (!this.isShowPwd1) {
                    // Changing the transformation method moves the cursor, so its position is read
                    // first and restored afterwards, falling back to 0 if it lies beyond the text.
                    int selectionStart = this.mPwd1Ed.getSelectionStart();
                    this.mPwd1Ed.setTransformationMethod(null);
                    EditText editText = this.mPwd1Ed;
                    if (selectionStart > editText.getText().length()) {
                        selectionStart = 0;
                    }
                    editText.setSelection(selectionStart);
                    // The drawable and isShowPwd1 must flip together, since the flag alone decides
                    // the next toggle direction.
                    this.mShowPwd1Btn.setBackgroundResource(R.drawable.pwd_eye_open);
                    this.isShowPwd1 = true;
                    return;
                }
                int selectionStart2 = this.mPwd1Ed.getSelectionStart();
                this.mPwd1Ed.setTransformationMethod(new PasswordTransformationMethod());
                EditText editText2 = this.mPwd1Ed;
                if (selectionStart2 > editText2.getText().length()) {
                    selectionStart2 = 0;
                }
                editText2.setSelection(selectionStart2);
                this.mShowPwd1Btn.setBackgroundResource(R.drawable.pwd_eye_close);
                this.isShowPwd1 = false;
                return;
            } else if (id == R.id.showPwdBtn2) {
                if (!this.isShowPwd2) {
                    int selectionStart3 = this.mPwd2Ed.getSelectionStart();
                    this.mPwd2Ed.setTransformationMethod(null);
                    EditText editText3 = this.mPwd2Ed;
                    if (selectionStart3 > editText3.getText().length()) {
                        selectionStart3 = 0;
                    }
                    editText3.setSelection(selectionStart3);
                    this.mShowPwd2Btn.setBackgroundResource(R.drawable.pwd_eye_open);
                    this.isShowPwd2 = true;
                    return;
                }
                int selectionStart4 = this.mPwd2Ed.getSelectionStart();
                this.mPwd2Ed.setTransformationMethod(new PasswordTransformationMethod());
                EditText editText4 = this.mPwd2Ed;
                if (selectionStart4 > editText4.getText().length()) {
                    selectionStart4 = 0;
                }
                editText4.setSelection(selectionStart4);
                this.mShowPwd2Btn.setBackgroundResource(R.drawable.pwd_eye_close);
                this.isShowPwd2 = false;
                return;
            } else {
                return;
            }
        }
        // Both fields must match the shared pattern before equality is checked, so a malformed
        // first field is reported ahead of a mismatch; equality compares the trimmed text.
        if (!this.mPwd1Ed.getText().toString().matches(EmailRegisterLauncher.MATCHES)) {
            showToast(getString(R.string.error_pwd));
        } else if (!this.mPwd2Ed.getText().toString().matches(EmailRegisterLauncher.MATCHES)) {
            showToast(getString(R.string.error_pwd));
        } else if (!this.mPwd1Ed.getText().toString().trim().equals(this.mPwd2Ed.getText().toString().trim())) {
            showToast(getString(R.string.password_and_check_password_do_not_match));
        } else {
            ResetPasswordPresenter resetPasswordPresenter = this.presenter;
            String str = this.mToken;
            String obj = this.mPwd1Ed.getText().toString();
            ((ResetPasswordView) resetPasswordPresenter.view).showProgressDialog(resetPasswordPresenter.activity.getString(R.string.loading));
            resetPasswordPresenter.subscribe(HiNoteNetService.getForeignApi().resetPwd(str, obj), new RequestResultObserver(resetPasswordPresenter, 1));
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_reset_password);
        // Null when the activity was started without the "token" extra.
        this.mToken = getIntent().getStringExtra("token");
        // progressDialog is set here, before any click can trigger showProgressDialog.
        this.progressDialog = new LoadingDialog2(this);
        this.mPwd1Ed = (EditText) findViewById(R.id.pwd);
        this.mPwd2Ed = (EditText) findViewById(R.id.checkPwd);
        this.mShowPwd1Btn = (TouchFadeView) findViewById(R.id.showPwdBtn1);
        this.mShowPwd2Btn = (TouchFadeView) findViewById(R.id.showPwdBtn2);
        this.mErrorPwdText = (TextView) findViewById(R.id.errorPwdText);
        findViewById(R.id.btnBack).setOnClickListener(this);
        findViewById(R.id.showPwdBtn1).setOnClickListener(this);
        findViewById(R.id.showPwdBtn2).setOnClickListener(this);
        findViewById(R.id.resetBtn).setOnClickListener(this);
        // The 0 or 1 argument tells the shared watcher and focus-listener classes whether they
        // serve the first or the second field.
        this.mPwd1Ed.addTextChangedListener(new PasswordTextWatcher(this, 0));
        this.mPwd2Ed.addTextChangedListener(new PasswordTextWatcher(this, 1));
        // Both fields start masked, matching isShowPwd1 and isShowPwd2 starting out false.
        this.mPwd1Ed.setTransformationMethod(new PasswordTransformationMethod());
        this.mPwd1Ed.setOnFocusChangeListener(new PasswordFocusListener(this, 0));
        this.mPwd2Ed.setTransformationMethod(new PasswordTransformationMethod());
        this.mPwd2Ed.setOnFocusChangeListener(new PasswordFocusListener(this, 1));
    }

    @Override
    public ResetPasswordPresenter initPresenter() {
        return new ResetPasswordPresenter(this);
    }
}
