/*
 * Immutable holder for a Uri with an offset, a length, an enabled flag and a priority.
 */
package app.ui;

import android.net.Uri;

public final class UriParams {
    public final Uri uri;
    public final int offset;
    public final int length;
    public final boolean enabled;
    public final int priority;

    public UriParams(Uri uri, int i, int i2, boolean z, int i3) {
        // Calling getClass throws NullPointerException on a null uri, so a null uri is rejected at
        // construction.
        uri.getClass();
        this.uri = uri;
        this.offset = i;
        this.length = i2;
        this.enabled = z;
        this.priority = i3;
    }
}
