/*
 * Interface for a DOM-style document node. It reports document metadata such as the doctype, the
 * URI and the encodings. It also creates elements, attributes, text, comments and other nodes, and
 * can import or adopt nodes from other documents.
 */
package app.ui;

public interface DomDocument extends XmlNode {
    DocumentType getDoctype();

    XmlElement getDocumentElement();

    String getDocumentURI();

    FeatureChecker getImplementation();

    String getInputEncoding();

    String getXmlEncoding();

    String getXmlVersion();

    XmlNode adoptNode(XmlNode xmlNode);

    DomAttr createAttribute(String str);

    DomAttr createAttributeNS(String str, String str2);

    CDataSection createCDATASection(String str);

    CardViewApi createComment(String str);

    XmlElement createElement(String str);

    XmlElement createElementNS(String str, String str2);

    EntityReference createEntityReference(String str);

    TargetData createProcessingInstruction(String str, String str2);

    DomText createTextNode(String str);

    XmlNode importNode(XmlNode xmlNode, boolean z);
}
