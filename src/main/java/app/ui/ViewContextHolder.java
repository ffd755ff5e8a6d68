/*
 * Holds a context, a connection and a handler as plain public fields.
 */
package app.ui;

import android.content.Context;

public final class ViewContextHolder {
    public Context context;
    public DeviceIdConnection config;
    public RemoteCallbackInterface handler;
}
