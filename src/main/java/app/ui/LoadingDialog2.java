/*
 * Fixed-size progress dialog, 145 by 150 dp, that shows one line of title. setTitle writes that
 * line, and dismissProgress closes the dialog.
 */
package app.ui;

import android.widget.TextView;

import com.lordalix.hinotes.R;

/**
 * Small progress dialog of the account screens (login, register, password, phone binding): a
 * title only, shown and dismissed through ProgressDialogApi.
 */
public class LoadingDialog2 extends ProgressDialog implements ProgressDialogApi {

    public final TextView titleView;

    public LoadingDialog2(BaseActivity baseActivity) {
        super(baseActivity);
        // The layout must be set before findViewById, or titleView would be null and setTitle
        // would fail.
        setContentView(R.layout.dialog_simple_progress);
        setSizeDp(145.0f, 150.0f);
        titleView = (TextView) findViewById(R.id.title_text);
    }

    @Override
    public final void setTitle(String str) {
        titleView.setText(str);
    }

    @Override
    public final void dismissProgress() {
        // Only a showing dialog is dismissed, so repeated calls do nothing.
        if (isShowing()) {
            dismiss();
        }
    }
}
