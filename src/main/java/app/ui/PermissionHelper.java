/*
 * Declares no members of its own: callers use the inherited static methods, and instances can only
 * be created by subclasses.
 */
package app.ui;

import androidx.core.app.ActivityCompat;

/**
 * Runtime permission requests and checks of ActivityCompat under the name the app uses:
 * requestPermissions(Activity, String[], int) answers in the activity's onRequestPermissionsResult.
 */
public class PermissionHelper extends ActivityCompat {
    protected PermissionHelper() {
    }
}
