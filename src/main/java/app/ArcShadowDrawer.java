/*
 * Draws the soft shadow around one arc segment by filling a radial gradient over the arc's oval.
 * For a sweep of zero or more, it builds a wedge path from the oval's centre, grows the oval
 * outward by the elevation, and clips the wedge away so only the ring outside the arc is shaded.
 * For a negative sweep, it keeps the original oval and reverses the colour order. The colour and
 * stop arrays are static fields on ShadowPainter, so every call overwrites them before building
 * the shader.
 */
package app;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;

public final class ArcShadowDrawer extends ShadowDrawOperation {
   public final ArcSegment source;

   public ArcShadowDrawer(ArcSegment source) {
      this.source = source;
   }

   @Override
   public final void draw(Matrix matrix, ShadowPainter painter, int elevation, Canvas canvas) {
      ArcSegment arc = this.source;
      float startAngle = arc.startAngle;
      float sweepAngle = arc.sweepAngle;
      RectF bounds = new RectF(arc.left, arc.top, arc.right, arc.bottom);
      Paint paint = painter.paint;
      boolean negativeSweep = sweepAngle < 0.0F;
      Path path = painter.path;
      int[] colors = ShadowPainter.colorStops;
      // Reversed stops: transparent at the centre, then end, mid and start colours outward. No
      // path is built and no clip is applied on this branch.
      if (negativeSweep) {
         colors[0] = 0;
         colors[1] = painter.colorEnd;
         colors[2] = painter.colorMid;
         colors[3] = painter.colorStart;
      } else {
         path.rewind();
         path.moveTo(bounds.centerX(), bounds.centerY());
         path.arcTo(bounds, startAngle, sweepAngle);
         path.close();
         float inset = (float)(-elevation);
         // A negative inset grows the rectangle by the elevation on every side, so the gradient
         // reaches past the arc's edge.
         bounds.inset(inset, inset);
         colors[0] = 0;
         colors[1] = painter.colorStart;
         colors[2] = painter.colorMid;
         colors[3] = painter.colorEnd;
      }

      float radius = bounds.width() / 2.0F;
      // A degenerate or inverted oval yields no gradient radius, so nothing is drawn. This also
      // keeps the division below from using zero.
      if (radius <= 0.0F) {
         return;
      }

      // Elevation 8 and a widened width of 100 give radius 50, so innerStop is 1 - 8/50 = 0.84 and
      // the middle stop is 0.92. Stops 0 and 3 keep whatever ShadowPainter already holds.
      float innerStop = 1.0F - (float)elevation / radius;
      float[] positions = ShadowPainter.positions;
      positions[1] = innerStop;
      positions[2] = innerStop + (1.0F - innerStop) / 2.0F;
      paint.setShader(new RadialGradient(bounds.centerX(), bounds.centerY(), radius, colors, positions, Shader.TileMode.CLAMP));
      // save/restore keeps the matrix, vertical scale and clip confined to this one shadow.
      canvas.save();
      canvas.concat(matrix);
      // The gradient is circular with a radius of half the width, so scaling y by height/width
      // stretches it to the oval's proportions.
      canvas.scale(1.0F, bounds.height() / bounds.width());
      if (!negativeSweep) {
         // cut the arc itself out so only the surrounding shadow is painted
         canvas.clipPath(path, Region.Op.DIFFERENCE);
         canvas.drawPath(path, painter.strokePaint);
      }

      canvas.drawArc(bounds, startAngle, sweepAngle, true, paint);
      canvas.restore();
   }
}
