/*
 * Receives lexical XML parse events: comments and the bounds of CDATA sections, the DTD and
 * entities. Only comment and startDTD may throw SAXException.
 */
package app.ui;

import org.xml.sax.SAXException;

public interface LexicalEventHandler {
    void comment(char[] text, int start, int length) throws SAXException;

    void endCDATA();

    void endDTD();

    void endEntity(String name);

    void startCDATA();

    void startDTD(String name, String publicId, String systemId) throws SAXException;

    void startEntity(String name);
}
