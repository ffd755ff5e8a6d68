/*
 * Describes an entity body: content stream, encoding and type headers, length, streaming flag.
 */
package app.ui;

import java.io.InputStream;

import org.apache.http.Header;

public interface ContentEntity {
    InputStream getContent();

    Header getContentEncoding();

    long getContentLength();

    Header getContentType();

    boolean isStreaming();
}
