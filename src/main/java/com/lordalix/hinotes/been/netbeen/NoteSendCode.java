/*
 * Request body holding just the pen's mac, set only by the constructor.
 */
package com.lordalix.hinotes.been.netbeen;

/**
 * Body of note/send/code: {"mac":"..."}; the server texts a code to the phone bound to that pen.
 */
public class NoteSendCode {

    String mac;

    public NoteSendCode(String mac) {
        this.mac = mac;
    }
}
