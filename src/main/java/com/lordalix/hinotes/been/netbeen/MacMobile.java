/*
 * Holds one string, which is null when the reply omits it.
 */
package com.lordalix.hinotes.been.netbeen;

/**
 * Data of the owner server's device/getMacMobile reply: {"mobile":"..."}, the phone (or e-mail in
 * the foreign build) of the account the pen is bound to.
 */
public class MacMobile {

    String mobile;

    public String getMobile() {
        return mobile;
    }
}
