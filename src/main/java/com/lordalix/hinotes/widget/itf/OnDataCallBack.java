package com.lordalix.hinotes.widget.itf;

/**
 * Untyped payload; the receiver casts it to the expected type itself.
 */
public interface OnDataCallBack {
    void onCallBack(Object object);
}
