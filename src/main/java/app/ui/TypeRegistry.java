/*
 * Maps lowercased type strings to content handlers in a concurrent map; registering a type again,
 * in any letter case, replaces the earlier handler.
 */
package app.ui;

import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

public final class TypeRegistry {
    public final ConcurrentHashMap<String, ContentHandler> handlers =
            new ConcurrentHashMap<String, ContentHandler>();

    public void register(final String type, final ContentHandler handler) {
        this.handlers.put(type.toLowerCase(Locale.ENGLISH), handler);
    }

}
