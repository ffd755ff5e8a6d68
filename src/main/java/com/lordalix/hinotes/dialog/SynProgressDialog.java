/*
 * Shows a sync progress dialog that the user cannot cancel. It has a count label, a progress bar
 * view and a tip line. Callers update it with setProgressText and setProgress as work advances,
 * and can change the tip or count text directly through the getters.
 */
package com.lordalix.hinotes.dialog;

import android.widget.TextView;

import com.lordalix.hinotes.R;
import com.lordalix.hinotes.activity.BaseActivity;
import com.lordalix.hinotes.widget.SynProgressView;

public class SynProgressDialog extends BaseDialog {


    TextView mProgressText;
    SynProgressView mSynProgressView;
    TextView mSynTipText;

    public SynProgressDialog(BaseActivity activity) {
        super(activity);
        setContentView(R.layout.dialog_syn_progress);
        setScreenBaseOnMM(259, 130);
        bindView();

        setCancelable(false);
    }

    private void bindView() {
        mProgressText=findViewById(R.id.progress_text);
        mSynProgressView=findViewById(R.id.progress);
        mSynTipText=findViewById(R.id.syn_tip_text);
    }

    public void setProgressText(int pos, int total) {
        // pos and total are turned into strings before formatting, so 3 and 10 are passed to the
        // resource format as "3" and "10".
        String text=activity.getResources().getString(R.string.syning);

        mProgressText.setText(String.format(text,pos+"",total+""));
    }

    public void setProgress(float progress){
        mSynProgressView.setProgress(progress);

    }

    @Override
    public void show() {
        super.show();
        // The bar is reset after the dialog appears, so each reuse of the same dialog starts from
        // an empty bar.
        mSynProgressView.setProgress(0);

    }

    public TextView getSynTipText() {
        return mSynTipText;
    }

    public TextView getProgressText() {
        return mProgressText;
    }
}
