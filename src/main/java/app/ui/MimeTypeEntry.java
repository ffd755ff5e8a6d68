/*
 * Holds a MIME type and subtype as final strings; toString prints both, comma separated.
 */
package app.ui;

public final class MimeTypeEntry {
  public final String subtype;
  public final String type;

  public MimeTypeEntry(final String type, final String subtype) {
    this.type = type;
    this.subtype = subtype;
  }

  @Override
  public String toString() {
    return "MIMETypeEntry: " + this.type + ", " + this.subtype;
  }
}
