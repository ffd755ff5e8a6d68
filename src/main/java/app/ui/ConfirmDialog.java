/*
 * Two-step password entry for the pen. onEntered records the first code, switches the title and
 * cancel label to the repeat step, and checks the repeat against the first code. Confirm sends
 * only a matching pair through the owner's bluetooth service, and DeviceAuthCallback receives the
 * result. Cancel either returns to the first step or closes the dialog. Because the dialog is not
 * cancelable, it is left through its buttons or by the pen's answer.
 */
package app.ui;

import android.view.View;
import android.widget.TextView;

import com.lordalix.hinotes.R;
import com.lordalix.hinotes.widget.itf.OnInputListener;

/**
 * Asks for a new pen password, typed twice. The device dialog sets the texts and the callback (a
 * PopupEvent whose owner is the DeviceConnectDialog and whose payload receives the password, or
 * null on failure); a confirmed entry is written to the pen with setPwd. inputView holds the
 * first entry and hintText the repeated one; both are null when the dialog starts over.
 */
public class ConfirmDialog extends ProgressDialog implements View.OnClickListener {
    public final TextView titleText;
    public final TextView messageText;
    public final TextView confirmText;
    public final TextView cancelText;
    private final SmsCodeInput codeInput;
    public String inputView;
    public String hintText;
    public int type;
    public View.OnClickListener dismissListener;
    public PopupEvent callback;

    public ConfirmDialog(BaseActivity activity) {
        super(activity);
        setContentView(R.layout.dialog_custom_progress);
        setSizeDp(259.0f, 195.0f);
        setCancelable(false);
        titleText = (TextView) findViewById(R.id.title);
        messageText = (TextView) findViewById(R.id.message);
        confirmText = (TextView) findViewById(R.id.ok);
        cancelText = (TextView) findViewById(R.id.confirm);
        codeInput = (SmsCodeInput) findViewById(R.id.progress);
        confirmText.setOnClickListener(this);
        cancelText.setOnClickListener(this);
        codeInput.setOnInputListener(new OnInputListener() {
            @Override
            public void onInputFinished(String content) {
                onEntered(content);
            }
        });
    }

    /** The first entry moves to the repeat step; a repeat that differs is cleared for another try. */
    private void onEntered(String content) {
        // A null inputView means the first step. The code is stored and the field cleared to enter
        // the repeat step.
        if (inputView == null) {
            inputView = content;
            titleText.setText(activity.getString(R.string.set_pwd_tip2));
            cancelText.setText(activity.getString(R.string.backward));
            codeInput.setText("");
            return;
        }
        hintText = content;
        // A mismatch clears only the repeat; the first entry is kept, so only the repeat is typed
        // again.
        if (!inputView.equals(hintText)) {
            hintText = null;
            codeInput.setText("");
            activity.showToast(activity.getString(R.string.pwd_not_match_2));
        }
    }

    @Override
    public void onClick(View v) {
        if (v == cancelText) {
            // After a first entry the cancel button steps back to it; otherwise it closes.
            if (inputView != null) {
                inputView = null;
                hintText = null;
                titleText.setText(activity.getString(R.string.set_pwd_tip));
                cancelText.setText(activity.getString(R.string.str_cancel));
                codeInput.setText("");
                return;
            }
            if (dismissListener != null) {
                dismissListener.onClick(v);
            }
            // dismissListener hears the cancel before the dialog closes.
            dismiss();
        } else if (v == confirmText) {
            // Only two equal entries are sent; the dialog is closed by the pen's answer.
            if (inputView != null && hintText != null && inputView.equals(hintText)) {
                if (callback != null) {
                    DeviceConnectDialog owner = (DeviceConnectDialog) callback.owner;
                    // hintText, equal to the first entry here, is sent to the pen and also handed
                    // to DeviceAuthCallback with the PopupEvent.
                    owner.bluetoothService.setPwd(hintText, new DeviceAuthCallback(callback, hintText));
                }
            } else if (hintText != null) {
                hintText = null;
                codeInput.setText("");
                activity.showToast(activity.getString(R.string.pwd_not_match_2));
            }
        }
    }

    @Override
    public void show() {
        // Not shown over a finishing activity. Each show empties the typed field, while inputView
        // and hintText keep their values.
        if (activity.isFinishing()) {
            return;
        }
        codeInput.setText("");
        super.show();
    }
}
