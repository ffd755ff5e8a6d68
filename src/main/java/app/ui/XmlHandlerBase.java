/*
 * Joins four XML parsing handler interfaces into one abstract type without adding any members.
 */
package app.ui;

public abstract class XmlHandlerBase implements XmlDocumentHandler, DtdHandler, XmlContentHandler, SaxErrorListener {
}
