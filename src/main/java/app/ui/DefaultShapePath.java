/*
 * Final concrete path data; the copy constructor leaves the copying to the superclass.
 */
package app.ui;

public final class DefaultShapePath extends AbstractPathData {
    public DefaultShapePath() {
    }

    public DefaultShapePath(final AbstractPathData copy) {
        super(copy);
    }
}
