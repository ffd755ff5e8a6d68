/*
 * Static wrappers for two platform APIs that exist only from API level 30, so callers must check
 * the version first.
 */
package app.ui;

import android.os.Build;
import android.os.ext.SdkExtensions;
import android.util.CloseGuard;

public abstract class ExtensionHelper {
    public static int getSdkExtension30Version() {
        return SdkExtensions.getExtensionVersion(Build.VERSION_CODES.R);
    }

    public static CloseGuard createCloseGuard() {
        return new CloseGuard();
    }
}
