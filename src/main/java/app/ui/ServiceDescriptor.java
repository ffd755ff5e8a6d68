/*
 * Binder interface whose DESCRIPTOR is built by replacing each dollar sign with a dot.
 */
package app.ui;

import android.os.IInterface;

public interface ServiceDescriptor extends IInterface {
    String DESCRIPTOR = "androidx$core$app$unusedapprestrictions$IUnusedAppRestrictionsBackportCallback".replace('$', '.');

}
