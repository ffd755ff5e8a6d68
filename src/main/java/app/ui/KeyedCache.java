/*
 * Abstract holder of one insertion-ordered map for subclasses.
 */
package app.ui;

import java.util.LinkedHashMap;

public abstract class KeyedCache {
    public final LinkedHashMap map = new LinkedHashMap();
}
