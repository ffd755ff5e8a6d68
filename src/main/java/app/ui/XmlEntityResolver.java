/*
 * Resolves an entity from its public and system identifiers into a TextSource.
 */
package app.ui;

public interface XmlEntityResolver {
    TextSource resolveEntity(String publicId, String systemId);
}
