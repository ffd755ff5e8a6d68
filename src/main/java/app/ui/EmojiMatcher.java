/*
 * Holds the walk state for matching a sequence of code points against a trie of emoji entries, and
 * reset returns that walk to the root node.
 */
package app.ui;

import java.nio.ByteBuffer;

public final class EmojiMatcher {
    public final SparseTrieNode rootNode;
    public int index;
    public SparseTrieNode currentNode;
    public SparseTrieNode pendingNode;
    public int state;
    public int lastCodePoint;

    public EmojiMatcher(SparseTrieNode node) {
        state = 1;
        rootNode = node;
        currentNode = node;
    }

    public final void reset() {
        this.state = 1;
        this.currentNode = rootNode;
        this.index = 0;
    }

    /**
     * Reports true when the current entry's metadata has its presentation flag set, or when the
     * last code point seen is 65039.
     */
    public final boolean isEmojiVariation() {
        EmojiMetadata metadata = this.currentNode.entry.getRoot();
        // field 6 of the metadata table holds the emoji presentation flag
        int offset = metadata.offset(6);
        // An offset of 0 is treated as a missing field, so only a present, nonzero byte counts as
        // set.
        if (offset != 0 && ((ByteBuffer) metadata.buffer).get(offset + metadata.position) != 0) {
            return true;
        }
        return this.lastCodePoint == 65039;
    }
}
