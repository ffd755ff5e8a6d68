/*
 * BaseView plus sendForgetPwdCodeResult, which reports a success flag and a message.
 */
package com.lordalix.hinotes.view;

public interface ForgetPwdView extends BaseView {
    void sendForgetPwdCodeResult(boolean result, String msg);
}
