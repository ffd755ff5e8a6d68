/*
 * XmlNode view of a document type, exposing its name, entity and notation maps, identifiers and
 * internal subset.
 */
package app.ui;

public interface DocumentType extends XmlNode {
	public String getName();

	public NamedNodeMap getEntities();

	public NamedNodeMap getNotations();

	public String getPublicId();

	public String getSystemId();

	public String getInternalSubset();

}
