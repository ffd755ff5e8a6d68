/*
 * Adapts a NotePath to the PenStroke interface by forwarding every getter to the parent's fields.
 * It keeps no state beside the parent reference, and setEmpty writes back to the parent, so stroke
 * and path always agree.
 */
package app.ui;

import com.lordalix.hinotes.been.GrConfig;
import com.lordalix.hinotes.been.PathData;
import com.lordalix.hinotes.widget.path.Point;

import java.util.List;

/**
 * The pen stroke a NotePath uses for every mode without its own implementation. Its getters read
 * the owning NotePath each time, so later width, level, config or data changes reach it.
 */
public class DefaultModePath extends PenStroke {

    /**
     * Every method dereferences it, so a null parent makes any call throw.
     */
    public final NotePath parent;

    public DefaultModePath(NotePath parent) {
        this.parent = parent;
    }

    @Override
    public List<Point> getNativePoints() {
        return parent.pathData.getPoints();
    }

    /** The rescaled points; drawData has points only once the path was rebuilt. */
    @Override
    public List<Point> getDrawPoints() {
        return parent.drawData.getPoints();
    }

    @Override
    public float getPenWidth() {
        return parent.penWidth;
    }

    @Override
    public int getPressLevel() {
        return parent.pressLevel;
    }

    @Override
    public int getNibLevel() {
        return parent.nibLevel;
    }

    @Override
    public GrConfig getGrConfig() {
        // A null config on the parent falls back to PenStroke's own default.
        return parent.config != null ? parent.config : super.getGrConfig();
    }

    @Override
    public PathData getPathData() {
        return parent.pathData;
    }

    @Override
    public void setEmpty(boolean empty) {
        // The flag lives on the parent, so the NotePath sees the change directly.
        parent.empty = empty;
    }

    @Override
    public NotePath getParent() {
        return parent;
    }
}
