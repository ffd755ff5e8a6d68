/*
 * Base class for the handler of one Bluetooth command. Each instance records the command code,
 * optional parameters, its creation time and a timeout of 8 seconds. `mainCallback` forwards a
 * result to `callback` on the UI thread of the most recent activity. `finish` is an empty hook.
 */
package com.lordalix.hinotes.util.bluetooth;

import app.ui.MultiRoleDispatcher;

import android.app.Activity;

public abstract class BtCallback {
    /** 超时时间 */
    public long timeOut = 8 * 1000;

    public BtCallback(int orderCode) {
        this.orderCode = orderCode;
        // Creation time in milliseconds; it is set in both constructors.
        this.millis = System.currentTimeMillis();
    }

    public BtCallback(int orderCode, Object requestParams) {
        this.orderCode = orderCode;
        this.requestParams = requestParams;
        this.millis = System.currentTimeMillis();
    }

    public void mainCallback(Object result, boolean isSuccess) {
        Activity lastItem = MultiRoleDispatcher.getInstance().getLastItem();
        // With no current activity, the result is dropped and `callback` never runs.
        if (lastItem != null) {
            lastItem.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callback(result, isSuccess);
                }
            });
        }
    }

    /**
     * Does nothing here; subclasses can override it.
     */
    public void finish() {
    }

    /** 请求码 */
    public int orderCode;

    /** 发起请求的时间戳 */
    public long millis;

    /** 请求参数 */
    public Object requestParams;

    /**
     * Runs on the UI thread when it is invoked through `mainCallback`.
     */
    public abstract void callback(Object result, boolean isSuccess);
}
