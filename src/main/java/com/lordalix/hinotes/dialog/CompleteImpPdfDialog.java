/*
 * Builds a non-cancelable dialog 300 dp wide from the dialog_complete_pdf_imp layout;
 * setOnFinishListener attaches a click handler to its finish view and returns the dialog for
 * chaining.
 */
package com.lordalix.hinotes.dialog;

import android.view.View;

import app.ui.BaseActivity;
import app.ui.ProgressDialog;

import com.lordalix.hinotes.R;
import com.lordalix.hinotes.util.DimeUtil;

public class CompleteImpPdfDialog extends ProgressDialog {
    public CompleteImpPdfDialog(BaseActivity activity) {
        super(activity);
        setContentView(R.layout.dialog_complete_pdf_imp);
        int dpSize = DimeUtil.getDpSize(300);
        setSizePx(dpSize, -2);
        setCancelable(false);
    }


    public CompleteImpPdfDialog setOnFinishListener(View.OnClickListener listener){
        findViewById(R.id.finish).setOnClickListener(listener);
        return this;
    }
}
