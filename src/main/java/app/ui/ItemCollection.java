package app.ui;

/**
 * Read-only contract: indexed lookup plus a length, with no mutation.
 */
public interface ItemCollection {
    /**
     * Get an item in the collection.
     *
     * @param index the index of the item to be retrieved
     * @return the requested item
     */
    XmlNode item(int index);

    /**
     * Get number of items in the collection.
     *
     * @return the length of the collection
     */
    int getLength();
}
