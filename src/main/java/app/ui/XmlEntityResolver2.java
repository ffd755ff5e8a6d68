/*
 * Adds lookups for an external subset and for entities by public and system identifiers.
 */
package app.ui;

public interface XmlEntityResolver2 extends XmlEntityResolver {
    TextSource getExternalSubset(String name, String baseUri);

    TextSource resolveEntity(String name, String publicId, String baseUri, String systemId);
}
