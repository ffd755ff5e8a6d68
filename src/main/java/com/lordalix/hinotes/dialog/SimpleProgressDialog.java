/*
 * Shows a small fixed-size dialog with a single title line, so callers that hold it through the
 * HiProgressDialog interface can set the title and show or hide it; showProgress and
 * dismissProgress just forward to the dialog's own show and dismiss.
 */
package com.lordalix.hinotes.dialog;

import android.widget.TextView;

import com.lordalix.hinotes.R;
import com.lordalix.hinotes.activity.BaseActivity;
import com.lordalix.hinotes.widget.itf.HiProgressDialog;

public class SimpleProgressDialog extends BaseDialog implements HiProgressDialog {

    TextView mTitleText;

    public SimpleProgressDialog(BaseActivity activity) {
        super(activity);
        setContentView(R.layout.dialog_simple_progress);
        setScreenBaseOnMM(145, 150);
        mTitleText=findViewById(R.id.title_text);
    }

    @Override
    public void setTitle(String title) {
        mTitleText.setText(title);
    }

    @Override
    public void showProgress() {
        show();
    }

    @Override
    public void dismissProgress() {
        dismiss();
    }
}
