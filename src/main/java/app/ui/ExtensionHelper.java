package app.ui;

import android.os.ext.SdkExtensions;
import android.util.CloseGuard;

public abstract class ExtensionHelper {
    public static int getSdkExtension30Version() {
        // 30 is the API level R, so this returns the R extension version.
        return SdkExtensions.getExtensionVersion(30);
    }

    public static CloseGuard createCloseGuard() {
        return new CloseGuard();
    }
}
