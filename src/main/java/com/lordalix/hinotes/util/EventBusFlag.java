/*
 * Holds eleven distinct int constants, 1 through 11, that code compares against to tell kinds of
 * posted messages apart.
 */
package com.lordalix.hinotes.util;

public class EventBusFlag {

    /**
     * Values must stay distinct, because a receiver matching on a flag cannot tell two constants
     * with equal values apart.
     */
    public static final int FLAG_NOTE_EDIT                  = 1;
    public static final int FLAG_DEVICE_CONNECT             = 2;
    public static final int FLAG_BLUETOOTH_CACHE            = 3;
    public static final int FLAG_LOGIN                      = 4;
    public static final int FLAG_LOGOUT                     = 5;
    public static final int FLAG_REFRESH_MAIN_LIST          = 6;
    public static final int FLAG_REFRESH_USER_INFO          = 7;
    public static final int FLAG_REFRESH_LOGIN_OUT_TIME     = 8;
    public static final int FLAG_DEVICE_DISCONNECT          = 9;
    /**
     * 完成笔记选择
     */
    public static final int FLAG_FINISH_NOTE_SELECT_ACTIVITY = 10;
    /**
     * 笔记列表选择
     */
    public static final int FLAG_NOTE_SELECT                = 11;
}
