// Stand-in for Huawei Drive Kit's StringUtils (com.huawei.cloud.base.util, not served by any
// registry here).
package com.huawei.cloud.base.util;

/** String helpers of the drive client. */
public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isNullOrEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
