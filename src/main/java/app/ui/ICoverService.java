/*
 * Binder interface type that adds nothing to IInterface.
 */
package app.ui;

import android.os.IInterface;

public interface ICoverService extends IInterface {
}
