/*
 * Declares nothing of its own: callers use the inherited static methods, and only subclasses can
 * create instances.
 */
package app.ui;

import androidx.core.content.ContextCompat;

/**
 * Permission and resource checks of ContextCompat under the name the app uses:
 * checkSelfPermission(Context, String) gives PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED.
 */
public class PermissionChecker extends ContextCompat {
    protected PermissionChecker() {
    }
}
