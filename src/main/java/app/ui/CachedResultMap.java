package app.ui;

import java.util.HashMap;

public final class CachedResultMap extends LinkedMap {
    // key 到节点的映射
    public final HashMap cachedResults = new HashMap();

    @Override
    public final Object removeEntry(Object obj) {
        Object removeEntry = super.removeEntry(obj);
        // The index is kept in step with removals, so findEntry never returns a removed node.
        cachedResults.remove(obj);
        return removeEntry;
    }

    @Override
    public final LinkedEntry findEntry(Object obj) {
        // Hash lookup, with null for an unknown key.
        return (LinkedEntry) cachedResults.get(obj);
    }
}
