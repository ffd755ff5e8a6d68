/*
 * Callback receiving DTD notation and unparsed-entity declarations; either may throw SAXException.
 */
package app.ui;

import org.xml.sax.SAXException;

public interface DtdHandler {
    void notationDecl(String str, String str2, String str3) throws SAXException;

    void unparsedEntityDecl(String str, String str2, String str3, String str4) throws SAXException;
}
