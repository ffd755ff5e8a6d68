/*
 * Progress dialog with a fixed 259x119 dp size that cannot be cancelled. Its views are looked up
 * from the layout in the constructor. The confirm view dismisses the dialog and then calls
 * confirmListener if one is set. show does nothing while the activity is finishing. Otherwise it
 * clears the progress text and starts a background thread running LayoutRunnable2 with argument
 * 26.
 */
package app.ui;

import android.view.View;
import android.widget.TextView;

import com.lordalix.hinotes.R;

/**
 * Progress dialog with a confirm button.
 */
public class LoadingDialog3 extends ProgressDialog implements View.OnClickListener {

    public LoadingDialog3(BaseActivity activity) {
        super(activity);
        setContentView(R.layout.dialog_custom_progress);
        setSizeDp(259f, 119f);
        setCancelable(false);
        progressView = (SmsCodeInput) getDecorView2().findViewById(R.id.progress);
        titleText = (TextView) findViewById(R.id.title);
        messageText = (TextView) findViewById(R.id.message);
        buttonText = (TextView) findViewById(R.id.ok);
        getDecorView2().findViewById(R.id.confirm).setOnClickListener(this);
    }

    @Override
    public final void onClick(View view) {
        if (view.getId() == R.id.confirm) {
            dismiss();
            if (confirmListener != null) {
                confirmListener.onClick(view);
            }
        }
    }

    @Override
    public void show() {
        if (activity.isFinishing()) return;
        super.show();
        progressView.setText("");
        new Thread(new LayoutRunnable2(this, 26)).start();
    }

    public final SmsCodeInput progressView;

    public final TextView messageText;

    public View.OnClickListener confirmListener;

    public final TextView buttonText;

    public final TextView titleText;
}
