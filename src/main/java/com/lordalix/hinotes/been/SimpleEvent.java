/*
 * A generic holder: the flag is fixed at construction, data is null until setData, and a
 * subscriber must know from the flag which type T is.
 */
package com.lordalix.hinotes.been;

/**
 * An EventBus message identified by a flag, with optional data; subscribers switch on the flag
 * (for example 4 after a login, 5 after a logout, 7 when the user info changed).
 */
public class SimpleEvent<T> {

    int flag;
    T data;

    public SimpleEvent(int flag) {
        this.flag = flag;
    }

    public int getFlag() {
        return flag;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
