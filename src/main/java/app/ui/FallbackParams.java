/*
 * Read-only, two-layer view over BundleWriters: get checks secondary first and falls back to
 * primary only when that gives null, so a null stored in secondary counts as absent. Either layer
 * may be null. put always throws UnsupportedOperationException.
 */
package app.ui;

public final class FallbackParams extends OptionsBase {
    public final BundleWriter primary;
    public final BundleWriter secondary;

    public FallbackParams(
            BundleWriter primary, BundleWriter secondary) {
        super(0);
        this.primary = primary;
        this.secondary = secondary;
    }

    @Override public BundleWriter put(Object obj, String name) {
        throw new UnsupportedOperationException("Setting parameters in a stack is not supported.");
    }

    @Override public Object get(String key) {
        Object result = null;
        // 优先获取 secondary的数据
        if (secondary != null) {
            result = secondary.get(key);
        }
        // 获取不到，再从 primary获取数据
        if (result == null && primary != null) {
            result = primary.get(key);
        }
        return result;
    }
}
