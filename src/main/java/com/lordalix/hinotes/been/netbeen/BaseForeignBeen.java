/*
 * Generic reply wrapper holding a string code, a message and a typed data payload. Success depends
 * only on the code being null or empty. The code and message getters turn a null into an empty
 * string.
 */
package com.lordalix.hinotes.been.netbeen;

/**
 * @describe: 默认的返回格式
 */

public class BaseForeignBeen<T> {

    /**
     * message :
     * code :
     * data : {}
     */

    String code;
    String message;
    T data;


    /**
     * 获取返回码，code为空时，默认为成功返回码
     *
     * @return
     */
    public String getCode() {
        // This writes the empty string back into the field, so after any getCode call isSuccess
        // sees "" instead of null; both count as success, while a code such as "500" does not.
        if (code == null) {
            code = "";
        }
        return code;
    }

    /**
     * 获取返回数据
     *
     * @return
     */
    public T getData() {
        return data;
    }


    /**
     * 获取返回消息
     *
     * @return
     */
    public String getMessage() {
        if (message == null) {
            message = "";
        }
        return message;
    }


    public boolean isSuccess() {
        if (code == null || code.equals("")) {
            return true;
        }
        return false;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
