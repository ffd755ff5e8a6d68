/*
 * Adds public and system identifier accessors to XmlNode.
 */
package app.ui;

public interface XmlLocator extends XmlNode {
    public String getPublicId();

    public String getSystemId();
}
