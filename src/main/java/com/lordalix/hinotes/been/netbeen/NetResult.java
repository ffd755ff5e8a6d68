/*
 * Wraps every login server reply. data is typed by the caller's parse target and is only
 * meaningful once isSuccess holds.
 */
package com.lordalix.hinotes.been.netbeen;

import com.lordalix.hinotes.util.net.ErrorCode;

/**
 * Reply of the login server (and of the owner server's firmware version call):
 * {"errorCode":0,"message":"","data":{...}}. errorCode 0 (ErrorCode.SUCCESS) is success.
 */
public class NetResult<T> {

    int errorCode;
    String message;
    /**
     * Null when the reply has no data; the type can be an empty class when only errorCode matters.
     */
    T data;

    public boolean isSuccess() {
        return errorCode == ErrorCode.SUCCESS;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /**
     * Never null, so callers can show it directly.
     */
    public String getMessage() {
        return message == null ? "" : message;
    }

    public T getData() {
        return data;
    }
}
