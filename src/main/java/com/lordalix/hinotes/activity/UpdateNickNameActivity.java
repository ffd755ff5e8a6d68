/*
 * Lets the signed-in user edit their nickname. The field is prefilled from MyApplication's stored
 * user info and capped at 15 characters, with a live remaining-characters counter and a clear
 * button. On confirm, non-empty text goes to the presenter together with the stored UserInfo. The
 * presenter answers through setUserInfoResult, which on success returns RESULT_OK to the activity
 * that called startUpdateActivityForResult.
 */
package com.lordalix.hinotes.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.BaseActivity;
import app.ui.LoadingDialog2;

import com.lordalix.hinotes.MyApplication;
import com.lordalix.hinotes.R;
import com.lordalix.hinotes.been.UserInfo;
import com.lordalix.hinotes.presenter.UpdateNickNamePresenter;
import com.lordalix.hinotes.shell.ShellPadUpdateNickNameActivity;
import com.lordalix.hinotes.shell.ShellUpdateNickNameActivity;
import com.lordalix.hinotes.util.InputUtil;
import com.lordalix.hinotes.view.UpdateNickNameView;
import com.lordalix.hinotes.widget.SimpleImageButton;

public class UpdateNickNameActivity extends BaseActivity<UpdateNickNamePresenter> implements UpdateNickNameView,View.OnClickListener{
    /**
     * Request code for this screen; UserCenterActivity compares it in onActivityResult before it
     * re-reads the user info.
     */
    public static final int REQUEST_CODE = 20220411;

    public EditText mNickNameEd;
    public TextView mCountText;
    public SimpleImageButton mClearBtn;
    LinearLayout mContentLayout;
    UserInfo mUserInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_nick_name);
        initView();


    }

    /**
     * The TextWatcher is attached before the stored nickname is set, so that initial setText also
     * runs through it: the counter and clear button start correct, and a stored name longer than
     * 15 characters is cut.
     */
    private void initView() {
        progressDialog=new LoadingDialog2(this);
        setStatusColor(Color.parseColor("#FFF5F5F6"), true);
        mNickNameEd=findViewById(R.id.nick_name_ed);
        mCountText=findViewById(R.id.count_text);
        findViewById(R.id.cancel_btn).setOnClickListener(this);
        findViewById(R.id.ok_text).setOnClickListener(this);
        mClearBtn=findViewById(R.id.clear_btn);
        mClearBtn.setOnClickListener(this);
        mContentLayout=findViewById(R.id.content_layout);
        // Tablets get a different background drawable on the content area.
        if (isPad()){
            mContentLayout.setBackgroundResource(R.drawable.bg_gray_radius_i);
        }
        mNickNameEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Nickname is limited to 15 characters; the counter shows how many remain
                if (editable.toString().length() > 15) {
                    // Calling setText inside afterTextChanged fires the watcher again with the cut
                    // text, which then takes the else branch. For example, pasting 18 characters
                    // keeps the first 15 and shows 0.
                    mNickNameEd.setText(editable.toString().substring(0, 15));
                    // setText puts the cursor back at the start, so it is moved to the end of the
                    // text.
                    mNickNameEd.setSelection(mNickNameEd.getText().toString().length());
                    mCountText.setText(15 - mNickNameEd.getText().toString().length() + "");
                } else {

                    mCountText.setText(15 - mNickNameEd.getText().toString().length() + "");
                }
                // The clear button shows only while the field holds text.
                if (editable.length() == 0) {
                    mClearBtn.setVisibility(View.GONE);
                } else {
                    mClearBtn.setVisibility(View.VISIBLE);
                }
            }
        });

        // Kept so that the confirm handler can pass this same object to the presenter.
        mUserInfo=MyApplication.getUSERINFO();
        mNickNameEd.setText(mUserInfo.getNickName());
    }

    @Override
    public UpdateNickNamePresenter initPresenter() {
        return new UpdateNickNamePresenter(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.cancel_btn:
                finish();
                break;
            case R.id.clear_btn:
                mNickNameEd.setText("");
                break;
            case R.id.ok_text:
                String str=mNickNameEd.getText().toString();
                // Only the exact empty string is rejected; any other text is sent as typed.
                if (str.equals("")){
                    showToast(getString(R.string.name_can_not_be_empty));
                    return;
                }
                // The outcome comes back asynchronously through setUserInfoResult.
                presenter.setDefUserInfo(mUserInfo,str);
                break;
        }
    }

    /**
     * Opens the phone or pad shell screen with REQUEST_CODE, so the result is delivered to the
     * given activity's onActivityResult.
     */
    public static void startUpdateActivityForResult(BaseActivity activity){
        activity.startActivityForResult(new Intent(activity,isPad() ? ShellPadUpdateNickNameActivity.class: ShellUpdateNickNameActivity.class),REQUEST_CODE);
    }

    @Override
    public void setUserInfoResult(boolean result, String msg) {
        // Only success is acted on here: it sets RESULT_OK and closes the screen, and on failure
        // the screen stays open.
        if (result){
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onPause() {
        // Calls InputUtil.showInputEnable with false for the nickname field before the pause is
        // passed on.
        InputUtil.showInputEnable(this,false,mNickNameEd);
        super.onPause();
    }
}
