/*
 * Holds one flag, which is also false when the reply omits it, the boolean default.
 */
package com.lordalix.hinotes.been.netbeen;

/**
 * Data of the passport server's register reply: {"verified":true} once the e-mail code matched.
 */
public class EmailRegisterBeen {

    boolean verified;

    public boolean isVerified() {
        return verified;
    }
}
