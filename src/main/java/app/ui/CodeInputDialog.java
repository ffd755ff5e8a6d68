/*
 * A non-cancelable dialog that collects a typed code and reports user actions to an
 * ItemClickListener4. show() sets the title from mode and resets the entry and error text. onClick
 * dismisses on the negative button, sends action 0 for a send-code request and action 1 with the
 * typed text on submit. When the dialog leaves the window, any running countdownTimer is stopped
 * and the send button gets back its default label and color.
 */
package app.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Timer;

public class CodeInputDialog extends ProgressDialog implements View.OnClickListener {
    /**
     * Selects the title in show(): 1 shows the account-code string, 2 the authentication-key
     * string, and any other value leaves the title unchanged. It must be set before show() to take
     * effect.
     */
    public int mode;
    public final TextView titleText;
    public final TextView sendCodeButton;
    public final TextView messageText;
    public final TextView errorText;
    public final EditText codeInput;
    /**
     * Receives action 0 with null arguments for a send-code request, and action 1 with the entered
     * code as its second argument.
     */
    public ItemClickListener4 listener;
    public Timer countdownTimer;
    public int countdown = 0;

    public CodeInputDialog(BaseActivity activity) {
        super(activity);
        setContentView(R.layout.dialog_code);
        setSizeDp(259.0f, 193.0f);
        setCancelable(false);
        this.titleText = findViewById(R.id.title);
        this.sendCodeButton = findViewById(R.id.send_code);
        this.messageText = findViewById(R.id.selected_account);
        this.errorText = findViewById(R.id.code_error_text);
        this.codeInput = findViewById(R.id.input);
        findViewById(R.id.negative_button).setOnClickListener(this);
        findViewById(R.id.positive_button).setOnClickListener(this);
        this.sendCodeButton.setOnClickListener(this);
    }

    @Override
    public void show() {
        super.show();
        switch (this.mode) {
            case 1:
                this.titleText.setText(this.activity.getString(R.string.account_code));
                break;
            case 2:
                this.titleText.setText(this.activity.getString(R.string.authentication_key));
                break;
        }
        // Each show clears the old entry and hides the error as INVISIBLE, so its space stays
        // reserved.
        this.codeInput.setText("");
        this.errorText.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.negative_button:
                dismiss();
                return;
            case R.id.send_code:
                // The request fires only while the button's text equals the send_code string; with
                // any other label the tap does nothing.
                if (this.sendCodeButton.getText().toString().equals(this.activity.getString(R.string.send_code))) {
                    this.errorText.setVisibility(View.INVISIBLE);
                    this.listener.onItemClick(0, null, null);
                    return;
                }
                return;
            case R.id.positive_button:
                // Empty input shows a toast and never reaches the listener; text made only of
                // spaces is not empty and is passed on.
                if (this.codeInput.getText().toString().equals("")) {
                    this.activity.showToast(this.activity.getString(R.string.code_invalid));
                    return;
                } else if (this.listener != null) {
                    this.listener.onItemClick(1, this.codeInput.getText().toString(), null);
                    return;
                } else {
                    return;
                }
            default:
                return;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        int color;
        super.onDetachedFromWindow();
        // The button is reset only when a timer exists, which restores the send_code label so the
        // send branch in onClick matches again.
        if (this.countdownTimer != null) {
            this.countdownTimer.cancel();
            this.countdownTimer = null;
            String string = this.activity.getString(R.string.send_code);
            this.sendCodeButton.setText(string);
            String colorStr = "#FF3782F3";
            color = Color.parseColor(colorStr);
            this.sendCodeButton.setTextColor(color);
        }
    }
}
