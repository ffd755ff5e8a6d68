/*
 * Presents one cache entry as a Map.Entry: the key is fixed, and setValue writes the new value
 * through to the backing cache and keeps a local copy for later reads.
 */
package app.ui;

import com.google.common.cache.u3007oO;

import java.util.Map;

public final class CacheEntry implements Map.Entry {
    public final u3007oO cache;
    public final Object key;
    public Object value;

    public CacheEntry(u3007oO cache, Object obj, Object obj2) {
        this.cache = cache;
        this.key = obj;
        this.value = obj2;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Map.Entry)) {
            return false;
        }
        Map.Entry entry = (Map.Entry) obj;
        // A null key or value here throws NullPointerException rather than returning false.
        return this.key.equals(entry.getKey()) && this.value.equals(entry.getValue());
    }

    @Override
    public Object getKey() {
        return this.key;
    }

    @Override
    public Object getValue() {
        return this.value;
    }

    @Override
    public int hashCode() {
        return this.key.hashCode() ^ this.value.hashCode();
    }

    @Override
    public Object setValue(Object obj) {
        // The cache is written before the local field is updated, and the cache's return value is
        // handed back as the previous value.
        Object put = this.cache.put(this.key, obj);
        this.value = obj;
        return put;
    }

    @Override
    public String toString() {
        return this.key + "=" + this.value;
    }
}
