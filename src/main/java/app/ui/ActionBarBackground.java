/*
 * Draws an action bar container's backgrounds as one drawable, reading the container's fields on
 * every call rather than holding copies. In split mode only the split background is drawn and
 * outlined. Otherwise the main background is drawn first, and the stacked background is painted
 * over it when the container is stacked. Alpha and color filter calls have no effect, so the look
 * comes only from the drawables it delegates to.
 */
package app.ui;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Outline;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.ActionBarContainer;

public final class ActionBarBackground extends Drawable {

    public final ActionBarContainer container;

    public ActionBarBackground(ActionBarContainer container) {
        this.container = container;
    }

    @Override
    public void draw(Canvas canvas) {
        if (container.mIsSplit) {
            if(container.mSplitBackground != null){
                container.mSplitBackground.draw(canvas);
            }
        } else {
            if (container.mBackground != null) {
                container.mBackground.draw(canvas);
            }
            // Drawn after the main background so it sits on top, and skipped when the container is
            // not stacked even if a drawable is set.
            if (container.mStackedBackground != null && container.mIsStacked) {
                container.mStackedBackground.draw(canvas);
            }
        }
    }

    @Override
    public int getOpacity() {
        // 0 is PixelFormat.UNKNOWN.
        return 0;
    }

    @Override
    public void getOutline(Outline outline) {
        if (container.mIsSplit) {
            if (container.mSplitBackground != null) {
                container.mSplitBackground.getOutline(outline);
            }
        } else {
            // The outline comes only from the main background; the stacked layer never adds to it.
            if (container.mBackground != null) {
                container.mBackground.getOutline(outline);
            }
        }
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }
}
