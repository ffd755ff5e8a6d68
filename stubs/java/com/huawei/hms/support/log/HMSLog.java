// Stand-in for Huawei HMS base's HMSLog (com.huawei.hms.support.log, not served by any registry
// here): HMS-style logging, written to android.util.Log.
package com.huawei.hms.support.log;

import android.util.Log;

/** Logging helper of the HMS SDK. */
public final class HMSLog {
    private HMSLog() {
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
