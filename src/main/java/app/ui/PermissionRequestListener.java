/*
 * Single-method callback contract that takes one int request code.
 */
package app.ui;

public interface PermissionRequestListener {
    void validateRequestPermissionsRequestCode(int requestCode);
}
