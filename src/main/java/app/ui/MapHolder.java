/*
 * Holds one map in a final field typed Object.
 */
package app.ui;

import java.util.Map;

/**
 * MapHolder.
 */
public final class MapHolder {

    public MapHolder(Map map) {
        this.map = map;
    }

    public final Object map;
}
