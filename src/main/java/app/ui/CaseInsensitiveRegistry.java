/*
 * Keeps one handler per scheme in a concurrent map; registering a scheme again replaces its
 * handler.
 */
package app.ui;

import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

public final class CaseInsensitiveRegistry {

    public final ConcurrentHashMap handlers = new ConcurrentHashMap();

    public final void register(final String scheme, final ProgressListener2 handler) {
        // A fixed locale keeps the lowercasing independent of the device language.
        Locale locale = Locale.ENGLISH;
        String lowerCase = scheme.toLowerCase(locale);
        handlers.put(lowerCase, handler);
    }
}
