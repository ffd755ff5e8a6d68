/*
 * Fixes a static version value once, when the class loads, after calling
 * CompatHelper.checkExtensionVersion for four arguments.
 */
package app.ui;

import android.os.Build;

public abstract class SdkVersionFlags {

    public static final int version;

    // The extension versions are queried, but the stored value stays 0.
    static {
        int initVersion = 0;
        // All four checks share the same SDK_INT guard, so on releases before R none of them run.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            CompatHelper.checkExtensionVersion(30);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            CompatHelper.checkExtensionVersion(31);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            CompatHelper.checkExtensionVersion(33);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            CompatHelper.checkExtensionVersion(1000000);
        }
        // Nothing assigns initVersion after its declaration, so version is 0 on every SDK level.
        version = initVersion;
    }
}
