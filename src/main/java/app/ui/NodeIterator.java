/*
 * Walks LinkedMap nodes from head along next links. atStart means no node has been returned yet.
 * When onResult receives the current node, the iterator steps back to the previous node so that
 * next continues correctly.
 */
package app.ui;

import java.util.Iterator;

/**
 * Node iterator used by LinkedMap to traverse nodes.
 */
// NodeIterator used by LinkedMap to traverse nodes.
public final class NodeIterator extends ResultCallback2 implements Iterator {

    public NodeIterator(LinkedMap owner) {
        sourceList = owner;
        atStart = true;
    }

    @Override
    public final void onResult(ListNode node) {
        if (node == current) {
            current = current.prev;
            // With no previous node the iterator returns to the start, so head is read again.
            atStart = current == null;
        }
    }

    @Override
    public final boolean hasNext() {
        if (atStart) {
            return sourceList.head != null;
        }
        return current != null && current.next != null;
    }

    @Override
    public final Object next() {
        if (atStart) {
            current = sourceList.head;
            atStart = false;
        } else {
            current = current != null ? current.next : null;
        }
        return current;
    }

    public final LinkedMap sourceList;

    public ListNode current;

    public boolean atStart;
}
