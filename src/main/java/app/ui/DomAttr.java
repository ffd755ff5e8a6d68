package app.ui;

/**
 * The interface that represents an attribute of an XML element.
 */
public interface DomAttr extends XmlNode {

    /**
     * Returns the attribute name.
     */
    String getName();

    /**
     * <code>true</code> if this <code>DomAttr</code> node's value is set in the
     * document, <code>false</code> if not.
     */
    boolean getSpecified();

    /**
     * The value of the attribute is returned as a string.
     */  
    String  getValue();

    /**
     * Sets the value of the attribute.
     */
    void setValue(String value);

    /**
     * The Element node this attribute is attached to.
     */
    XmlElement  getOwnerElement();

}
