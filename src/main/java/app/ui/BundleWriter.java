package app.ui;

public interface BundleWriter {
    /**
     * Returns a BundleWriter so that put calls can be chained.
     */
    BundleWriter put(Object obj, String tag);

    /**
     * Returns a mapped value for the given key.
     */
    public Object get(String key);
}
