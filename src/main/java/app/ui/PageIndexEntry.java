/*
 * Holds one page index entry as public fields: name, path, length, offset, count and the index map
 * are final, while flags, sizes and lastAccess can be reassigned. The constructor stores each
 * argument as given and starts lastAccess at 0.
 */
package app.ui;

import java.util.TreeMap;

/**
 * Page Index Entry
 */

public final class PageIndexEntry {

    public final String name;
    public final String path;
    public final long length;
    public final int count;
    public long lastAccess;
    public int[] sizes;
    public final int offset;
    public int flags;
    public final TreeMap index;

    public PageIndexEntry(final String name, final String path, final long length, final int flags,
            final int offset, final int count, final int[] sizes,
            final TreeMap index) {
        this.name = name;
        this.path = path;
        this.length = length;
        this.lastAccess = 0;
        this.flags = flags;
        this.offset = offset;
        this.count = count;
        this.sizes = sizes;
        this.index = index;
    }
}
