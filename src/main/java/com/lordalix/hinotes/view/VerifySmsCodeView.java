/*
 * Callbacks for SMS code, register, login and forgot-password results; registerResult alone
 * carries no message.
 */
package com.lordalix.hinotes.view;

public interface VerifySmsCodeView extends BaseView {
   void  getMsmResult(boolean result, String msg);
    void  registerResult(boolean result);
    void  loginResult(boolean result,String msg);
    void  forgetPwdResult(boolean result, String msg);
}
