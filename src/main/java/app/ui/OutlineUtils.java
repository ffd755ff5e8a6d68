/*
 * Static helper that sets a path as an outline's convex shape.
 */
package app.ui;

import android.graphics.Outline;
import android.graphics.Path;

public abstract class OutlineUtils {
    public static void applyConvexPath(Outline outline, Path path) {
        outline.setConvexPath(path);
    }
}
