/*
 * A single-method lookup that turns name, namespace, type and context strings into a
 * ResolvedResource.
 */
package app.ui;

public interface ResourceResolver {
    ResolvedResource resolveResource(String namespaceIn1p, String name, String namespace, String type, String context);
}
