/*
 * Lazily creates one shared FontLoader by double-checked locking; the volatile field makes the
 * fully constructed instance visible to threads that skip the lock.
 */
package app.ui;

public final class FontLoader extends LogUtil {
    public static volatile FontLoader instance;
    public final TypefaceCache typefaceCache = new TypefaceCache();

    public FontLoader() {
        super(0);
    }

    public static FontLoader getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (FontLoader.class) {
            if (instance == null) {
                instance = new FontLoader();
            }
        }
        return instance;
    }
}
