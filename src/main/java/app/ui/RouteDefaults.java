package app.ui;

import java.util.Collections;

import org.apache.http.HttpHost;
import org.apache.http.conn.routing.RouteInfo;

public abstract class RouteDefaults {
    public static final int DEFAULT_VALUE;

    static {
        // Assigned in a static block, so this is not a compile-time constant and is not inlined.
        DEFAULT_VALUE = 0;

        // Placeholder host and route for when no target host is set
        @SuppressWarnings("deprecation") HttpHost host =
                new HttpHost("127.0.0.255", 0, "no-host");
        // The route is built and not kept; only its construction runs.
        new HostRoute(host, null, Collections.EMPTY_LIST, false, RouteInfo.TunnelType.PLAIN, RouteInfo.LayerType.PLAIN);
    }
}
