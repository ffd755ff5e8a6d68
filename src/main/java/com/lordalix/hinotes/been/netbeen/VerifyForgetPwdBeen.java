/*
 * Holds one token string, null when the reply omits it.
 */
package com.lordalix.hinotes.been.netbeen;

/**
 * Data of the passport server's verify_email_reset_password reply: {"token":"..."}, the token that
 * reset_password_from_token takes with the new password.
 */
public class VerifyForgetPwdBeen {

    String token;

    public String getToken() {
        return token;
    }
}
