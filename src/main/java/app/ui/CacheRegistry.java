/*
 * Holds one static, raw-typed HashMap that any code in the process can read and write.
 */
package app.ui;

import java.util.HashMap;

public abstract class CacheRegistry {
    public static final HashMap registry = new HashMap<>();
}
