/*
 * Request body set only by its constructor; same shape as Login but sent to the register call.
 */
package com.lordalix.hinotes.been.netbeen;

/**
 * Body of the login server's register call: {"phone":"...","code":"..."} with the SMS code.
 */
public class Register {

    String phone;
    String code;

    public Register(String phone, String code) {
        this.phone = phone;
        this.code = code;
    }
}
