/*
 * Holds the user list; callers take element 0, so check for null or empty before reading it.
 */
package com.lordalix.hinotes.been.netbeen;

import com.lordalix.hinotes.been.UserInfo;

import java.util.List;

/**
 * Data of the login server's user/getUserInfo reply: {"userInfo":[{...}]}. Only the first user is
 * used.
 */
public class UserInfos {

    List<UserInfo> userInfo;

    public List<UserInfo> getUserInfo() {
        return userInfo;
    }
}
