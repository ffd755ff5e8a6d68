/*
 * Trie node whose children are keyed by int codepoint in a SparseArray. insert descends one
 * codepoint per level, creates missing children as it goes, and attaches the entry to the last
 * node it reaches.
 */
package app.ui;

import android.util.SparseArray;

public final class SparseTrieNode {
    public final SparseArray children;
    public CodepointIndex entry;

    public SparseTrieNode(int initialCapacity) {
        this.children = new SparseArray(initialCapacity);
    }

    /**
     * Consumes the codepoints from index through length inclusive. For example, index 0 and length
     * 1 store the entry two levels below this node, on the path of codepoints 0 and 1. A later
     * insert along the same path replaces the stored entry.
     */
    public final void insert(CodepointIndex entry, int index, int length) {
        int codepoint = entry.getCodepoint(index);
        SparseArray childNode = this.children;
        SparseTrieNode leaf = childNode == null ? null : (SparseTrieNode) childNode.get(codepoint);
        if (leaf == null) {
            leaf = new SparseTrieNode(1);
            childNode.put(entry.getCodepoint(index), leaf);
        }
        if (length > index) {
            leaf.insert(entry, index + 1, length);
        } else {
            leaf.entry = entry;
        }
    }
}
