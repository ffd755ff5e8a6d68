/*
 * Erases strokes from the board's element list in two ways: eraseAtPoint removes whole items under
 * a square around a touch point, while eraseStroke samples the eraser's own path and either clears
 * draw points of vector strokes or has texture segments erase under the pen. startStroke must run
 * first, since it creates currentPath and removedItems and resets the per-stroke state.
 * eraseStroke gathers hit texture segments in selectedSegments and their items in touchedItems;
 * commitSelection then recycles those segments' bitmaps, optionally drops erased ones, and clears
 * both collections. Items are scanned from the last element down, and each saved copy carries its
 * element index.
 */
package a;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;

import com.lordalix.hinotes.been.DrawEvent;
import com.lordalix.hinotes.been.GrConfig;
import com.lordalix.hinotes.been.PathData;
import com.lordalix.hinotes.widget.GraffitiView;
import com.lordalix.hinotes.widget.path.Point;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import app.ui.KeyboardUtil;
import app.ui.NotePath;
import app.ui.StampCanvas;
import app.ui.StrokePath;
import app.ui.TexturePencilEngine;

/**
 * The static settings (strokeMode, eraserRadius, pathMode and the flags) are shared by every
 * instance, so a change made through one engine affects all; the other fields are per-stroke state
 * for one board.
 */
public final class EraserEngine {
   public static volatile boolean eraserEnabled = true;
   public static int strokeMode = 1;
   public static boolean eraserActive;
   /**
    * Base eraser radius in screen units; eraseStroke replaces it with a pressure- and tilt-scaled
    * value for the length of the call and restores it at the end.
    */
   public static int eraserRadius = 15;
   public final GraffitiView board;
   /**
    * Path traced by the eraser since startStroke; its preLength records how far eraseStroke has
    * already sampled, so each call handles only the new part.
    */
   public StrokePath currentPath;
   /**
    * Filled by eraseAtPoint with removed items, each tagged with its former element index; created
    * by startStroke, so it is null before the first stroke.
    */
   public ArrayList removedItems;
   /**
    * Element indices already copied into splitItems in the current stroke, so an item touched many
    * times is copied once.
    */
   public final HashSet erasedIndices;
   /**
    * Those indices joined with '#' after the "#" set by startStroke; touching index 4 then 2 gives
    * "#4#2#".
    */
   public String indexKey;
   /**
    * Receives a copy of an item's path data, tagged with its index, the first time eraseStroke
    * touches that item in a stroke.
    */
   public final ArrayList splitItems;
   public float lastX;
   public float lastY;
   /**
    * Set when eraseStroke clears any point or hits any texture segment; reset by startStroke.
    */
   public boolean changed;
   public long lastTime;
   public Path path;
   public final ArrayList tempList;
   public final Paint paint;
   /**
    * When 1, only items whose native path data has mode 5 are erased; any other value lets every
    * NotePath through.
    */
   public static int pathMode = 2;
   /**
    * Items whose texture segments were hit by the latest eraseStroke call; cleared at the start of
    * each call and by commitSelection.
    */
   public final ArrayList touchedItems;
   /**
    * True when the latest eraseStroke call hit at least one texture segment.
    */
   public boolean hasPending;
   public long lastCheckTime;
   public float lastPressure;
   public float lastTilt;
   public long lastEventTime;
   /**
    * Texture segments hit since startStroke or the last commitSelection; unlike touchedItems it
    * keeps growing across eraseStroke calls.
    */
   public final HashSet selectedSegments;
   public long idleTime;
   public long debounceDelay;
   public final ViewUpdateTask timer;

   /**
    * Takes only the board from outside; startStroke must run before eraseStroke or eraseAtPoint,
    * since it creates currentPath and removedItems.
    */
   public EraserEngine(GraffitiView graffitiView) {
      this.erasedIndices = new HashSet();
      this.touchedItems = new ArrayList();
      this.hasPending = false;
      this.lastCheckTime = 0L;
      this.lastEventTime = 0L;
      this.selectedSegments = new HashSet();
      this.idleTime = 0L;
      this.debounceDelay = 50L;
      this.timer = new ViewUpdateTask(this, 13);
      this.paint = new Paint();
      this.board = graffitiView;
      this.splitItems = new ArrayList();
      this.tempList = new ArrayList();
      this.paint.setAntiAlias(true);
      this.paint.setStyle(Paint.Style.STROKE);
      this.paint.setStrokeCap(Paint.Cap.ROUND);
      this.paint.setStrokeWidth(5.0F);
      this.paint.setColor(Color.GREEN);
   }

   /**
    * Finishes a batch of texture erasing for each touched item backed by a TexturePencilEngine: it
    * recycles the selected segments' bitmaps and, when removeErased is true, drops erased segments
    * and marks the engine empty if nothing remains. It returns at once when both collections are
    * empty and otherwise clears them, so a repeat call does nothing until eraseStroke hits again.
    */
   public final void commitSelection(boolean removeErased) {
      if(this.selectedSegments.isEmpty() && this.touchedItems.isEmpty()) {
         return;
      }

      HashMap erasedByItem = new HashMap();
      ArrayList items = this.touchedItems;
      int count = items.size();
      int i = 0;

      while(i < count) {
         Object element = items.get(i);
         ++i;
         NotePath item = (NotePath)element;
         StrokePath pathItf = item.getPathItf();
         if(pathItf instanceof TexturePencilEngine) {
            TexturePencilEngine engine = (TexturePencilEngine)pathItf;
            // The selected segments of this engine are recycled, so their erased samples are baked
            // again on the next draw. This happens under this engine's lock.
            HashSet segmentsToRecycle = this.selectedSegments;
            synchronized(engine.lock) {
               if(segmentsToRecycle != null && !segmentsToRecycle.isEmpty()) {
                  for(Object segment : engine.segments2) {
                     if(segmentsToRecycle.contains(segment)) {
                        ((StampCanvas)segment).recycleBitmap();
                     }
                  }

                  StampCanvas currentToRecycle = engine.currentSegment;
                  if(currentToRecycle != null && segmentsToRecycle.contains(currentToRecycle)) {
                     currentToRecycle.recycleBitmap();
                  }
               }
            }

            // Removal takes the lock again: segments matched by SwitchPredicate(3) leave
            // segments2, and an erased currentSegment is unset so later hits and draws skip it.
            if(removeErased) {
               synchronized(engine.lock) {
                  engine.segments2.removeIf(new SwitchPredicate(3));
                  StampCanvas current = engine.currentSegment;
                  if(current != null && current.erased) {
                     engine.currentSegment = null;
                  }
               }

               // Checked after the removal above, so the engine is marked empty only once nothing
               // usable is left.
               if(engine.isFullyErased()) {
                  engine.setEmpty(true);
               }
            }

            // Gathers the selected segments that are still current or still listed after any
            // removal, keyed by item in erasedByItem.
            HashSet hitSegments = new HashSet();
            if(engine.getCurrentSegment() != null && this.selectedSegments.contains(engine.getCurrentSegment())) {
               hitSegments.add(engine.getCurrentSegment());
            }

            for(StampCanvas segment : engine.getSegments()) {
               if(this.selectedSegments.contains(segment)) {
                  hitSegments.add(segment);
               }
            }

            if(!hitSegments.isEmpty()) {
               erasedByItem.put(item, hitSegments);
            }
         }
      }

      // selectedSegments is cleared only after the loop because every item's recycle step reads
      // it.
      this.selectedSegments.clear();
      this.touchedItems.clear();
   }

   /**
    * Erases along the part of currentPath added since the previous call; x and y are the pen's
    * screen position, pressure and tilt scale radius and strength, and duration, orientation and
    * travel feed texture erasing. Vector strokes lose each draw point whose square meets the
    * eraser region plus the rest of that point's segment; texture strokes go to
    * StampCanvas.eraseAt.
    */
   public final void eraseStroke(float x, float y, float pressure, float tilt, float duration, float orientation, float travel) {
      // Base radius times a pressure factor and a tilt factor, clamped to 5..30; radius 15 at
      // pressure 1, tilt 0 gives 15 × 1.5 × 1.2 = 27, and at pressure 0 gives 15 × 0.6 × 1.2 =
      // 10.8, truncated to 10 below.
      float scaledRadius = Math.min(30.0F, Math.max(5.0F, (float)eraserRadius * (Math.min(1.0F, pressure) * 0.9F + 0.6F) * (1.2F - Math.min(1.0F, tilt) * 0.5F)));
      // Saved so the base radius can be put back at the end of the call.
      int savedRadius = eraserRadius;
      eraserRadius = (int)scaledRadius;
      // Index of the topmost element; the scan below runs downwards from it.
      int index = this.board.getElements().size() - 1;
      StrokePath stroke = this.currentPath;
      double width = eraserRadius;
      Point endMarker = new Point();
      PathMeasure measure = new PathMeasure(new Path(stroke), false);
      float length = measure.getLength();
      // endMarker carries the full path length and is appended after the final sample.
      endMarker.len = length;
      ArrayList samples = new ArrayList();
      // Sampling resumes where the previous call stopped; when the path has not grown, the loop
      // adds no samples.
      float distance = stroke.preLength;
      float[] pos = new float[2];
      float[] tan = new float[2];

      // Walk the new part of the eraser stroke and place a sample point at every step
      while(distance < length) {
         float preLength = stroke.preLength;
         // Both interpolation ends are width, so each sample's pen width equals the scaled radius.
         float penWidth = (float)((width - width) * (double)((distance - preLength) / (length - preLength)) + width);
         // Step length is pen width divided by stroke.distance, clamped to the stroke's [minWidth,
         // maxWidth].
         float step = Math.abs(penWidth) / stroke.distance;
         float minStep = stroke.minWidth;
         if(step < minStep) {
            step = minStep;
         }

         float maxStep = stroke.maxWidth;
         if(step > maxStep) {
            step = maxStep;
         }

         distance = step + distance;
         // The last step is pulled back to the exact path end, so the eraser reaches the pen's
         // current position and the loop ends with distance equal to length.
         if(distance >= length) {
            measure.getPosTan(length, pos, tan);
            Point sample = new Point(pos[0], pos[1], penWidth);
            sample.isN = false;
            sample.setColor(stroke.color);
            // Tangent angle in degrees; the four points offset by half the pen width are stored on
            // the sample.
            sample.setDegree((float)(Math.atan2((double)tan[1], (double)tan[0]) * 180.0D / 3.141592653589793D));
            Point left = KeyboardUtil.offsetPoint(sample, sample.penWidth / 2.0F, sample.degree + 90.0F);
            Point right = KeyboardUtil.offsetPoint(sample, sample.penWidth / 2.0F, sample.degree - 90.0F);
            Point bottom = KeyboardUtil.offsetPoint(sample, sample.penWidth / 2.0F, sample.degree - 180.0F);
            Point top = KeyboardUtil.offsetPoint(sample, sample.penWidth / 2.0F, sample.degree + 180.0F);
            sample.lx = left.x;
            sample.ly = left.y;
            sample.rx = right.x;
            sample.ry = right.y;
            sample.bx = bottom.x;
            sample.by = bottom.y;
            sample.tx = top.x;
            sample.ty = top.y;
            samples.add(sample);
            samples.add(endMarker);
            distance = length;
         } else {
            measure.getPosTan(distance, pos, tan);
            Point sample = new Point(pos[0], pos[1], penWidth);
            sample.isN = false;
            sample.setColor(stroke.color);
            sample.setDegree((float)(Math.atan2((double)tan[1], (double)tan[0]) * 180.0D / 3.141592653589793D));
            Point left = KeyboardUtil.offsetPoint(sample, sample.penWidth / 2.0F, sample.degree + 90.0F);
            Point right = KeyboardUtil.offsetPoint(sample, sample.penWidth / 2.0F, sample.degree - 90.0F);
            Point bottom = KeyboardUtil.offsetPoint(sample, sample.penWidth / 2.0F, sample.degree - 180.0F);
            Point top = KeyboardUtil.offsetPoint(sample, sample.penWidth / 2.0F, sample.degree + 180.0F);
            sample.lx = left.x;
            sample.ly = left.y;
            sample.rx = right.x;
            sample.ry = right.y;
            sample.bx = bottom.x;
            sample.by = bottom.y;
            sample.tx = top.x;
            sample.ty = top.y;
            samples.add(sample);
         }
      }

      // Stored so the next call resumes from this distance.
      stroke.preLength = distance;
      // Build the erased area as a union of circles around the samples
      Path eraserPath = new Path();
      int sampleCount = samples.size();
      int s = 0;

      while(s < sampleCount) {
         Object element = samples.get(s);
         ++s;
         Point sample = (Point)element;
         // Each circle's radius is the full pen width, not half of it.
         eraserPath.addCircle(sample.x, sample.y, sample.penWidth, Path.Direction.CCW);
      }

      RectF bounds = new RectF();
      eraserPath.close();
      eraserPath.computeBounds(bounds, true);
      Region region = new Region();
      // The region is clipped to the truncated bounds of the circles and is used below to test
      // vector points.
      region.setPath(eraserPath, new Region((int)bounds.left, (int)bounds.top, (int)bounds.right, (int)bounds.bottom));
      // touchedItems is rebuilt on every call, while selectedSegments accumulates until
      // commitSelection.
      this.touchedItems.clear();
      this.hasPending = false;

      // The emptiness check is repeated on each pass against the board's live list.
      for(; index >= 0 && !this.board.getElements().isEmpty(); --index) {
         Object element = this.board.getElements().get(index);
         if(element instanceof NotePath) {
            NotePath item = (NotePath)element;
            if(pathMode != 1 || item.getNativePathData().getMode() == 5) {
               StrokePath pathItf = item.getPathItf();
               if(pathItf instanceof TexturePencilEngine) {
                  TexturePencilEngine engine = (TexturePencilEngine)pathItf;
                  RectF screenBounds = engine.getScreenBounds();
                  // A texture stroke is considered only when its screen bounds are non-empty and
                  // overlap the eraser bounds.
                  if(!screenBounds.isEmpty() && RectF.intersects(screenBounds, bounds)) {
                     // The first touch of an item in this stroke saves its path data with its
                     // index; index 4 appends "4#" to indexKey.
                     if(!this.erasedIndices.contains(index)) {
                        PathData data = item.getNativePathData().copy();
                        data.setIndex(index);
                        NotePath copy = new NotePath(data, (GrConfig) null);
                        this.splitItems.add(copy);
                        this.erasedIndices.add(index);
                        this.indexKey = this.indexKey + index + "#";
                     }

                     // baseWidth uses the already scaled radius and pressure clamped to [0, 1],
                     // e.g. 27 × 1.5 = 40.5 at full pressure; tiltWidth divides by cos|tilt|, so
                     // it stretches up to 5× once the cosine falls below 0.2.
                     float baseWidth = (Math.min(1.0F, Math.max(0.0F, pressure)) * 0.9F + 0.6F) * (float)eraserRadius;
                     float tiltWidth = baseWidth / Math.max((float)Math.cos((double)Math.abs(tilt)), 0.2F);
                     // pressureFactor runs from 0.05 at no pressure to 1.55 at full pressure;
                     // strength multiplies it by cos² of tilt and 1.5, giving 2.325 at full
                     // pressure and no tilt.
                     float pressureFactor = (float)(Math.pow((double)Math.min(1.0F, Math.max(0.0F, pressure)), 1.2D) * 1.5D + 0.05D);
                     float cosTilt = (float)Math.cos((double)tilt);
                     float strength = Math.min(2.0F, cosTilt * cosTilt) * pressureFactor * 1.5F;
                     // Halves every 2000 units of duration: 1 at 0, 0.5 at 2000, 0.25 at 4000.
                     float decay = (float)Math.pow(0.5D, (double)(duration / 2000.0F));
                     // Strength per base width travelled: travel 10 over baseWidth 40.5 with
                     // strength 2.325 gives about 0.574.
                     float scaledStrength = travel / Math.max(baseWidth, 1.0F) * strength;
                     GrConfig config = this.board.getConfig();
                     Set hitSegments;
                     synchronized(engine.lock) {
                        // An empty engine or a missing config yields no hits.
                        if(!engine.empty && config != null) {
                           float offsetX = x - config.mDistanceX;
                           float scale = config.mScale;
                           // Screen to item coordinates subtract the pan offset and divide by
                           // mScale; x 300, mDistanceX 100, mScale 2 give 100, and both widths
                           // shrink by the same scale.
                           float localX = offsetX / scale;
                           float localY = (y - config.mDistanceY) / scale;
                           float inverseScale = 1.0F / scale;
                           float localTiltWidth = tiltWidth * inverseScale;
                           float localBaseWidth = baseWidth * inverseScale;
                           HashSet found = new HashSet();
                           hitSegments = found;
                           StampCanvas current = engine.currentSegment;
                           // The current segment is tried first when it has samples; a segment
                           // counts as hit when eraseAt returns true.
                           if(current != null && !current.samples.isEmpty() && engine.currentSegment.eraseAt(localX, localY, localTiltWidth, localBaseWidth, orientation, scaledStrength, decay)) {
                              found.add(engine.currentSegment);
                           }

                           ArrayList segments = engine.segments2;
                           int segmentCount = segments.size();
                           int j = 0;

                           while(j < segmentCount) {
                              Object segmentElement = segments.get(j);
                              ++j;
                              StampCanvas segment = (StampCanvas)segmentElement;
                              if(!segment.erased && !segment.samples.isEmpty() && segment.eraseAt(localX, localY, localTiltWidth, localBaseWidth, orientation, scaledStrength, decay)) {
                                 found.add(segment);
                              }
                           }
                        } else {
                           hitSegments = Collections.EMPTY_SET;
                        }
                     }

                     // Any hit records the segments and, once per item, the owning item for
                     // commitSelection.
                     if(!hitSegments.isEmpty()) {
                        this.selectedSegments.addAll(hitSegments);
                        if(!this.touchedItems.contains(item)) {
                           this.touchedItems.add(item);
                        }

                        this.changed = true;
                        this.hasPending = true;
                     }
                  }
               } else {
                  // For vector strokes the cached bounds are used when present; otherwise they are
                  // computed from the draw path without caching.
                  Path drawPath = item.getPathItf().getDrawPath();
                  if(drawPath != null) {
                     RectF rectF = item.getPathItf().getRectF();
                     if(rectF == null) {
                        rectF = new RectF();
                        drawPath.computeBounds(rectF, false);
                     }

                     if(RectF.intersects(new RectF(rectF), bounds)) {
                        for(int p = 0; p < item.getDrawPoints().size(); ++p) {
                           Point point = item.getDrawPoints().get(p);
                           // Points already cleared (color 0) and break points (isN) are skipped.
                           if(point.color != 0 && !point.isN) {
                              Point screenPoint = new Point();
                              // Item to screen coordinates, the inverse of the mapping used for
                              // texture strokes.
                              screenPoint.x = point.x * this.board.getConfig().mScale + this.board.getConfig().mDistanceX;
                              screenPoint.y = point.y * this.board.getConfig().mScale + this.board.getConfig().mDistanceY;
                              screenPoint.penWidth = point.penWidth * this.board.getConfig().mScale;
                              float screenX = screenPoint.x;
                              float screenWidth = screenPoint.penWidth;
                              float screenY = screenPoint.y;
                              // A point is hit when quickReject does not rule out the square of
                              // half-size penWidth around it, or when its center lies inside the
                              // region.
                              if(!region.quickReject(new Rect((int)(screenX - screenWidth), (int)(screenY - screenWidth), (int)(screenX + screenWidth), (int)(screenY + screenWidth))) || region.contains((int)screenPoint.x, (int)screenPoint.y)) {
                                 item.getPathItf().setReCreatePathEnable(true);
                                 if(!this.erasedIndices.contains(index)) {
                                    PathData data = item.getNativePathData().copy();
                                    data.setIndex(index);
                                    NotePath copy = new NotePath(data, (GrConfig) null);
                                    this.splitItems.add(copy);
                                    this.erasedIndices.add(index);
                                    this.indexKey = this.indexKey + index + "#";
                                 }

                                 point.setColor(0);

                                 // Clear the hit point's segment backwards to the previous break point
                                 for(int back = p; back >= 0; --back) {
                                    // Reaching the first draw point also clears the first two
                                    // native points.
                                    if(back == 0) {
                                       item.getNativePoints().get(0).setColor(0);
                                       if(item.getNativePoints().size() > 1) {
                                          item.getNativePoints().get(1).setColor(0);
                                       }
                                    }

                                    Point previous = item.getDrawPoints().get(back);
                                    // The break point that ends the backward walk is cleared too,
                                    // because the color is set before the check.
                                    previous.color = 0;
                                    if(previous.isN) {
                                       break;
                                    }
                                 }

                                 // ...and forwards to the next break point
                                 for(int forward = p; forward < item.getDrawPoints().size(); ++forward) {
                                    Point next = item.getDrawPoints().get(forward);
                                    // The forward walk stops before the break point, leaving it
                                    // untouched.
                                    if(next.isN) {
                                       break;
                                    }

                                    next.color = 0;
                                 }

                                 this.changed = true;
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
      }

      // Puts back the base radius saved at the start.
      eraserRadius = savedRadius;
   }

   /**
    * Removes each whole item under a square of side 2 × eraserRadius centered on the truncated
    * touch point, working on the list from CollectionUtil.copyList and writing it back and
    * redrawing only when something was removed. Removed items go to removedItems with their index,
    * so startStroke must have run first.
    */
   public final void eraseAtPoint(float x, float y) {
      ArrayList elements = CollectionUtil.copyList(this.board.getElements());
      int index = elements.size() - 1;
      int centerX = (int)x;
      int radius = eraserRadius;
      int centerY = (int)y;
      Rect rect = new Rect(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
      boolean removed = false;

      // Descending order keeps lower indices valid after elements.remove(index).
      outer:
      for(; index >= 0 && elements.size() != 0; --index) {
         Object element = elements.get(index);
         if(element instanceof NotePath) {
            NotePath item = (NotePath)element;
            if(pathMode != 1 || item.getNativePathData().getMode() == 5) {
               StrokePath pathItf = item.getPathItf();
               if(pathItf instanceof TexturePencilEngine) {
                  TexturePencilEngine engine = (TexturePencilEngine)pathItf;
                  RectF screenBounds = engine.getScreenBounds();
                  if(!screenBounds.isEmpty() && RectF.intersects(screenBounds, new RectF(rect))) {
                     // Width and height scales map the point separately and the radius is averaged
                     // over both: radius 15 with widthScale 2 and heightScale 3 gives (7.5 + 5) ×
                     // 0.5 = 6.25.
                     float eraserSize = (float)eraserRadius;
                     GrConfig config = this.board.getConfig();
                     synchronized(engine.lock) {
                        float offsetX = x - config.mDistanceX;
                        float widthScale = config.mWidthScale;
                        float localX = offsetX / widthScale;
                        float offsetY = y - config.mDistanceY;
                        float heightScale = config.mHeightScale;
                        float localY = offsetY / heightScale;
                        float localRadius = (eraserSize / heightScale + eraserSize / widthScale) * 0.5F;
                        StampCanvas current = engine.currentSegment;
                        // The item is hit if the current segment, when present and not erased, has
                        // a sample near the point, otherwise if any non-erased segment in
                        // segments2 does.
                        if(current == null || current.erased || !current.hasSampleAt(localX, localY, localRadius)) {
                           ArrayList segments = engine.segments2;
                           int segmentCount = segments.size();
                           int j = 0;
                           StampCanvas segment;
                           do {
                              if(j >= segmentCount) {
                                 // No live segment under the eraser
                                 continue outer;
                              }

                              Object segmentElement = segments.get(j);
                              ++j;
                              segment = (StampCanvas)segmentElement;
                           } while(segment.erased || !segment.hasSampleAt(localX, localY, localRadius));
                        }
                     }

                     // A hit texture item is removed whole, saved as a copy of its path data with
                     // its index.
                     PathData data = item.getNativePathData().copy();
                     data.setIndex(index);
                     NotePath copy = new NotePath(data, (GrConfig) null);
                     this.removedItems.add(copy);
                     elements.remove(index);
                     removed = true;
                  }
               } else {
                  Path drawPath = item.getPathItf().getDrawPath();
                  if(drawPath != null) {
                     RectF rectF = item.getPathItf().getRectF();
                     if(rectF == null) {
                        rectF = new RectF();
                        // Exact bounds and the region are cached on the path object so later calls
                        // reuse them.
                        drawPath.computeBounds(rectF, true);
                        item.getPathItf().setRectF(rectF);
                     }

                     if(RectF.intersects(new RectF(rectF), new RectF(rect))) {
                        Region region = item.getPathItf().getRegion();
                        if(region == null) {
                           region = new Region();
                           region.setPath(drawPath, new Region((int)rectF.left, (int)rectF.top, (int)rectF.right, (int)rectF.bottom));
                           item.getPathItf().setRegion(region);
                        }

                        // Any overlap between the stroke's region and the square removes the item.
                        Region overlap = new Region(region);
                        overlap.op(rect, Region.Op.INTERSECT);
                        if(!overlap.isEmpty()) {
                           // The removed element is tagged with its index before being stored.
                           Object removedElement = elements.remove(index);
                           ((NotePath)removedElement).setIndex(index);
                           this.removedItems.add(removedElement);
                        } else {
                           // Without overlap, the item is still removed when the square holds its
                           // whole bounds, which only happens when its region is empty; otherwise
                           // it stays.
                           if(!rect.contains(new Rect((int)rectF.left, (int)rectF.top, (int)rectF.right, (int)rectF.bottom))) {
                              continue;
                           }

                           Object removedElement = elements.remove(index);
                           ((NotePath)removedElement).setIndex(index);
                           this.removedItems.add(removedElement);
                        }

                        removed = true;
                     }
                  }
               }
            }
         }
      }

      // The board's list is replaced and redrawn only when something was removed.
      if(removed) {
         this.board.setElements(elements);
         this.board.redraw();
      }
   }

   /**
    * Starts an eraser stroke at the event position: creates fresh paths and removedItems, records
    * the start position, pressure, tilt and times, and resets the per-stroke bookkeeping so
    * indices and hits from an earlier stroke are not carried over.
    */
   public final void startStroke(DrawEvent event) {
      this.path = new Path();
      new RectF();
      this.removedItems = new ArrayList();
      this.currentPath = new StrokePath();
      this.currentPath.setMultiple(1.0F);
      this.path.reset();
      // path holds only the circle under the starting point.
      this.path.addCircle(event.getX(), event.getY(), (float)eraserRadius, Path.Direction.CCW);
      this.currentPath.reset();
      this.currentPath.moveTo(event.getX(), event.getY());
      this.lastX = event.getX();
      this.lastY = event.getY();
      this.lastPressure = event.getPress();
      this.lastTilt = event.getTilt();
      this.lastTime = System.currentTimeMillis();
      this.touchedItems.clear();
      this.hasPending = false;
      // Starting with "#" encloses every recorded index in '#', e.g. "#3#".
      this.indexKey = "#";
      this.erasedIndices.clear();
      this.changed = false;
      this.selectedSegments.clear();
      this.board.invalidateThrottled();
      this.lastEventTime = System.currentTimeMillis();
   }
}
