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
        // Hash lookup, filled from the parent's search on a miss; null for an unknown key.
        LinkedEntry entry = (LinkedEntry) cachedResults.get(obj);
        if (entry == null) {
            entry = super.findEntry(obj);
            if (entry != null) {
                cachedResults.put(obj, entry);
            }
        }
        return entry;
    }
}
