/*
 * Three flag-and-message callbacks: verifying the old code, verifying the new code, and resending
 * a code.
 */
package com.lordalix.hinotes.view;

public interface VerifyChangBondSmsCodeView extends BaseView {
    void verifyOldSmsCodeResult(boolean result, String msg);

    void verifyNewSmsCodeResult(boolean result, String msg);

    void resendSmsCodeResult(boolean result, String msg);
}
