/*
 * DOM-style element contract extending XmlNode: it reads, sets and removes attributes by plain
 * name or by namespace, either as strings or as DomAttr nodes.
 */
package app.ui;

public interface XmlElement extends XmlNode {
    String getAttribute(String name);

    String getAttributeNS(String namespaceURI, String localName);

    DomAttr getAttributeNode(String name);

    DomAttr getAttributeNodeNS(String namespaceURI, String localName);

    String getTagName();

    DomAttr removeAttributeNode(DomAttr domAttr);

    void setAttribute(String name, String value);

    void setAttributeNS(String namespaceURI, String qualifiedName, String value);

    DomAttr setAttributeNode(DomAttr domAttr);

    DomAttr setAttributeNodeNS(DomAttr domAttr);
}
