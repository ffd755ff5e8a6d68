/*
 * Adds nothing to the raw java.util.Iterator contract; it only names the type.
 */
package app.ui;

import java.util.Iterator;

public interface ItemIterator extends Iterator {}
