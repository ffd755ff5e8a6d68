/*
 * Marker interface with no members of its own, so any implementation is also an XmlNode.
 */
package app.ui;

public interface ChainedSource extends XmlNode {}
