/*
 * Screen where a user enters an email to get a password-reset code. The send button checks that
 * the email is non-blank and matches EmailLoginActivity.EMAIL_MATCH, and it enforces a 60-second
 * gap since the stored GET_SMS_TIME. It then asks the presenter to send the code under a progress
 * dialog. On success, sendForgetPwdCodeResult records the send time and opens code verification,
 * and onActivityResult moves on to the reset screen or closes this one.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.lordalix.hinotes.R;
import com.lordalix.hinotes.shell.ShellForgetPwdActivity;
import com.lordalix.hinotes.shell.ShellPadForgetPwdActivity;
import com.lordalix.hinotes.util.cache.SPKey;
import com.lordalix.hinotes.util.cache.SPUtil;
import com.lordalix.hinotes.util.net.HiNoteNetService;

public class ForgetPwdActivity extends BaseActivity<ForgetPwdPresenter> implements View.OnClickListener, ForgetPwdView {


    EditText mEmEd;

    TouchFadeView mClearBtn;

    public static void startForgetActivity(Context context) {
        Intent forgetIntent = new Intent(context, BaseActivity.isPad() ? ShellPadForgetPwdActivity.class :  ShellForgetPwdActivity.class);
        context.startActivity(forgetIntent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1111:
                if (resultCode == RESULT_OK) {
                    // A successful result for request 1111 carries a token extra that starts the
                    // email reset screen.
                    ResetPasswordActivity.startEmailResetPwdActivity(this, data.getStringExtra("token"));
                }
                break;
            case 220711:
                if (resultCode == RESULT_OK) {
                    // A successful result for request 220711 closes this screen as well.
                    finish();
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_tv:
                finish();
                break;
            case R.id.send_code_btn:
                // Blank or whitespace-only input shows the empty-email message.
                if(mEmEd.getText().toString().trim().equals("")){
                    showToast(getString(R.string.change_pwd_em_empty));
                    return;
                }
                if(!mEmEd.getText().toString().matches(EmailLoginActivity.EMAIL_MATCH)){
                    showToast(getString(R.string.change_pwd_em_effect));
                    return;
                }
                // Example: a code sent 45,500 ms ago fails the 60,000 ms check, and 60 minus
                // 45,500 / 1000 (integer 45) shows 15 seconds left. With nothing stored, the
                // default of 0 lets the first send through.
                if(System.currentTimeMillis() - SPUtil.getLong(SPKey.GET_SMS_TIME, 0L) < 60000L){
                    showToast(String.format(getString(R.string.get_verify_code_after), "" + (int) (60 - (System.currentTimeMillis() - SPUtil.getLong(SPKey.GET_SMS_TIME, 0L)) / 1000L)));
                    return;
                }
                BasePresenter basePresenter = presenter;
                String email = mEmEd.getText().toString();
                ((ForgetPwdView) basePresenter.view).showProgressDialog(basePresenter.context.getString(R.string.sending_code));
                basePresenter.request(HiNoteNetService.getForeignApi().sendForgetPwdCode(email), new RequestResultObserver(basePresenter, 2));
                break;
            case R.id.clear_ed_btn:
                mEmEd.setText("");
                break;

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd);
        mEmEd = (EditText) findViewById(R.id.em_ed);
        mClearBtn = (TouchFadeView) findViewById(R.id.clear_ed_btn);
        findViewById(R.id.back_tv).setOnClickListener(this);
        findViewById(R.id.send_code_btn).setOnClickListener(this);
        findViewById(R.id.clear_ed_btn).setOnClickListener(this);
        mEmEd.addTextChangedListener(new TagTextWatcher(this,2));
    }

    @Override
    public ForgetPwdPresenter initPresenter() {
        return new ForgetPwdPresenter(this);
    }

    @Override
    public void sendForgetPwdCodeResult(boolean success, String errorInfo) {
        if(success){
            // Saving the time only on success means a failed send does not start the cooldown.
            SPUtil.putLong(SPKey.GET_SMS_TIME, System.currentTimeMillis());
            // Passes the typed email, an empty string and the tag forgetPwd to the verification
            // screen.
            VerifySmsCodeActivity.startVerifySmsCodeActivity(this, mEmEd.getText().toString(), "", "forgetPwd");
        }
    }
}
