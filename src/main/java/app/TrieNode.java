/*
 * Node contract for a hashed trie: lookups and copies receive the key together with its hash and a
 * shift value.
 */
package app;

public abstract interface TrieNode {
   TrieNode copyRange(Object key, int hash, int shift, Object value);

   Object getItem(Object key, int hash, int shift);

   int size();
}
