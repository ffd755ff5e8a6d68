/*
 * Runs a two-step password entry in which the first finished input is stored in pwd and switches
 * the tip and button labels into a confirm step, and a second input is kept in pwdII only while it
 * equals pwd. The cancel button reads its own label to decide what to do: in the confirm step it
 * goes back to the first step, otherwise it notifies the close listener and dismisses. The OK
 * button passes the confirmed password to OnPwdInputListener once both entries match. show(int)
 * clears both entries and the labels and picks the tip wording from the type, so callers use it
 * rather than plain show().
 */
package com.lordalix.hinotes.dialog;

import android.view.View;
import android.widget.TextView;

import com.lordalix.hinotes.R;
import com.lordalix.hinotes.activity.BaseActivity;
import com.lordalix.hinotes.widget.SplitEditTextView;
import com.lordalix.hinotes.widget.itf.OnInputListener;

//密码设置弹窗
public class PwdSetDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Mode values for show(int); they only change which tip strings appear in each step.
     */
    public static final int FORGET_PWD = 1;
    public static final int RESET_PWD = 2;

    TextView mCancelText, mOkText, mTipText;
    SplitEditTextView mPwdEd;
    /**
     * pwd is null until a first entry is finished; pwdII is non-null only after a confirmation
     * that matched pwd.
     */
    String pwd, pwdII;
    OnPwdInputListener onPwdInputListener;
    View.OnClickListener onUserCloseListener;
    /**
     * Stays RESET_PWD until show(int) sets it.
     */
    int type = RESET_PWD;

    public PwdSetDialog(BaseActivity act) {
        super(act);
        setContentView(R.layout.dialog_pwd_set);
        setScreenBaseOnMM(259, 195);
        initView();
    }

    public void initView() {
        mPwdEd = findViewById(R.id.pwd_ed);
        mTipText = findViewById(R.id.tip_text);
        mCancelText = findViewById(R.id.cancel_btn);
        mOkText = findViewById(R.id.ok_btn);
        // Back presses do not dismiss, so the user leaves through the cancel button's handler.
        this.setCancelable(false);
        mPwdEd.setOnInputListener(new OnInputListener() {
            @Override
            public void onInputFinished(String content) {
                // A null pwd marks the first step; e.g. entering 1234 stores it, then 1234 again
                // sets pwdII, while 1243 clears pwdII and the field and shows the mismatch toast.
                if (pwd == null) {
                    pwd = content;
                    if (type == RESET_PWD) {
                        mTipText.setText(activity.getResources().getString(R.string.set_pwd_tip2));
                    } else if (type == FORGET_PWD) {
                        mTipText.setText(activity.getString(R.string.enter_pwd_again));
                    }
                    mCancelText.setText(activity.getResources().getString(R.string.backward));
                    mOkText.setText(activity.getResources().getString(R.string.yes));
                    // Clearing the field lets the same widget take the confirmation entry.
                    mPwdEd.setText("");
                } else {
                    pwdII = content;
                    if (!pwd.equals(pwdII)) {
                        pwdII = null;
                        mPwdEd.setText("");
                        activity.showToast(activity.getString(R.string.pwd_not_match_2));
                    }
                }
            }
        });
        mCancelText.setOnClickListener(this);
        mOkText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_btn:
                // The label text doubles as the step marker: the backward label means the confirm
                // step and the cancel label means the first step, so these two strings must differ
                // for the branches to be told apart.
                if (mCancelText.getText().toString().equals(activity.getResources().getString(R.string.backward))) {
                    // Dropping the first entry makes the next finished input count as step one
                    // again.
                    pwd = null;
                    if (type == RESET_PWD) {
                        mTipText.setText(activity.getResources().getString(R.string.set_pwd_tip));
                    } else if (type == FORGET_PWD) {
                        mTipText.setText(activity.getString(R.string.enter_new_pwd));
                    }
                    mCancelText.setText(activity.getResources().getString(R.string.cancel));
                    mOkText.setText(activity.getResources().getString(R.string.next));
                    mPwdEd.setText("");
                } else if (mCancelText.getText().toString().equals(activity.getResources().getString(R.string.cancel))) {
                    if (onUserCloseListener != null) {
                        onUserCloseListener.onClick(v);
                    }
                    // The close listener runs before the dialog is dismissed.
                    dismiss();
                }
                break;
            case R.id.ok_btn:
                // The listener is called only when both entries exist and are equal; this branch
                // does not dismiss the dialog.
                if (onPwdInputListener != null && pwdII != null && pwd != null && pwdII.equals(pwd)) {
                    onPwdInputListener.onPwdInput(pwdII);
                } else if (pwdII != null && pwd != null && !pwdII.equals(pwd)) {
                    pwdII = null;
                    mPwdEd.setText("");
                    activity.showToast(activity.getString(R.string.pwd_not_match_2));
                }
                break;
        }
    }

    public void setOnPwdInputListener(OnPwdInputListener onPwdInputListener) {
        this.onPwdInputListener = onPwdInputListener;
    }

    public void setOnUserCloseListener(View.OnClickListener onUserCloseListener) {
        this.onUserCloseListener = onUserCloseListener;
    }

    /**
     * Every show resets both entries, the labels and the field; any type other than RESET_PWD gets
     * the new-password tip in step one.
     */
    public void show(int type) {
        this.type = type;
        mCancelText.setText(activity.getResources().getString(R.string.cancel));
        mOkText.setText(activity.getResources().getString(R.string.next));
        mPwdEd.setText("");
        pwd = null;
        pwdII = null;
        if (type == RESET_PWD) {
            mTipText.setText(activity.getResources().getString(R.string.set_pwd_tip));
        } else {
            mTipText.setText(activity.getString(R.string.enter_new_pwd));
        }
        show();

    }

    public interface OnPwdInputListener {
        void onPwdInput(String pwd);
    }
}
