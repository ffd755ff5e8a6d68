/*
 * Thin wrappers over Android platform calls: app package info with flags 0, an accessibility
 * node's unique id and text-selectable state, an Intent read from a bundle, and the app's locale
 * list.
 */
package app.ui;

import android.app.LocaleManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.LocaleList;
import android.view.accessibility.AccessibilityNodeInfo;

public abstract class ApiCompat {
    public static PackageInfo getAppPackageInfo(PackageManager packageManager, Context context) throws PackageManager.NameNotFoundException {
        return packageManager.getPackageInfo(context.getPackageName(), PackageManager.PackageInfoFlags.of(0L));
    }

    public static String getNodeUniqueId(AccessibilityNodeInfo accessibilityNodeInfo) {
        return accessibilityNodeInfo.getUniqueId();
    }

    /**
     * Reads the "RESULT_DATA" key typed as Intent and returns it as a plain Object.
     */
    public static Object getResultIntent(Bundle bundle) {
        return bundle.getParcelable("RESULT_DATA", Intent.class);
    }

    public static boolean isNodeTextSelectable(AccessibilityNodeInfo accessibilityNodeInfo) {
        return accessibilityNodeInfo.isTextSelectable();
    }

    /**
     * The argument must be a LocaleManager; any other object throws ClassCastException.
     */
    public static LocaleList getAppLocales(Object object) {
        return ((LocaleManager) object).getApplicationLocales();
    }
}
