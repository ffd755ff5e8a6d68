/*
 * Request body that only the constructor sets, with no setters, and that is then serialized as
 * sent.
 */
package com.lordalix.hinotes.been.netbeen;

/**
 * Body of the login server's login call: {"phone":"...","code":"..."} with the SMS code.
 */
public class Login {

    String phone;
    String code;

    public Login(String phone, String code) {
        this.phone = phone;
        this.code = code;
    }
}
