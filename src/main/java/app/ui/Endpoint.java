/*
 * Connection target made of a lower-cased host, a port and a secure flag, compared by value over
 * all three fields. The secure flag is decided once, at construction, from the runtime type of the
 * socket factory passed in, and the host:port text is built lazily and reused.
 */
package app.ui;

import java.util.Locale;

public final class Endpoint {
    public final String host;
    public final int port;
    public final boolean secure;
    public String cachedString;

    public Endpoint(String str, int i, BaseCallback socketFactory) {
        // Ports 1 to 65535 pass; 0 or 65536 fails the check before any field is set.
        DensityUtil.checkArgument("Port is invalid", i > 0 && i <= 65535);
        DensityUtil.checkNotNull(socketFactory, "Socket factory");
        // Locale.ENGLISH keeps lowercasing independent of the device locale, so the same host
        // always compares equal.
        this.host = str.toLowerCase(Locale.ENGLISH);
        this.port = i;
        // Only ExtendedMarker or ExtraCallbacks factories give a secure endpoint; any other
        // factory type gives false.
        if (socketFactory instanceof ExtendedMarker) {
            this.secure = true;
        } else if (socketFactory instanceof ExtraCallbacks) {
            ExtraCallbacks compositeCallback = (ExtraCallbacks) socketFactory;
            this.secure = true;
        } else {
            this.secure = false;
        }
    }

    /**
     * Runs the same checks in the opposite order, so a null factory is reported before a bad port;
     * here only a PlainSocketFactory makes the endpoint secure.
     */
    public Endpoint(String str, MarkerInterface4 socketFactory, int i) {
        DensityUtil.checkNotNull(socketFactory, "Socket factory");
        DensityUtil.checkArgument("Port is invalid", i > 0 && i <= 65535);
        this.host = str.toLowerCase(Locale.ENGLISH);
        if (socketFactory instanceof PlainSocketFactory) {
            PlainSocketFactory plainSocketFactory = (PlainSocketFactory) socketFactory;
            this.secure = true;
        } else {
            this.secure = false;
        }
        this.port = i;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Endpoint)) {
            return false;
        }
        Endpoint endpoint = (Endpoint) obj;
        if (!this.host.equals(endpoint.host) || this.port != endpoint.port || this.secure != endpoint.secure) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Starts from 17 and folds in port, host, then secure as 1 or 0, covering exactly the
        // fields equals compares.
        return DrawableUtils.hashCombine(DrawableUtils.combineHash(DrawableUtils.hashCombine(17, this.port), this.host), this.secure ? 1 : 0);
    }

    @Override
    public final String toString() {
        // Built on first call; the text omits the secure flag, so secure and plain endpoints print
        // alike.
        if (this.cachedString == null) {
            this.cachedString = this.host + ":" + Integer.toString(this.port);
        }
        return this.cachedString;
    }
}
