package app.ui;

/**
 * Adds the details of the XML declaration to XmlInfoBase.
 */
public interface XmlDocumentInfo extends XmlInfoBase {
    /**
     * Returns the encoding declared in the XML declaration of this document.
     */
    String getEncoding();

    String getXMLVersion();
}
