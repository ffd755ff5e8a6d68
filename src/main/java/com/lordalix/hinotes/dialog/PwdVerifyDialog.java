/*
 * Shows a password field that callers read through getPwdEd() and annotate through the tip and
 * forget-text accessors and the tip colour setters; no checking of the password happens in this
 * class. show() does nothing if the activity is finishing; otherwise it clears the field and,
 * after an 800 millisecond pause on a background thread, posts back to the UI thread to focus the
 * field and ask the input method to show the keyboard. The close button dismisses first and then
 * notifies the optional close listener.
 */
package com.lordalix.hinotes.dialog;

import android.graphics.Color;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.lordalix.hinotes.R;
import com.lordalix.hinotes.activity.BaseActivity;
import com.lordalix.hinotes.widget.SimpleImageButton;
import com.lordalix.hinotes.widget.SplitEditTextView;

//PWD输入验证dialog
public class PwdVerifyDialog extends BaseDialog implements View.OnClickListener {
    SplitEditTextView mPwdEd;
    TextView mTipText, mTitleText, mForgetText;
    SimpleImageButton mCloseBtn;
    View.OnClickListener onUserCloseListener;

    public PwdVerifyDialog(BaseActivity act) {
        super(act);
        setContentView(R.layout.dialog_pwd_verify);
        setScreenBaseOnMM(259, 119);
        // The dialog cannot be cancelled with Back, so the close button is the user's way out.
        setCancelable(false);
        initView();
    }

    private void initView() {
        mPwdEd = getContentView().findViewById(R.id.pwd_ed);
        mTipText = findViewById(R.id.tip_text);
        mTitleText = findViewById(R.id.title_text);
        mForgetText = findViewById(R.id.forget_pwd);
        getContentView().findViewById(R.id.close_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_btn:
                dismiss();
                if (onUserCloseListener != null) {
                    onUserCloseListener.onClick(v);
                }
                break;
        }
    }

    public SplitEditTextView getPwdEd() {
        return mPwdEd;
    }

    public void setTitle(String title) {
        mTitleText.setText(title);
    }

    @Override
    public void show() {
        // Skipping here avoids attaching a dialog window to an activity that is being torn down.
        if (activity.isFinishing()) {
            return;
        }
        super.show();
        mPwdEd.setText("");
        // The pause runs off the UI thread so show() returns at once; the focus and keyboard calls
        // go back through runOnUiThread because views may only be touched on that thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.currentThread().sleep(800);
                } catch (InterruptedException e) {
                    // If the pause is interrupted, the trace is printed and the keyboard request
                    // still follows straight away.
                    e.printStackTrace();
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mPwdEd.setFocusable(true);
                        mPwdEd.requestFocus();
                        InputMethodManager inputMethodManager = (InputMethodManager)
                                activity.getSystemService(activity.INPUT_METHOD_SERVICE);
                        inputMethodManager.showSoftInput(mPwdEd, 1);
                    }
                });
            }
        }).start();

    }

    public TextView getTipText() {
        return mTipText;
    }

    /**
     * These two setters only change the tip colour; the tip wording is set by callers through
     * getTipText().
     */
    public void setGrayTipText() {
        mTipText.setTextColor(Color.parseColor("#59606A"));
    }

    public void setRedTipText() {
        mTipText.setTextColor(Color.parseColor("#FF596A"));
    }

    public void setOnUserCloseListener(View.OnClickListener onUserCloseListener) {
        this.onUserCloseListener = onUserCloseListener;
    }

    public TextView getForgetText() {
        return mForgetText;
    }
}
