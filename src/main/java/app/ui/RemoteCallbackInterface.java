/*
 * Declares an empty interface extending Android's binder IInterface.
 */
package app.ui;

import android.os.IInterface;

public interface RemoteCallbackInterface extends IInterface {
}
