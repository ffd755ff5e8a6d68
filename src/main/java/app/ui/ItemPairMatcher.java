/*
 * Callback contract that compares two raw ArrayLists and answers with one boolean.
 */
package app.ui;

import java.util.ArrayList;

public interface ItemPairMatcher {
    boolean matchItems(ArrayList A, ArrayList B);
}
