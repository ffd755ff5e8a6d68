/*
 * Request body pairing a pen's mac with the code it received, set only by the constructor.
 */
package com.lordalix.hinotes.been.netbeen;

/**
 * Body of note/check/code: {"mac":"...","code":"..."}.
 */
public class NoteCheckCode {

    String mac;
    String code;

    public NoteCheckCode(String mac, String code) {
        this.mac = mac;
        this.code = code;
    }
}
