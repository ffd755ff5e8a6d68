/*
 * Runs the two-step phone rebinding flow: the currently bound number is verified first, then a new
 * one. The caller passes the number and the starting step as intent extras. Tapping the SMS button
 * asks the ChangeBondPresenter to send a code, and the presenter answers through sendOldSmsResult
 * or sendNewSmsResult. On success the verify-code screen opens, and its result in onActivityResult
 * either moves this screen from the old-phone step to the new-phone step, reusing the same views,
 * or posts an event and closes. mType holds the current step and decides what each click does.
 */
package com.lordalix.hinotes.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordalix.hinotes.R;
import com.lordalix.hinotes.activity.pad.PadChangeBondActivity;
import com.lordalix.hinotes.been.SimpleEvent;
import com.lordalix.hinotes.dialog.SimpleProgressDialog;
import com.lordalix.hinotes.presenter.ChangeBondPresenter;
import com.lordalix.hinotes.view.ChangeBondView;
import com.lordalix.hinotes.widget.SimpleImageButton;

import org.greenrobot.eventbus.EventBus;

public class ChangeBondActivity extends BaseActivity<ChangeBondPresenter> implements ChangeBondView, View.OnClickListener {

    /**
     * Request code the caller should match when this screen is started through
     * startChangeBondActivityForResult.
     */
    public static final int REQUEST_CODE = 20220414;

    /**
     * Step values carried in the "type" extra; onActivityResult also matches them against request
     * codes coming back from the verify-code screen.
     */
    public static final int VERIFY_TYPE_OLD_PHONE = 202204141;
    public static final int VERIFY_TYPE_NEW_PHONE = 202204142;


    SimpleImageButton mClearPhoneBtn;
    EditText mPhoneEd;
    TextView mVerifyText;

    LinearLayout mContentLayout;

    /**
     * Number from the "phone" extra; in the old-phone step this value, not the field text, is sent
     * to the presenter.
     */
    String mPhoneNum ;
    /**
     * Stays 0 if the extra is absent; most checks only test for VERIFY_TYPE_OLD_PHONE, so 0
     * follows the new-phone paths, except the clear button, which needs VERIFY_TYPE_NEW_PHONE
     * exactly.
     */
    int mType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_bond);
        initView();
    }

    private void initView() {
        progressDialog = new SimpleProgressDialog(this);

        mPhoneNum = getIntent().getStringExtra("phone");
        // A null or empty number ends the screen, since both steps need it.
        if(mPhoneNum == null || mPhoneNum.equals("")){
            finish();
        }
        mType = getIntent().getIntExtra("type",0);
        mClearPhoneBtn = findViewById(R.id.clear_phone_btn);
        mPhoneEd = findViewById(R.id.phone_ed);
        mVerifyText = findViewById(R.id.verify_type_text);
        mContentLayout = findViewById(R.id.content_layout);


        if(isPad()){
            mContentLayout.setBackgroundResource(R.drawable.bg_gray_radius_i);
        }

        // In the old-phone step the number is shown read-only and the verify hint is hidden.
        if(mType == VERIFY_TYPE_OLD_PHONE){
            mVerifyText.setVisibility(View.GONE);
            mPhoneEd.setEnabled(false);
        }
        else{
            mVerifyText.setVisibility(View.VISIBLE);
        }

        mPhoneEd.setText(mPhoneNum);

        findViewById(R.id.cancel_btn).setOnClickListener(this);
        mClearPhoneBtn.setOnClickListener(this);
        findViewById(R.id.get_sms_btn).setOnClickListener(this);
        // The clear button is shown only while the field has text; the watcher is attached after
        // the setText above, so that first text does not trigger it.
        mPhoneEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(s.length() > 0){
                    mClearPhoneBtn.setVisibility(View.VISIBLE);
                }
                else{
                    mClearPhoneBtn.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public ChangeBondPresenter initPresenter() {
        return new ChangeBondPresenter(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.cancel_btn:
                finish();
                break;


            case R.id.clear_phone_btn:
                // Clearing works only in the new-phone step, so the old number cannot be wiped.
                if(mType == VERIFY_TYPE_NEW_PHONE){
                    mPhoneEd.setText("");
                }
                break;
            case R.id.get_sms_btn:
                if(mType == VERIFY_TYPE_OLD_PHONE){
                    presenter.sendOldPhoneVerifyCode(mPhoneNum);
                }
                else{
                    // The new number is checked after trimming: empty gives one tip, and any
                    // length other than 11 gives another. For example " 1380013800 " trims to 10
                    // characters and is rejected. Only the length is checked, not the characters.
                    if(mPhoneEd.getText().toString().trim().equals("")){
                        showToast(getString(R.string.input_phone_on_first));
                    }
                    else if(mPhoneEd.getText().toString().trim().length() != 11){
                        showToast(getString(R.string.avalid_phone_number_tip));
                    }
                    else{

                        presenter.sendNewPhoneVerifyCode(mPhoneEd.getText().toString().trim());
                    }
                }
                break;

        }
    }


    /**
     * Opens the pad variant on tablets; type should be one of the VERIFY_TYPE constants, and an
     * empty phone makes the screen close itself.
     */
    public static void startChangeBondActivityForResult(BaseActivity activity,int type,String phone) {
        Intent intent = new Intent(activity, isPad()?PadChangeBondActivity.class : ChangeBondActivity.class);
        intent.putExtra("type",type);
        intent.putExtra("phone",phone);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }


    @Override
    public void sendOldSmsResult(boolean isOk, String msg) {
        if(isOk){
            VerifyChangBondSmsCodeActivity.startVerifyChangBondSmsCodeActivityForResult(ChangeBondActivity.this,
                    mPhoneNum,VERIFY_TYPE_OLD_PHONE);
        }
        else{
            showToast(msg);
        }
    }

    @Override
    public void sendNewSmsResult(boolean isOk, String msg) {
        if(isOk){
            VerifyChangBondSmsCodeActivity.startVerifyChangBondSmsCodeActivityForResult(ChangeBondActivity.this,
                    mPhoneEd.getText().toString(),VERIFY_TYPE_NEW_PHONE);
        }
        else{
            showToast(msg);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Old-phone success switches this screen into the new-phone step in place: hint shown,
        // field editable and emptied. Any other result code leaves the step unchanged.
        switch (requestCode){
            case VERIFY_TYPE_OLD_PHONE:
                if(resultCode == RESULT_OK){
                    mType = VERIFY_TYPE_NEW_PHONE;
                    mVerifyText.setVisibility(View.VISIBLE);
                    mPhoneEd.setEnabled(true);
                    mPhoneEd.setText("");
                }
                break;

            case VERIFY_TYPE_NEW_PHONE:
                if(resultCode == RESULT_OK){
                    // New-phone success posts a SimpleEvent carrying 4 on the default EventBus
                    // before finishing.
                    EventBus.getDefault().post(new SimpleEvent<>(4));
                    finish();
                }
                break;

        }
    }
}
