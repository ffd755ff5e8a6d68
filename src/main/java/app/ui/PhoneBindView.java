/*
 * PhoneBindRequest implements these callbacks. Each one gets a success flag and a message that the
 * screen shows as a toast on failure.
 */
package app.ui;

/**
 * View of the phone rebind code screen: one callback for each step (old code, new code, resend).
 */
public interface PhoneBindView extends DialogHost {
    void verifyOldSmsCodeResult(boolean result, String msg);

    void verifyNewSmsCodeResult(boolean result, String msg);

    void resendSmsCodeResult(boolean result, String msg);
}
