/*
 * Callback receiving an untyped Object, also extending ResultCallback4.
 */
package com.lordalix.hinotes.widget.itf;

import app.ui.ResultCallback4;

public interface OnDataCallBack extends ResultCallback4 {
    void onCallBack(Object object);
}
