/*
 * Adds nothing to DefaultModePath: the only member is a constructor that hands the owning NotePath
 * to it.
 */
package app.ui;

/**
 * The dashed pen (path mode 4) of a NotePath: drawn like the fountain pen of DefaultModePath,
 * except that StrokePath.computePoints splits its rebuilt points into dashes (points of color 0
 * between the dashes are not drawn).
 */
public final class Mode4Path extends DefaultModePath {

    public Mode4Path(NotePath parent) {
        super(parent);
    }
}
