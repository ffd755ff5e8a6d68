/*
 * Request body in which type picks the flow the code is for, so pass exactly register or login.
 */
package com.lordalix.hinotes.been.netbeen;

/**
 * Body of sendPhoneVerificationCode: {"phone":"...","type":"register"|"login"}.
 */
public class RequestSmsCodeBeen {

    String phone;
    String type;

    public RequestSmsCodeBeen(String phone, String type) {
        this.phone = phone;
        this.type = type;
    }
}
