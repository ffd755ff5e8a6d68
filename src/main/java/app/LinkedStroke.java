/*
 * A stroke element that stores no stroke data of its own. Points, config and path data are all
 * read live from the parent StrokeHolder, and the empty flag is written straight back to it, so
 * the two views of the stroke never diverge.
 */
package app;

import com.lordalix.hinotes.been.GrConfig;
import com.lordalix.hinotes.been.PathData;

import java.util.List;

public final class LinkedStroke extends StrokeElement {
   public final StrokeHolder parent;

   public LinkedStroke(StrokeHolder parent) {
      this.parent = parent;
      this.pressureCurve = new CallbackWrapper(25);
   }

   @Override
   public final List getDrawPoints() {
      // Draw points come from the parent's drawData, while native points below come from its
      // pathData. These are two separate lists.
      return this.parent.drawData.getPoints();
   }

   @Override
   public final GrConfig getGrConfig() {
      return this.parent.config;
   }

   @Override
   public final List getNativePoints() {
      return this.parent.pathData.getPoints();
   }

   @Override
   public final StrokeHolder getParent() {
      return this.parent;
   }

   @Override
   public final PathData getPathData() {
      return this.parent.pathData;
   }

   @Override
   public final void setEmpty(boolean empty) {
      // Writes through to the parent, so every element sharing this holder sees the change.
      this.parent.empty = empty;
   }

   @Override
   public final float getPercent() {
      throw null;
   }
}
