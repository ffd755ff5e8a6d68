/*
 * Static wrappers around platform calls: setters on a WindowInsets.Builder for each insets type,
 * builder factories, a navigation bar contrast switch and a session ticket switch for SSL sockets.
 * Each method makes exactly one platform call and adds no logic of its own.
 */
package app.ui;

import android.graphics.Insets;
import android.net.ssl.SSLSockets;
import android.view.Window;
import android.view.WindowInsets;

import javax.net.ssl.SSLSocket;

public abstract class InsetsHelper {

    public static void setTappableElementInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setTappableElementInsets(insets);
    }

    public static void setSystemGestureInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setSystemGestureInsets(insets);
    }

    public static void setSystemWindowInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setSystemWindowInsets(insets);
    }

    public static void setMandatorySystemGestureInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setMandatorySystemGestureInsets(insets);
    }

    public static void setStableInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setStableInsets(insets);
    }

    public static void setContrastEnforced(Window window) {
        // Always passes false, so this only ever turns navigation bar contrast enforcement off.
        window.setNavigationBarContrastEnforced(false);
    }

    public static WindowInsets.Builder newBuilder() {
        return new WindowInsets.Builder();
    }

    public static WindowInsets.Builder newBuilder(WindowInsets windowInsets) {
        return new WindowInsets.Builder(windowInsets);
    }

    public static void setSessionTickets(SSLSocket socket) {
        // Always enables session tickets on the given socket; this helper offers no way to disable
        // them.
        SSLSockets.setUseSessionTickets(socket, true);
    }
}
