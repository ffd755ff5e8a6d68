/*
 * XmlNode subtype that adds no methods, used to type entity reference nodes.
 */
package app.ui;

public interface EntityReference extends XmlNode {
}
