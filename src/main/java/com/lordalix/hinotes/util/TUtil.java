/*
 * Shows a message through the shared CustomToast. Each call first dismisses the toast already
 * shown, and passes the application context rather than the caller's own.
 */
package com.lordalix.hinotes.util;

import android.content.Context;

import com.lordalix.hinotes.widget.CustomToast;

public class TUtil {
    public static void show(Context context, String specifyText) {
        CustomToast.INSTANCE.dismiss();
        CustomToast.INSTANCE.showBottomToast(context.getApplicationContext(), specifyText);
    }
    public static void showCenter(Context context, String specifyText) {
        CustomToast.INSTANCE.dismiss();
        CustomToast.INSTANCE.showCenterToast(context.getApplicationContext(), specifyText);
    }
}
