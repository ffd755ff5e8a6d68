/*
 * Process-wide singleton holding one ArrayProvider created with argument 8.
 */
package app.ui;

public final class CacheHolder {
    public static final CacheHolder INSTANCE = new CacheHolder();

    public final ArrayProvider cache = new ArrayProvider(8);
}
