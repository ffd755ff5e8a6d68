/*
 * Lets the user choose and confirm a new password after a reset by email, then hands it to the
 * presenter together with the token from the launching intent. startEmailResetPwdActivity starts
 * either this screen or the pad screen for a result and passes the token. onCreate calls initView,
 * which reads the token, binds the views and adds the listeners. Both password fields start
 * masked, and each has a show/hide button that appears only while the field has text. The Next
 * button checks the format of both entries and that they match before it calls presenter.resetPwd.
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

import com.lordalix.hinotes.R;
import com.lordalix.hinotes.activity.pad.PadEmailResetPwdActivity;
import com.lordalix.hinotes.dialog.SimpleProgressDialog;
import com.lordalix.hinotes.presenter.EmailResetPwdPresenter;
import com.lordalix.hinotes.view.EmailResetPwdView;
import com.lordalix.hinotes.widget.SimpleImageButton;

public class EmailResetPwdActivity extends BaseActivity<EmailResetPwdPresenter>
    implements EmailResetPwdView, View.OnClickListener {

  /**
   * Read from the "token" intent extra in initView and passed unchanged to presenter.resetPwd. It
   * is null if the extra is missing.
   */
  String mToken;

  EditText mPwd1Ed;
  EditText mPwd2Ed;
  SimpleImageButton mShowPwd1Btn;
  SimpleImageButton mShowPwd2Btn;
  TextView mErrorPwdText;

  /**
   * True while the matching field shows plain text. Both start false because initView masks both
   * fields with PasswordTransformationMethod.
   */
  boolean isShowPwd1 = false;
  boolean isShowPwd2 = false;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_email_reset_pwd);

    initView();
  }

  private void initView() {
    mToken = getIntent().getStringExtra("token");
    progressDialog = new SimpleProgressDialog(this);

    mPwd1Ed = findViewById(R.id.pwd1_ed);
    mPwd2Ed = findViewById(R.id.pw2_ed);
    mShowPwd1Btn = findViewById(R.id.show_pwd1_btn);
    mShowPwd2Btn = findViewById(R.id.show_pwd2_btn);
    mErrorPwdText = findViewById(R.id.error_pwd_text);

    findViewById(R.id.cancel_btn).setOnClickListener(this);
    findViewById(R.id.show_pwd1_btn).setOnClickListener(this);
    findViewById(R.id.show_pwd2_btn).setOnClickListener(this);
    findViewById(R.id.next_btn).setOnClickListener(this);
    mPwd1Ed.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        // Keeps the show/hide button visible only while the field has text. Visibility is checked
        // first, so setVisibility runs only on a GONE/VISIBLE change. Clearing the field hides the
        // button again.
        if (s.length() > 0) {
          if (mShowPwd1Btn.getVisibility() == View.GONE) {
            mShowPwd1Btn.setVisibility(View.VISIBLE);
          }
        } else {
          if (mShowPwd1Btn.getVisibility() == View.VISIBLE) {
            mShowPwd1Btn.setVisibility(View.GONE);
          }
        }
      }
    });
    mPwd2Ed.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        if (s.length() > 0) {
          if (mShowPwd2Btn.getVisibility() == View.GONE) {
            mShowPwd2Btn.setVisibility(View.VISIBLE);
          }
        } else {
          if (mShowPwd2Btn.getVisibility() == View.VISIBLE) {
            mShowPwd2Btn.setVisibility(View.GONE);
          }
        }
      }
    });

    mPwd1Ed.setTransformationMethod(new PasswordTransformationMethod());
    mPwd1Ed.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        // Runs only when focus leaves the field. The condition reduces to "non-empty and the
        // trimmed text fails EmailRegisterActivity.MATCHES", so an empty field gives no toast.
        if (!hasFocus) {
          boolean matches = mPwd1Ed.getText().toString().trim().matches(EmailRegisterActivity.MATCHES);
          if ((mPwd1Ed.getText().toString().length() <= 0 || !matches)
              && mPwd1Ed.getText().toString().length() > 0
          ) {

            showToast(getString(R.string.pwd_tip));
          }
        }
      }
    });

    mPwd2Ed.setTransformationMethod(new PasswordTransformationMethod());
    mPwd2Ed.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
          boolean matches = mPwd2Ed.getText().toString().trim().matches(EmailRegisterActivity.MATCHES);
          if ((mPwd2Ed.getText().toString().length() <= 0 || !matches)
              && mPwd2Ed.getText().toString().length() > 0
          ) {
            showToast(getString(R.string.pwd_tip));
          }
        }
      }
    });
  }

  @Override
  public EmailResetPwdPresenter initPresenter() {
    return new EmailResetPwdPresenter(this);
  }

  public static void startEmailResetPwdActivity(BaseActivity activity, String token) {
    // Pads get PadEmailResetPwdActivity and other devices get this class. The token travels as the
    // "token" extra, and the caller sees request code 220711 in its result callback.
    Intent intent = new Intent(activity, BaseActivity.isPad() ? PadEmailResetPwdActivity.class : EmailResetPwdActivity.class);
    intent.putExtra("token", token);
    activity.startActivityForResult(intent, 220711);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.cancel_btn:
        finish();
        break;
      case R.id.next_btn:
        // The checks run in order: first entry format, second entry format, then equality. The
        // first failure shows a toast and returns before the presenter is called. The format
        // checks use the raw text, the equality check compares trimmed text, and the raw first
        // entry is what gets sent.
        if (!mPwd1Ed.getText().toString().matches(EmailRegisterActivity.MATCHES)) {
          showToast(getString(R.string.pwd_tip));
          return;
        }
        if (!mPwd2Ed.getText().toString().matches(EmailRegisterActivity.MATCHES)) {
          showToast(getString(R.string.pwd_tip));
          return;
        }
        if (!mPwd1Ed.getText().toString().trim().equals(mPwd2Ed.getText().toString().trim())) {
          showToast(getString(R.string.pwd_not_match_i));
          return;
        }
        presenter.resetPwd(mToken, mPwd1Ed.getText().toString());
        break;
      case R.id.show_pwd1_btn:
        if (!isShowPwd1) {
          // Saves the cursor position so it can be restored after the transformation method is
          // swapped. The position falls back to 0 if it lies beyond the text length.
          int position = mPwd1Ed.getSelectionStart();
          mPwd1Ed.setTransformationMethod(null);
          mPwd1Ed.setSelection(position <= mPwd1Ed.getText().length() ? position : 0);
          // icon_show marks the plain-text state and icon_dismiss marks the masked state.
          mShowPwd1Btn.setBackgroundResource(R.drawable.icon_show);
          isShowPwd1 = true;
        } else {
          int position = mPwd1Ed.getSelectionStart();
          mPwd1Ed.setTransformationMethod(new PasswordTransformationMethod());
          mPwd1Ed.setSelection(position <= mPwd1Ed.getText().length() ? position : 0);
          mShowPwd1Btn.setBackgroundResource(R.drawable.icon_dismiss);
          isShowPwd1 = false;
        }
        break;
      case R.id.show_pwd2_btn:
        if (!isShowPwd2) {
          int position = mPwd2Ed.getSelectionStart();
          mPwd2Ed.setTransformationMethod(null);
          mPwd2Ed.setSelection(position <= mPwd2Ed.getText().length() ? position : 0);
          mShowPwd2Btn.setBackgroundResource(R.drawable.icon_show);
          isShowPwd2 = true;
        } else {
          int position = mPwd2Ed.getSelectionStart();
          mPwd2Ed.setTransformationMethod(new PasswordTransformationMethod());
          mPwd2Ed.setSelection(position <= mPwd2Ed.getText().length() ? position : 0);
          mShowPwd2Btn.setBackgroundResource(R.drawable.icon_dismiss);
          isShowPwd2 = false;
        }
        break;
    }
  }


}
