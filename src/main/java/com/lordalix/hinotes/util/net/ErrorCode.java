/*
 * Integer result codes for server replies; BaseObserver checks 1003 as a literal rather than
 * through USER_UN_LOGIN.
 */
package com.lordalix.hinotes.util.net;

public class ErrorCode {
   public  static final int  SUCCESS=0;
    /**
     * token失效
     */
   public  static final  int USER_UN_LOGIN =1003;
    /**
     * 该手机号及绑定其它账号
     */
   public static  final int PHONE_HAD_REGISTERED =1013;
}
