/*
 * Subclass of android.graphics.Point with the same constructors, adding no state or behavior.
 */
package app.ui;

import android.graphics.Point;

public final class IntPoint extends Point {
    public IntPoint() {
    }

    public IntPoint(int x, int y) {
        super(x, y);
    }
}
