/*
 * Wraps owner server replies as NetResult does for the login server, but under the keys code and
 * msg.
 */
package com.lordalix.hinotes.been.netbeen;

/**
 * Reply of the owner (cloud) server: {"code":0,"msg":"","data":...}. Code 0 is success; the known
 * failures are 1 and 3005 (no profile yet) and 2008 (no account bound to the pen).
 */
public class ONetResult<T> {

    /**
     * Only 0 counts as success; telling the named failure codes apart is left to callers.
     */
    private static final int SUCCESS = 0;

    int code;
    String msg;
    T data;

    public boolean isSuccess() {
        return code == SUCCESS;
    }

    public int getCode() {
        return code;
    }

    /**
     * Never null, so callers can show it directly.
     */
    public String getMsg() {
        return msg == null ? "" : msg;
    }

    public T getData() {
        return data;
    }
}
