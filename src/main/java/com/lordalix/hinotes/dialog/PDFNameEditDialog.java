/*
 * Edits a name in a text field, capping it at 100 characters with a live "n/100" counter and a
 * clear button shown only while text exists. The dialog does not handle OK itself: callers attach
 * a listener through setOkListener and read the text through getNameEd. When the host is an
 * ImpActivity whose reported keyboard height is above zero, three paths hide the soft keyboard and
 * clear focus from the field: tapping the content area, cancelling, and any dismissal.
 */
package com.lordalix.hinotes.dialog;

import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.ui.BaseActivity;
import app.ui.ProgressDialog;

import com.lordalix.hinotes.MyApplication;
import com.lordalix.hinotes.R;
import com.lordalix.hinotes.activity.ImpActivity;
import com.lordalix.hinotes.util.DimeUtil;
import com.lordalix.hinotes.util.InputUtil;
import com.lordalix.hinotes.util.WindowUtil;
import com.lordalix.hinotes.widget.SimpleImageButton;

public class PDFNameEditDialog extends ProgressDialog implements View.OnClickListener {
    EditText mNameEd;
    SimpleImageButton mClearBtn;
    TextView mCountText;

    public PDFNameEditDialog(BaseActivity activity) {
        super(activity);
        setContentView(R.layout.dialog_pdf_name_edit);
        // Pads get a fixed dp size and a rounded background; other devices get a height of the
        // window height minus 80dp and a bottom style.
        if (MyApplication.isPad()) {
            getDecorView2().setBackgroundResource(R.drawable.bg_gray_radius_i);
            setSizeDp(523.0f, 701.0f);
        } else {
            setSizePx(-1, (int) (WindowUtil.WINDOW_HEIGHT - DimeUtil.getDpSize(80)));
            applyBottomStyle();
        }
        initView();
        // Tapping empty content only closes an open keyboard and leaves the dialog showing; unlike
        // the other two hide calls, this one passes null instead of the field.
        findViewById(R.id.content_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PDFNameEditDialog.this.activity instanceof ImpActivity) {
                    if (((ImpActivity) PDFNameEditDialog.this.activity).getKeyHeight() > 0) {
                        InputUtil.showInputEnable(PDFNameEditDialog.this.activity, false, null);
                        mNameEd.clearFocus();
                    }
                }
            }
        });
    }

    private void initView() {
        mNameEd = (EditText) findViewById(R.id.name_ed);
        mClearBtn = (SimpleImageButton) findViewById(R.id.clear_btn);
        mCountText = (TextView) findViewById(R.id.count_text);
        mNameEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text beyond 100 characters is cut back to the first 100, so pasting 105
                // characters keeps 100, moves the cursor to the end and shows "100/100". The
                // setText call re-enters this watcher with 100 characters, which then takes the
                // else branch.
                if (s.toString().length() > 100) {
                    mNameEd.setText(s.toString().substring(0, 100));
                    mNameEd.setSelection(mNameEd.getText().toString().length());
                    mCountText.setText(mNameEd.getText().toString().length() + "/100");
                } else {
                    mCountText.setText(mNameEd.getText().toString().length() + "/100");
                }
                // Clearing the field through the clear button lands here with length 0, which
                // hides that button again.
                if (s.length() == 0) {
                    mClearBtn.setVisibility(View.GONE);
                } else {
                    mClearBtn.setVisibility(View.VISIBLE);
                }
            }
        });
        mClearBtn.setOnClickListener(this);
        findViewById(R.id.cancel_btn).setOnClickListener(this);
        // Android keeps a single dismiss listener per dialog, so a caller that sets its own later
        // replaces this keyboard cleanup.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (PDFNameEditDialog.this.activity instanceof ImpActivity) {
                    if (((ImpActivity) PDFNameEditDialog.this.activity).getKeyHeight() > 0) {
                        InputUtil.showInputEnable(PDFNameEditDialog.this.activity, false, mNameEd);
                        mNameEd.clearFocus();
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clear_btn:
                // Setting empty text fires the watcher, which resets the counter to "0/100" and
                // hides this button.
                mNameEd.setText("");
                break;
            case R.id.cancel_btn:
                // The keyboard is hidden before dismiss so focus leaves the field while the window
                // still exists.
                if (activity instanceof ImpActivity) {
                    if (((ImpActivity) activity).getKeyHeight() > 0) {
                        InputUtil.showInputEnable(activity, false, mNameEd);
                        mNameEd.clearFocus();
                    }
                }
                dismiss();
                break;
        }
    }

    /**
     * The OK view gets only the caller's listener, so the dialog stays open unless that listener
     * dismisses it.
     */
    public void setOkListener(View.OnClickListener listener) {
        findViewById(R.id.ok_text).setOnClickListener(listener);
    }

    public EditText getNameEd() {
        return mNameEd;
    }
}
