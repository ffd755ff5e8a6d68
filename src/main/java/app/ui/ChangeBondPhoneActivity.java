/*
 * Runs a two-stage change of the bound phone number. First the current number, shown read-only, is
 * confirmed by an SMS code; then the screen takes a new number, checks it, and confirms it with a
 * second code. Clicking next asks the presenter to send a code, the presenter answers through
 * sendOldSmsResult or sendNewSmsResult, and those open the verification screen whose result comes
 * back in onActivityResult. mType holds the current stage and decides what the next and clear
 * buttons do. Once the new number is verified, a SimpleEvent(4) is posted on the default EventBus
 * and the screen closes.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordalix.hinotes.R;
import com.lordalix.hinotes.been.SimpleEvent;
import com.lordalix.hinotes.shell.ShellChangeBondActivity;
import com.lordalix.hinotes.shell.ShellPadChangeBondActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * 类说明：
 * 修改绑定手机号
 */
public class ChangeBondPhoneActivity extends BaseActivity<ChangeBondPresenter> implements SmsResultView, View.OnClickListener {
    public static final int REQUEST_CODE = 20220414;
    public static final int VERIFY_TYPE_OLD_PHONE = 202204141;
    public static final int VERIFY_TYPE_NEW_PHONE = 202204142;
    EditText mPhoneEd;
    TouchFadeView mClearPhoneBtn;
    TextView mVerifyText;
    LinearLayout mContentLayout;

    String mPhoneNum;
    int mType;

    @SuppressWarnings("unchecked")
    public static void startChangeBondActivityForResult(BaseActivity context, int type, String phone){
        Intent intent = new Intent(context, isPad()?ShellPadChangeBondActivity.class:ShellChangeBondActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("phone", phone);
        context.startActivityForResult(intent,REQUEST_CODE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_bond);
        progressDialog = new LoadingDialog2(this);
        mPhoneNum = getIntent().getStringExtra("phone");
        // A missing or empty number closes the screen, since the old-number stage sends its code
        // to this value.
        if (mPhoneNum == null || mPhoneNum.equals("")) {
            finish();
        }
        // Without a "type" extra, mType is 0, which matches neither stage constant, so the hint
        // shows and next runs the new-number checks.
        mType=getIntent().getIntExtra("type",0);
        mClearPhoneBtn=findViewById(R.id.stu_edit_clear_btn_IV);
        mPhoneEd=findViewById(R.id.phone_ET);
        mVerifyText = findViewById(R.id.verify_text);
        mContentLayout = findViewById(R.id.title_layout);
        if(isPad()){
            mContentLayout.setBackgroundResource(R.drawable.pad_bg_shape);
        }
        // In the old-number stage the field only displays the bound number, so editing is disabled
        // and the hint text is hidden.
        if(mType==VERIFY_TYPE_OLD_PHONE){
            mVerifyText.setVisibility(View.GONE);
            mPhoneEd.setEnabled(false);
        }else{
            mVerifyText.setVisibility(View.VISIBLE);
        }
        mPhoneEd.setText(mPhoneNum);
        findViewById(R.id.return_btn).setOnClickListener(this);
        findViewById(R.id.stu_edit_clear_btn_IV).setOnClickListener(this);
        findViewById(R.id.should_next_btn).setOnClickListener(this);


        mPhoneEd.addTextChangedListener(new InputTextWatcher(this, 0));


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The cases use the verify-type constants that were passed to SmsCodeNavigator when
        // verification started; any result other than RESULT_OK leaves the stage unchanged.
        switch (requestCode){
            case VERIFY_TYPE_OLD_PHONE:
                if(resultCode== Activity.RESULT_OK) {
                    // Moving to the new-number stage re-enables and empties the field so the user
                    // can type the replacement number.
                    mType = VERIFY_TYPE_NEW_PHONE;
                    mVerifyText.setVisibility(View.VISIBLE);
                    mPhoneEd.setEnabled(true);
                    mPhoneEd.setText("");
                }
                break;
            case VERIFY_TYPE_NEW_PHONE:
                if(resultCode == Activity.RESULT_OK){
                    EventBus.getDefault().post(new SimpleEvent(4));
                    finish();
                }
                break;
        }

    }

    @Override
    public void sendNewSmsResult(boolean success, String message) {
        if (success) {
            // The new number is read from the field again rather than kept, so it is whatever the
            // field holds when the presenter answers.
            SmsCodeNavigator.startVerifyChangBondSmsCodeActivityForResult(this,mPhoneEd.getText().toString(), VERIFY_TYPE_NEW_PHONE);
        } else {
            showToast(message);
        }
    }

    @Override
    public void sendOldSmsResult(boolean success, String message) {
        if (success) {
            SmsCodeNavigator.startVerifyChangBondSmsCodeActivityForResult(this, mPhoneNum, VERIFY_TYPE_OLD_PHONE);
        } else {
               showToast(message);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.return_btn:
                finish();
                break;
            case R.id.stu_edit_clear_btn_IV:
                if(mType==VERIFY_TYPE_NEW_PHONE){
                    mPhoneEd.setText("");
                }
                break;
            case R.id.should_next_btn:
                if(mType==VERIFY_TYPE_OLD_PHONE){
                    presenter.sendChangBondOldSms(mPhoneNum);
                }else{
                    // The trimmed input must be non-empty and exactly 11 characters: "12345678901"
                    // passes, while "123 4567 8901" is still 13 characters after trimming, because
                    // inner spaces stay, and gets the check-phone toast.
                    if(mPhoneEd.getText().toString().trim().equals("")){
                        showToast(getString(R.string.input_a_new_phone));
                    }else if(mPhoneEd.getText().toString().trim().length()!=11){
                        showToast(getString(R.string.please_check_phone));
                    }else
                        presenter.sendChangBondNewSms(mPhoneEd.getText().toString().trim());
                }
                break;
        }
    }

    @Override
    public ChangeBondPresenter initPresenter() {
        return new ChangeBondPresenter(this);
    }
}
