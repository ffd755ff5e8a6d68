/*
 * Callback contract for SAX-style parsing: element starts with attributes, character runs and
 * element ends.
 */
package app.ui;

import org.xml.sax.SAXException;

public interface XmlContentHandler {

    void characters(char[] cArr, int i, int i2);

    void endElement(String str) throws SAXException;

    void startElement(String str, XmlAttributes attributes) throws SAXException;
}
