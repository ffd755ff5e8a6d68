package a;

import java.util.ArrayList;
import java.util.List;

/**
 * List helpers for the eraser.
 */
public final class CollectionUtil {

    /**
     * A new list with the same elements, so the caller may change it while the source is drawn.
     */
    public static ArrayList copyList(List list) {
        return list == null ? new ArrayList() : new ArrayList(list);
    }
}
