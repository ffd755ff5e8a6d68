/*
 * Stroke renderer bound to one NotePath. Its point, config and path-data accessors read from that
 * path, and setEmpty writes the path's empty flag. The constructor turns smooth-path drawing on
 * and clearing off, and installs a PenDrawUtil as the outline processor.
 */
package app.ui;

import com.lordalix.hinotes.been.GrConfig;
import com.lordalix.hinotes.been.PathData;
import com.lordalix.hinotes.util.graffiti.PenDrawUtil;

import java.util.List;

public final class LassoPathRenderer extends StrokeRenderer {

    public final NotePath notePath;

    public LassoPathRenderer(NotePath parentInstance) {
        notePath = parentInstance;
        this.hasSmoothPath = true;
        hasClear = false;
        // The outline generator that the marker pen uses too.
        processor = new PenDrawUtil();
    }

    @Override
    public final List getDrawPoints() {
        return notePath.drawData.getPoints();
    }

    @Override
    public final GrConfig getGrConfig() {
        return notePath.config;
    }

    @Override
    public final List getNativePoints() {
        return notePath.pathData.getPoints();
    }

    @Override
    public final NotePath getParent() {
        return notePath;
    }

    @Override
    public final PathData getPathData() {
        return notePath.pathData;
    }

    @Override
    public final void setEmpty(boolean empty) {
        notePath.empty = empty;
    }

    @Override
    public final float getStrokeWidth() {
        throw null;
    }
}
