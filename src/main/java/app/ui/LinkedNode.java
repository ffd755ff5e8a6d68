/*
 * Node contract exposing an entry, key, hash and size, links to parent, head, tail, next and
 * previous nodes, and a settable access-order value.
 */
package app.ui;

public interface LinkedNode {
    CacheEntry2 getEntry();
    Object getKey();
    long getHash();
    int getSize();

    LinkedNode getParent();
    LinkedNode getHead();
    LinkedNode getTail();
    LinkedNode getNext();
    LinkedNode getPrevious();

    long getAccessOrder();
    void setAccessOrder(long value);

    void setEntry(CacheEntry2 entry);
    void setHash(long hash);
    void setHead(LinkedNode head);
    void setTail(LinkedNode tail);
    void setNext(LinkedNode next);
    void setPrevious(LinkedNode previous);
}
