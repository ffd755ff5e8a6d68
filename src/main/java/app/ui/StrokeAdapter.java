/*
 * Adapts a NotePath to BrushStroke: points, config and path data are read from the path on each
 * call, and setEmpty writes back into it. Draw points come from drawData and native points from
 * pathData, two separate sources.
 */
package app.ui;

import com.lordalix.hinotes.been.GrConfig;
import com.lordalix.hinotes.been.PathData;
import com.lordalix.hinotes.util.graffiti.PenDrawUtil;

import java.util.List;

public final class StrokeAdapter extends BrushStroke {
    public final NotePath notePath;

    public StrokeAdapter(NotePath notePath) {
        this.notePath = notePath;
        // Each adapter gets its own PenDrawUtil as its path builder.
        this.pathBuilder = new PenDrawUtil();
    }

    @Override
    public final List getDrawPoints() {
        return this.notePath.drawData.getPoints();
    }

    @Override
    public final GrConfig getGrConfig() {
        return this.notePath.config;
    }

    @Override
    public final List getNativePoints() {
        return this.notePath.pathData.getPoints();
    }

    @Override
    public final NotePath getParent() {
        return this.notePath;
    }

    @Override
    public final PathData getPathData() {
        return this.notePath.pathData;
    }

    @Override
    public final void setEmpty(boolean empty) {
        this.notePath.empty = empty;
    }

    @Override
    public final float getPenWidth() {
        throw null;
    }
}
