/*
 * Holds one nickname, null when the reply omits it.
 */
package com.lordalix.hinotes.been.netbeen;

/**
 * Data of the owner server's user/getUser reply: {"nickname":"..."}.
 */
public class OwnerUser {

    String nickname;

    public String getNickname() {
        return nickname;
    }
}
