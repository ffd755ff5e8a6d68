/*
 * Reports a source position: line, column, byte and UTF-16 offsets, URI and related node.
 */
package app.ui;

public interface SourceLocation {
   int getByteOffset();

   int getColumnNumber();

   int getLineNumber();

   XmlNode getRelatedNode();

   String getUri();

   int getUtf16Offset();
}
