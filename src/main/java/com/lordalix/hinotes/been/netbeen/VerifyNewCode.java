/*
 * Request body for the second change-phone step, set only by its constructor.
 */
package com.lordalix.hinotes.been.netbeen;

/**
 * Body of user/bind/phone: {"phone":"...","code":"..."}, the new phone and its code.
 */
public class VerifyNewCode {

    String phone;
    String code;

    public VerifyNewCode(String phone, String code) {
        this.phone = phone;
        this.code = code;
    }
}
