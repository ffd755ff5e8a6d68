/*
 * Filter contract that judges XML nodes and elements by short codes.
 */
package app.ui;

public interface XmlNodeFilter {
    short acceptNode(XmlNode xmlNode);

    int getWhatToShow();

    short startElement(XmlElement xmlElement);
}
