/*
 * Request body holding one code, set only by the constructor.
 */
package com.lordalix.hinotes.been.netbeen;

/**
 * Body of user/check/step1: {"code":"..."}, the code sent to the old phone.
 */
public class VerifyCode {

    String code;

    public VerifyCode(String code) {
        this.code = code;
    }
}
