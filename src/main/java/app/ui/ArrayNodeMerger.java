/*
 * Merges two Jackson ArrayNodes by appending every element of the second to the first, then
 * returning the first.
 */
package app.ui;

import com.fasterxml.jackson.databind.node.ArrayNode;

import java.util.function.BinaryOperator;

public final class ArrayNodeMerger implements BinaryOperator {
    @Override // java.util.function.BiFunction
    public final Object apply(Object obj, Object obj2) {
        return ((ArrayNode) obj).addAll((ArrayNode) obj2);
    }
}
