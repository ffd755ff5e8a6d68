/*
 * Runs a request against an HTTP host, returning a ResponseHolder.
 */
package app.ui;

import org.apache.http.HttpHost;

public interface HttpExecutor {
  ResponseHolder execute(HttpHost httpHost, ViewStateListener request, KeyValueCallback context);
}
