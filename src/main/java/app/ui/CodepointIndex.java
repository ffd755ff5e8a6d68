/*
 * Reads one record out of a binary table buffer. The record is element `index` of an offset vector
 * in field 6 of the source's root table, and its codepoints are an int vector in field 16.
 * getCursor resolves the record's position into a per-thread PopupHost on every call. getCodepoint
 * and toString read their fields through that cursor, so a cursor holds good only until the next
 * getCursor call on the same thread.
 */
package app.ui;

import java.nio.ByteBuffer;

public final class CodepointIndex {
    /**
     * One PopupHost per thread is shared by every instance, so each call overwrites its positions
     * instead of allocating a new one.
     */
    public static final ThreadLocal cursorLocal = new ThreadLocal();
    public volatile int cachedOffset = 0;
    public final BufferSource source;
    public final int index;

    public CodepointIndex(BufferSource bufferSource, int index) {
        this.source = bufferSource;
        this.index = index;
    }

    /**
     * When field 6 is absent, the cursor comes back holding whatever position it last had on this
     * thread.
     */
    public final PopupHost getCursor() {
        ThreadLocal threadLocal = cursorLocal;
        PopupHost popupHost = (PopupHost) threadLocal.get();
        if (popupHost == null) {
            popupHost = new PopupHost();
            threadLocal.set(popupHost);
        }
        ViewTransition table = (ViewTransition) this.source.root;
        int entriesOffset = table.fieldOffset(6);
        if (entriesOffset != 0) {
            int vectorPos = entriesOffset + table.position;
            // Offsets are relative: the vector starts at its stored int plus its own position, and
            // the 4 skips the length prefix.
            int elementsStart = ((ByteBuffer) table.buffer).getInt(vectorPos) + vectorPos + 4;
            int elementPos = this.index * 4 + elementsStart;
            int tablePos = ((ByteBuffer) table.buffer).getInt(elementPos) + elementPos;
            ByteBuffer buffer = (ByteBuffer) table.buffer;
            popupHost.buffer = buffer;
            if (buffer != null) {
                popupHost.position = tablePos;
                // The table begins with a signed offset back to its vtable, and the vtable's first
                // short is its size.
                int vtableStart = popupHost.vtableStart = tablePos - buffer.getInt(tablePos);
                popupHost.vtableSize = ((ByteBuffer) popupHost.buffer).getShort(vtableStart);
                return popupHost;
            }
            popupHost.position = 0;
            popupHost.vtableStart = 0;
            popupHost.vtableSize = 0;
        }
        return popupHost;
    }

    public final int getCodepoint(int slot) {
        PopupHost cursor = getCursor();
        int codepointsOffset = cursor.fieldOffset(16);
        if (codepointsOffset != 0) {
            ByteBuffer buffer = (ByteBuffer) cursor.buffer;
            int vectorPos = codepointsOffset + cursor.position;
            // The slot must lie from 0 up to the vector's length minus one, the count toString
            // reads.
            return buffer.getInt(slot * 4 + (buffer.getInt(vectorPos) + vectorPos + 4));
        }
        return 0;
    }

    @Override
    public final String toString() {
        int count;
        StringBuilder sb = new StringBuilder();
        sb.append(super.toString());
        sb.append(", id:");
        PopupHost cursor = getCursor();
        int idOffset = cursor.fieldOffset(4);
        sb.append(Integer.toHexString(idOffset != 0 ? ((ByteBuffer) cursor.buffer).getInt(idOffset + cursor.position) : 0));
        sb.append(", codepoints:");
        PopupHost cursor2 = getCursor();
        int codepointsOffset = cursor2.fieldOffset(16);
        if (codepointsOffset != 0) {
            int vectorPos = codepointsOffset + cursor2.position;
            int vectorStart = ((ByteBuffer) cursor2.buffer).getInt(vectorPos) + vectorPos;
            // The int at the vector start is the element count, so an absent field prints as an
            // empty list.
            count = ((ByteBuffer) cursor2.buffer).getInt(vectorStart);
        } else {
            count = 0;
        }
        for (int i = 0; i < count; i++) {
            sb.append(Integer.toHexString(getCodepoint(i)));
            sb.append(" ");
        }
        return sb.toString();
    }
}
