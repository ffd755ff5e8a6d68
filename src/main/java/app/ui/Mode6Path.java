/*
 * Links a pencil engine to its owner: the constructor stores the NotePath, getParent returns it,
 * and setEmpty runs the engine's own clearing before copying the flag onto notePath.empty.
 */
package app.ui;

/**
 * The pencil stroke (path mode 6) of a NotePath: the texture engine keeps its own samples and
 * takes its page configuration from the owning NotePath through getParent.
 */
public final class Mode6Path extends TexturePencilEngine {

    public final NotePath notePath;

    public Mode6Path(NotePath notePath) {
        this.notePath = notePath;
    }

    @Override
    public NotePath getParent() {
        return notePath;
    }

    /** Clears the engine's samples when emptied, and keeps the note path's empty flag in step. */
    @Override
    public void setEmpty(boolean isEmpty) {
        super.setEmpty(isEmpty);
        notePath.empty = isEmpty;
    }
}
