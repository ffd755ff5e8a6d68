/*
 * Interface giving a response's ContentEntity and its HTTP status line.
 */
package app.ui;

import org.apache.http.message.BasicStatusLine;

public interface ResponseHolder extends BaseViewListener {

    ContentEntity getEntity();

    BasicStatusLine getStatusLine();
}
