/*
 * Request whose HTTP verb is chosen by an integer code fixed at construction, with the target URI
 * parsed from a string.
 */
package app.ui;

import java.net.URI;

/**
 * HTTP request whose method is PATCH (0), POST (1) or PUT (anything else).
 */
public final class WriteHttpRequest extends BaseHttpRequest {

  public final int methodType;

  /**
   * The no-argument form uses code 0 and sets no URI.
   */
  public WriteHttpRequest() {
    super();
    methodType = 0;
  }

  @Override
  public String getMethod() {
    switch (methodType) {
      case 0:
        return "PATCH";
      case 1:
        return "POST";
      default:
        return "PUT";
    }
  }

  public WriteHttpRequest(String uri, int methodType) {
    super();
    this.methodType = methodType;
    this.setURI(URI.create(uri));
  }
}
