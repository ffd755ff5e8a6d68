/*
 * Renders a pencil-like stroke by stamping a textured bitmap along the input path, with each
 * stamp's size, opacity and stretch driven by pressure and tilt. Input arrives through
 * clearListeners (first point, resets state), unregisterListener (each further point) and
 * registerListener (final point). Each appends to rawPoints and runs resamplePoints, which
 * densifies the path and walks it at a fixed arc-length step to emit StampSample objects into
 * currentSegment. Full runs of samples move into baked StampCanvas entries in segments2, which
 * packSegments regroups, and drawSegment draws baked bitmaps and loose stamps through drawStamp.
 * getPathData and fromData save and restore the samples as JSON under the key stampSamples, while
 * the shared lock object guards stroke state across these calls.
 */
package app.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.util.Log;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.lordalix.hinotes.MyApplication;
import com.lordalix.hinotes.R;
import com.lordalix.hinotes.been.GrConfig;
import com.lordalix.hinotes.been.PathData;
import com.lordalix.hinotes.util.cache.JacksonUtil;
import com.lordalix.hinotes.widget.GraffitiView;
import com.lordalix.hinotes.widget.path.Point;
import com.lordalix.hinotes.widget.path.StampSample;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Stamp-based stroke that fills in StrokePath's input, drawing, bounds and persistence overrides;
 * its state is kept in public fields, so other classes can read segments, samples and points
 * directly.
 */
public class TexturePencilEngine extends StrokePath {
    /**
     * Base pen width for new points. setPenWith keeps it at 0.5 or more, and resamplePoints
     * derives its densifying step from it.
     */
    public float penWidth2 = 5f;
    /**
     * Stroke colour exactly as set, before the near-black substitution in setColor; copied into
     * every new point and stamp, and 0 until setColor runs.
     */
    public int color2;
    /**
     * Paint used for stamps. drawStamp changes its alpha and colour filter for every stamp and
     * restores only the alpha.
     */
    public final Paint paint;

    /**
     * Finished stamp segments, drawn in list order before currentSegment; after packSegments their
     * sample counts vary.
     */
    public final ArrayList<StampCanvas> segments2 = new ArrayList<>();
    /**
     * Live segment still receiving samples while the pen moves. It becomes null when
     * registerListener moves it into segments2, and after loading or clearing.
     */
    public StampCanvas currentSegment;

    /**
     * Input points in arrival order, carrying pen width, pressure, tilt and degree. They are the
     * source for resampling, the bounds fallback and the saved points.
     */
    public final ArrayList<Point> rawPoints = new ArrayList<>();
    /**
     * Index of the last raw point already resampled. -1 means none, clearListeners sets 0, and
     * each incremental pass resumes from it.
     */
    public int processedIndex = -1;

    /**
     * Densified path points; cumulativeLengths holds, at the same index, the arc length measured
     * from the first of them.
     */
    public final ArrayList<Point> resampledPoints = new ArrayList<>();
    /**
     * Arc length of resampledPoints, equal to the last entry of cumulativeLengths.
     */
    public float totalLength = 0;
    public final ArrayList<Float> cumulativeLengths = new ArrayList<>();
    /**
     * Arc-length position of the next stamp, stored after each pass so the following pass
     * continues the spacing without a gap or overlap.
     */
    public float sampledDistance = 0;
    /**
     * Index of the resampled segment that held the last stamp, so the next search for a stamp's
     * segment resumes there instead of at 0.
     */
    public int sampleIndex = 0;
    /**
     * False until the first full resampling pass succeeds; after that, resamplePoints only
     * processes raw points added since processedIndex.
     */
    public boolean resampled = false;

    /**
     * When true, drawing does nothing, and setEmpty(true) has discarded all points and samples.
     */
    public boolean empty = false;
    /**
     * Start time and record id are set while recordMode is on. drawSegment's mode 3 fade and
     * drawAnimated's early return both compare them against GraffitiView.lastEraseTime.
     */
    public long beginTime = 0L;
    public int recordId = -1;
    /**
     * Written into PathData by getPathData; drawing does not use it.
     */
    public int index = 0;

    /**
     * Monitor guarding points, segments and resampling state across input, drawing, bounds and
     * serialization calls.
     */
    public final Object lock = new Object();

    /**
     * Decoded once when the class loads and shared by all instances; drawStamp draws nothing if it
     * is null or recycled.
     */
    public static final Bitmap stampBitmap = BitmapFactory.decodeResource(
        MyApplication.getInstance().getApplicationContext().getResources(), R.drawable.texture_pencil_stamp);

    /**
     * Source of the per-stamp angle jitter, so resampling the same input twice gives slightly
     * different stamps.
     */
    public final Random random = new Random();

    /**
     * Single baker passed to every bakeSamples call in this engine.
     */
    public final BitmapBaker baker = new BitmapBaker(this, 28);
    /**
     * When true, fromData only stores its argument in pendingData, and the next drawSegment loads
     * it.
     */
    public boolean needLazyInit = false;
    /**
     * This engine's own transform config; resolveConfig prefers it to the parent's.
     */
    public GrConfig config;

    /**
     * Maps pressure (0 to 100) through a sigmoid to an opacity, then dims it for speed. Example
     * with penSpeedLimit 50 and speedScale 0: press 30 gives pressAlpha 0.5, so alpha is 0.15 +
     * 0.35 = 0.5; press 100 gives about 0.847. Callers pass tilt as speedScale.
     */
    public static float computeAlpha(float press, float speedScale) {
        float normalizedPress = press / 100f;
        // Sigmoid response to pressure, centred at 30 %
        float pressAlpha = (float) (1.0 / (1.0 + Math.exp(-8.0 * (normalizedPress - 0.3))));
        // Opacity before the speed term ranges from 0.15 with no pressure up to 0.85 at full
        // sigmoid.
        float alpha = 0.15f + 0.7f * pressAlpha;
        
        // Faster or more tilted input lowers the factor. The 0.4 floor means speed cuts opacity to
        // no less than 40 % of its pressure value; the final clamp then lifts anything below 0.1,
        // such as 0.15 × 0.4 = 0.06.
        float speedFactor = 1.0f - (GraffitiView.penSpeedLimit / 50f) * 0.6f * speedScale;
        alpha *= Math.max(0.4f, speedFactor);
        
        return Math.min(1.0f, Math.max(0.1f, alpha));
    }
    
    /**
     * Scales the base width by pressure and speed. Example with speedScale 0: press 100 gives
     * pressFactor 1.2 and a size of 1.2 × baseW, and press 0 gives 0.4 × baseW. The result is
     * clamped to 0.3–1.8 × baseW, so a baseW of 10 yields sizes between 3 and 18.
     */
    public static float computeStampSize(float press, float speedScale, float baseW) {
        float normalizedPress = press / 100f;
        float pressFactor = 0.4f + 0.8f * (float) Math.pow(normalizedPress, 0.8);
        
        // Grows with the square of speedScale and is capped at 5 on the next line, before the
        // final clamp.
        float speedFactor = 1.0f + (GraffitiView.penSpeedLimit / 50f) * 5.0f * speedScale * speedScale;
        float size = baseW * pressFactor * Math.min(5.0f, speedFactor);
        
        return Math.min(baseW * 1.8f, Math.max(baseW * 0.3f, size));
    }


    /**
     * The stamp paint's filter starts from color2, which is still 0 at this point; setColor and
     * drawStamp replace it later.
     */
    public TexturePencilEngine() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        paint.setColorFilter(new PorterDuffColorFilter(color2, PorterDuff.Mode.SRC_IN));
        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    }

    /**
     * Must be set before fromData to defer loading until the first drawSegment.
     */
    public void setNeedLazyInit(boolean b) {
        this.needLazyInit = b;
    }
    /**
     * Data stored by fromData while lazy init is on; drawSegment loads it and then clears it.
     */
    public PathData pendingData = null;

    /**
     * Loads pathData through fromData and returns a copy of the raw points. Under lazy init the
     * data is only stored, so the list reflects whatever points were already present.
     */
    @Override
    public final List<Point> computePoints(PathData pathData) {
        fromData(pathData);
        return getDrawPoints();
    }

    /**
     * Number of samples drawAnimated reached on its last call; the next call skips that many.
     * Nothing in this class resets it, so replaying from the start needs it set back to 0.
     */
    public int drawnCount = 0;

    // Turns the raw input points into evenly spaced stamp samples, incrementally once the first pass is done
    public final void resamplePoints() {
        // Fewer than two raw points cannot form a segment, so the live segment's samples and grid
        // index are dropped and nothing else changes.
        if (rawPoints.size() < 2) {
            if (currentSegment != null) {
                currentSegment.samples.clear();
                currentSegment.gridIndex = null;
                currentSegment.gridDirty = true;
            }
            return;
        }
        
        // First pass: rebuilds every resampled point, length and stamp from all raw points.
        if (!resampled) {
            resampledPoints.clear();
            cumulativeLengths.clear();
            totalLength = 0;
            sampledDistance = 0;
            sampleIndex = 0;
            
            // Densifying step is 0.28 × pen width, at least 2 px. Pen width 5 gives 1.4, which is
            // raised to 2; pen width 20 gives 5.6.
            float minSpacing = Math.max(penWidth2 * 0.28f, 2f);
            
            if (rawPoints.size() < 2) {
                if (currentSegment != null) {
                    currentSegment.samples.clear();
                    currentSegment.gridIndex = null;
                    currentSegment.gridDirty = true;
                }
                return;
            }
            
            for (int i = 0; i < rawPoints.size() - 1; i++) {
                Point p1 = rawPoints.get(i);
                Point p2 = rawPoints.get(i + 1);
                float dist = (float) Math.hypot(p2.x - p1.x, p2.y - p1.y);
                
                // A short segment keeps only its start point. Its end arrives as the next
                // segment's start, or as the final point added after the loop.
                if (dist <= minSpacing) {
                    resampledPoints.add(new Point(p1));
                } else {
                    // At either end of the path there is no outer neighbour, so the spline uses p1
                    // or p2 itself as p0 or p3.
                    Point p0 = (i == 0) ? p1 : rawPoints.get(i - 1);
                    Point p3 = (i + 2 < rawPoints.size()) ? rawPoints.get(i + 2) : p2;
                    
                    // Step count, at least 2. A 12 px segment with a step of 5.6 gives n =
                    // ceil(2.14) = 3 points at t = 1/3, 2/3 and 1; t = 0 is not emitted.
                    int n = Math.max(2, (int) Math.ceil(dist / minSpacing));
                    for (int j = 1; j <= n; j++) {
                        float t = j / (float) n;
                        Point interpolated = interpolateCubic(p0, p1, p2, p3, t);
                        resampledPoints.add(interpolated);
                    }
                }
            }
            // The last raw point always closes the resampled path.
            resampledPoints.add(new Point(rawPoints.get(rawPoints.size() - 1)));
            
            // Entry i of cumulativeLengths matches point i of resampledPoints. For example, points
            // 3 px and then 7 px apart give 0, 3 and 10.
            cumulativeLengths.add(0f);
            for (int i = 1; i < resampledPoints.size(); i++) {
                Point p1 = resampledPoints.get(i - 1);
                Point p2 = resampledPoints.get(i);
                totalLength += (float) Math.hypot(p2.x - p1.x, p2.y - p1.y);
                cumulativeLengths.add(totalLength);
            }
            
            // When all points coincide, totalLength is 0 and no stamps are made; resampled stays
            // false, so the next call repeats the full pass.
            if (totalLength <= 0) return;
            
            float stamp = 0;
            float stampDistance = 0;
            int si = 0;
            List<StampSample> newSamples = new ArrayList<>();
            
            // Walks the path by arc length, emitting one stamp per step, starting at 0.
            while (stamp <= totalLength) {
                // Advances si to the resampled segment whose arc-length range contains the current
                // stamp position.
                while (si + 1 < cumulativeLengths.size() && cumulativeLengths.get(si + 1) < stamp) {
                    si++;
                }
                
                float span = cumulativeLengths.get(si + 1) - cumulativeLengths.get(si);
                // Zero-length segments, where two resampled points coincide, use t = 0 instead of
                // dividing by zero.
                float t = span > 0 ? (stamp - cumulativeLengths.get(si)) / span : 0f;
                Point interp = interpolatePoint(resampledPoints.get(si), resampledPoints.get(si + 1), t);
                // Pressure, tilt, degree and width are each passed to MiscUtils.scaleOffset with
                // both neighbours' values and t, the same way interpolatePoint does it.
                float press = MiscUtils.scaleOffset(resampledPoints.get(si + 1).press, resampledPoints.get(si).press, t, resampledPoints.get(si).press);
                float tilt = MiscUtils.scaleOffset(resampledPoints.get(si + 1).tilt, resampledPoints.get(si).tilt, t, resampledPoints.get(si).tilt);
                float degree = MiscUtils.scaleOffset(resampledPoints.get(si + 1).degree, resampledPoints.get(si).degree, t, resampledPoints.get(si).degree);
                float baseW = MiscUtils.scaleOffset(resampledPoints.get(si + 1).penWidth, resampledPoints.get(si).penWidth, t, resampledPoints.get(si).penWidth);
                // Tilt is used as the speed term for both size and opacity.
                float size = computeStampSize(press, tilt, baseW);
                float alpha = computeAlpha(press, tilt);
                
                // Adds up to ±5 degrees of jitter to the drawn rotation; theta keeps the
                // unjittered direction in radians for drawStamp's stretch.
                float rand = random.nextFloat() - 0.5f;
                float angle = degree + rand * 10f;
                float theta = (float) Math.toRadians(degree);
                
                newSamples.add(new StampSample(interp.x, interp.y, size, color2, alpha, angle, press, tilt, theta));
                
                // Spacing is fixed by the first stamp's size
                if (stampDistance == 0) {
                    // Example: a first stamp of size 10 sets a step of 2.8 px for every later
                    // stamp in this pass. Tiny stamps still advance at least 1 px, so the loop
                    // ends.
                    stampDistance = Math.max(size * 0.28f, 1f);
                }
                stamp += stampDistance;
            }
            
            // The live segment is created or emptied only after sampling, so the new samples
            // replace everything it held.
            if (currentSegment == null) {
                currentSegment = new StampCanvas();
            } else {
                currentSegment.samples.clear();
                currentSegment.gridIndex = null;
                currentSegment.gridDirty = true;
            }
            
            for (StampSample s : newSamples) {
                currentSegment.addSample(s);
            }
            
            // Saves where the spacing stopped. stamp is now the first position past totalLength,
            // and the incremental pass starts from it.
            sampledDistance = stamp;
            sampleIndex = si;
            // Marks every current raw point as processed.
            this.processedIndex = rawPoints.size() - 1;
            resampled = true;
        } else {
            // Incremental pass: only raw points from processedIndex onward are densified, appended
            // and stamped.
            int start = this.processedIndex;
            int endLastFull = rawPoints.size() - 1;
            // No raw point has been added since the last pass.
            if (start >= endLastFull) {
                return;
            }
            
            float minSpacing = Math.max(penWidth2 * 0.28f, 2f);
            List<Point> newPoints = new ArrayList<>();
            for (int i = start; i < endLastFull; i++) {
                Point p1 = rawPoints.get(i);
                Point p2 = rawPoints.get(i + 1);
                float segDist = (float) Math.hypot(p2.x - p1.x, p2.y - p1.y);
                if (segDist <= minSpacing) {
                    newPoints.add(new Point(p1));
                } else {
                    // The raw point before processedIndex serves as p0, so the spline joins the
                    // part resampled earlier.
                    Point p0 = (i == 0) ? p1 : rawPoints.get(i - 1);
                    Point p3 = (i + 2 < rawPoints.size()) ? rawPoints.get(i + 2) : p2;
                    int n = Math.max(2, (int) Math.ceil(segDist / minSpacing));
                    for (int j = 1; j <= n; j++) {
                        float tt = j / (float) n;
                        newPoints.add(interpolateCubic(p0, p1, p2, p3, tt));
                    }
                }
            }
            
            // As in the first pass, the newest raw point closes the appended run.
            newPoints.add(new Point(rawPoints.get(endLastFull)));
            
            for (int i = 0; i < newPoints.size(); i++) {
                Point p = newPoints.get(i);
                // The first appended point's length is measured from the previous last resampled
                // point, so lengths continue from totalLength; later points are measured from
                // their predecessor in newPoints.
                if (i == 0 && resampledPoints.size() > 0) {
                    Point lastPoint = resampledPoints.get(resampledPoints.size() - 1);
                    float dist = (float) Math.hypot(p.x - lastPoint.x, p.y - lastPoint.y);
                    totalLength += dist;
                    cumulativeLengths.add(totalLength);
                } else if (i > 0) {
                    Point prevP = newPoints.get(i - 1);
                    float dist = (float) Math.hypot(p.x - prevP.x, p.y - prevP.y);
                    totalLength += dist;
                    cumulativeLengths.add(totalLength);
                }
            }
            resampledPoints.addAll(newPoints);
            
            if (resampledPoints.size() < 2) return;
            
            // Resumes from the saved position and segment, so the new stamps continue the previous
            // spacing.
            float stamp = sampledDistance;
            float stampDistance = 0;
            int si = sampleIndex;
            List<StampSample> newSamples = new ArrayList<>();
            
            while (stamp <= totalLength) {
                while (si + 1 < cumulativeLengths.size() && cumulativeLengths.get(si + 1) < stamp) {
                    si++;
                }
                // Stops once the stamp position lies past the last length entry.
                if (si + 1 >= cumulativeLengths.size()) break;
                float tt = (stamp - cumulativeLengths.get(si)) / (cumulativeLengths.get(si + 1) - cumulativeLengths.get(si));
                Point interp = interpolatePoint(resampledPoints.get(si), resampledPoints.get(si + 1), tt);
                float press = MiscUtils.scaleOffset(resampledPoints.get(si + 1).press, resampledPoints.get(si).press, tt, resampledPoints.get(si).press);
                float tilt = MiscUtils.scaleOffset(resampledPoints.get(si + 1).tilt, resampledPoints.get(si).tilt, tt, resampledPoints.get(si).tilt);
                float degree = MiscUtils.scaleOffset(resampledPoints.get(si + 1).degree, resampledPoints.get(si).degree, tt, resampledPoints.get(si).degree);
                float baseW = MiscUtils.scaleOffset(resampledPoints.get(si + 1).penWidth, resampledPoints.get(si).penWidth, tt, resampledPoints.get(si).penWidth);
                float size = computeStampSize(press, tilt, baseW);
                float alpha = computeAlpha(press, tilt);
                
                float rand = random.nextFloat() - 0.5f;
                float angle = degree + rand * 10f;
                float theta = (float) Math.toRadians(degree);
                
                newSamples.add(new StampSample(interp.x, interp.y, size, color2, alpha, angle, press, tilt, theta));
                
                // The step is recomputed each pass from that pass's first stamp.
                if (stampDistance == 0) {
                    stampDistance = Math.max(size * 0.28f, 1f);
                }
                stamp += stampDistance;
            }
            
            sampledDistance = stamp;
            sampleIndex = si;
            this.processedIndex = endLastFull;
            
            if (currentSegment == null) {
                currentSegment = new StampCanvas();
            }
            
            for (StampSample s : newSamples) {
                currentSegment.addSample(s);
            }
            
            if (currentSegment == null) return;
            
            // Split off baked segments of 150 samples once the live segment grows too large
            while (currentSegment.samples.size() > 153) {
                StampCanvas full = new StampCanvas();
                int moved = 150;
                List<StampSample> all = currentSegment.getSamples();
                for (int i = 0; i < moved; i++) {
                    // Samples are copied, so the baked segment shares no objects with the live
                    // list being trimmed.
                    full.addSample(new StampSample(all.get(i)));
                }
                full.bakeSamples(baker);
                segments2.add(full);
                // The trim and bounds rebuild run under the segment's own monitor, so code
                // synchronizing on the segment sees either the old list or the trimmed one.
                synchronized (currentSegment) {
                    if (moved <= currentSegment.samples.size()) {
                        currentSegment.samples.subList(0, moved).clear();
                        // Bounds are rebuilt from the remaining samples, because the moved ones no
                        // longer belong to this segment.
                        currentSegment.bounds = new RectF();
                        currentSegment.gridDirty = true;
                        for (StampSample s : currentSegment.samples) {
                            currentSegment.extendBounds(s);
                        }
                    }
                }
            }
        }
    }

    // Draws a sample wave stroke when there is nothing to preview
    @Override
    public final void drawTip(Canvas canvas) {
        // With input points, the tip is the stroke itself; without them, a demo curve is built to
        // preview the current colour and width.
        if (canvas == null) return;
        if (rawPoints == null || rawPoints.isEmpty()) {
            float baseWidth = canvas.getWidth();
            float baseHeight = canvas.getHeight();
            List<Point> testPoints = new ArrayList<>();
            
            // One sine period spans the middle 70 % of the canvas width, with an amplitude of a
            // quarter of its height. On a 200 × 100 canvas, x runs from 30 to 170 and y stays
            // between 25 and 75.
            float centerX = baseWidth / 2f;
            float centerY = baseHeight / 2f;
            float amplitude = baseHeight / 4f;
            float waveLength = baseWidth * 0.7f;
            
            for (int j = 0; j < 15; j++) {
                float progress = j / 14f;
                
                float x = centerX - waveLength / 2f + waveLength * progress;
                double phase = (float) (progress * Math.PI * 2.0);
                
                float y = centerY + amplitude * (float)Math.sin(phase);
                
                float press;
                // Pressure rises from 30 at j = 0 to 100 at j = 7, then falls back to 30 at j = 14
                // (100 − 7/7 × 70).
                if (j < 7) {
                    press = 30 + (j / 7f) * 70f;
                } else {
                    press = 100 - ((j - 7) / 7f) * 70f;
                }
                
                // Tilt lies between 30 and 70 degrees following |sin(phase)| and is stored in
                // radians.
                float tilt = 30 + 40 * (float) Math.abs(Math.sin(phase));
                
                Point p = new Point(x, y);
                p.setPenWidth((0.5f + 0.5f * (press / 100f)) * penWidth2);
                p.setPress(press);
                p.setTilt((float) Math.toRadians(tilt));
                p.setColor(color2 == 0 ? Color.BLACK : color2);
                p.setDegree(90f * (float)Math.cos(phase));
                p.isN = true;
                testPoints.add(p);
            }
            
            // A separate engine replays the points, leaving this engine's state untouched. It gets
            // a config with scale 1 and no offset instead of this stroke's transform.
            TexturePencilEngine tempEngine = new TexturePencilEngine();
            tempEngine.setColor(color2);
            tempEngine.setPenWith(penWidth2);
            GrConfig defaultConfig = new GrConfig();
            defaultConfig.mScale = 1.0f;
            defaultConfig.mDistanceX = 0;
            defaultConfig.mDistanceY = 0;
            tempEngine.setCurrentConfig(defaultConfig);
            tempEngine.setCanvasWidthHeight(canvasWidth, canvasHeight);
            
            if (!testPoints.isEmpty()) {
                for (int j = 0; j < testPoints.size(); j++) {
                    Point p = testPoints.get(j);
                    // Only position, pressure and tilt reach the input point, with angle 0; the
                    // width, colour and degree set above are not passed on.
                    InputPoint ip = new InputPoint(p.x, p.y, p.press, p.tilt, 0, null);
                    // The first point starts the stroke, middle points extend it, and the last one
                    // finishes and bakes it, in the same order as real input.
                    if (j == 0) {
                        tempEngine.clearListeners(ip);
                    } else if (j == testPoints.size() - 1) {
                        tempEngine.registerListener(ip);
                    } else {
                        tempEngine.unregisterListener(ip);
                    }
                }
            }
            tempEngine.drawSegment(canvas, 0);
        } else {
            drawSegment(canvas, 0);
        }
    }

    /**
     * Only a pair of positive values is stored; drawTip hands them to its temporary engine.
     */
    public int canvasWidth, canvasHeight;
    public void setCanvasWidthHeight(int w, int h) {
        if (w > 0 && h > 0) {
            canvasWidth = w;
            canvasHeight = h;
        }
    }

    /**
     * Reset and reused by every drawStamp call.
     */
    public final Matrix matrix = new Matrix();
    @Override
    public final void drawSegment(Canvas canvas, int mode) {
        // needLazyInit is cleared before fromData runs; otherwise fromData would store the data
        // again instead of loading it.
        if (this.needLazyInit && pendingData != null) {
            this.needLazyInit = false;
            fromData(pendingData);
            pendingData = null;
            this.needLazyInit = false;
        }
        synchronized (lock) {
            if (canvas == null || empty) return;
            GrConfig config = resolveConfig();
            canvas.save();
            canvas.translate(config.mDistanceX, config.mDistanceY);
            // Translating and then scaling maps a stored point p to p × scale + distance, the same
            // mapping getScreenBounds uses.
            canvas.scale(config.mWidthScale, config.mHeightScale);

            // In mode 3, strokes recorded before the last erase are drawn faded
            boolean useAlpha = false;
            int alpha2 = 255;
            // Applies only to a recorded stroke (beginTime > 0, recordId ≥ 0) begun no earlier
            // than the last erase; such a stroke is drawn at 64/255, about 25 % opacity.
            if (mode == 3 && beginTime > 0 && recordId >= 0 && GraffitiView.lastEraseTime <= beginTime) {
                useAlpha = true;
                alpha2 = 64;
            }

            for (StampCanvas canvas1 : segments2) {
                if (canvas1.erased) continue;

                Bitmap bakeBitmap = canvas1.getBakedBitmap();
                // Segments of 5 samples or fewer are not baked here and fall through to per-stamp
                // drawing.
                if ((bakeBitmap == null || bakeBitmap.isRecycled()) &&
                    !canvas1.samples.isEmpty() && canvas1.samples.size() > 5) {
                    canvas1.bakeSamples(baker);
                    bakeBitmap = canvas1.getBakedBitmap();
                }

                // Baked bitmaps are drawn with bitmapPaint, whose alpha nothing here changes, so
                // faded mode draws the stamps one by one instead.
                if (bakeBitmap != null && !bakeBitmap.isRecycled() && !useAlpha) {
                    canvas.drawBitmap(bakeBitmap, canvas1.offsetX, canvas1.offsetY, bitmapPaint);
                } else {
                    for (StampSample stamp : canvas1.getSamples()) {
                        float erase = stamp.eraseIntensity;
                        if (erase >= 1.0f) continue;
                        // Example: stamp alpha 0.5 and erase 0.2 in faded mode give 64 × 0.5 × 0.8
                        // = 25.6, truncated to 25.
                        float effectiveAlpha = 1.0f - erase;
                        int currentAlpha = useAlpha ? alpha2 : 255;
                        int drawAlpha = (int)(currentAlpha * stamp.alpha * effectiveAlpha);
                        drawStamp(canvas, stamp, drawAlpha);
                    }
                }
            }

            // Stamps of the live segment are always drawn one by one, without a baked bitmap.
            if (currentSegment != null && !currentSegment.samples.isEmpty() && !currentSegment.erased) {
                for (StampSample stamp : currentSegment.getSamples()) {
                    float erase = stamp.eraseIntensity;
                    if (erase >= 1.0f) continue;

                    float effectiveAlpha = 1.0f - erase;
                    int currentAlpha = useAlpha ? alpha2 : 255;
                    int drawAlpha = (int)(currentAlpha * stamp.alpha * effectiveAlpha);
                    drawStamp(canvas, stamp, drawAlpha);
                }
            }

            canvas.restore();
        }
    }

    /**
     * Builds a matrix that centres the texture on the origin, scales it to the stamp size,
     * optionally stretches it along its orientation, rotates it by the jittered angle and moves it
     * to the stamp position.
     */
    public final void drawStamp(Canvas canvas, StampSample stamp, int effectiveAlpha) {
        if (stampBitmap == null || stampBitmap.isRecycled() || stamp.size <= 0) return;

        // Example: if the texture were 64 px wide, a stamp size of 16 would give a scale of 0.25.
        float scale = stamp.size / (float) stampBitmap.getWidth();
        Matrix m = matrix;
        m.reset();
        m.postTranslate(-stampBitmap.getWidth() / 2f, -stampBitmap.getHeight() / 2f);

        float penWidthScale = 0f;
        // Tilts below 0.05 produce no stretch. With penSpeedLimit 50, a tilt of 0.6 gives 2.5 ×
        // 0.36 = 0.9.
        if (stamp.tilt >= 0.05f) {
            penWidthScale = 2.5f * (GraffitiView.penSpeedLimit / 50f) * stamp.tilt * stamp.tilt;
        }

        if (penWidthScale > 0.05f) {
            // Stretch the stamp along its orientation when the pen is tilted
            m.postScale(scale, scale);
            float theta = (float) Math.toDegrees(stamp.orientation);
            m.postRotate(-theta);
            float stretch = penWidthScale + 1f;
            // Stretches by 1 + penWidthScale along the rotated x axis and by 1/√stretch across it.
            // A value of 0.9 gives 1.9 by about 0.725, so the area grows by √1.9 ≈ 1.38.
            m.postScale(stretch, 1f / (float)Math.sqrt(stretch));
            m.postRotate(theta);
        } else {
            m.postScale(scale, scale);
        }

        m.postRotate(stamp.angle);
        m.postTranslate(stamp.x, stamp.y);

        int oldAlpha = paint.getAlpha();
        paint.setAlpha(effectiveAlpha);
        // SRC_IN keeps the texture's alpha shape and fills it with the stamp's own colour,
        // replacing any filter set by setColor.
        paint.setColorFilter(new PorterDuffColorFilter(stamp.color, PorterDuff.Mode.SRC_IN));

        canvas.drawBitmap(stampBitmap, m, paint);

        // The colour filter stays at the last stamp's colour; only the alpha is put back.
        paint.setAlpha(oldAlpha);
    }

    // Merges runs of small segments so that fewer bitmaps have to be baked
    public final void packSegments() {
        // Rebuilds segments2. Segments with 75 or more samples are kept as they are, each run of
        // smaller neighbours between them becomes one merged and freshly baked segment, and erased
        // segments are dropped. Example: sizes 150, 30, 20, 150, 40 become 150, 50 and 190, with
        // the trailing 40 folded into the last large segment.
        if (segments2.isEmpty()) return;
        List<StampCanvas> newSegments = new ArrayList<>();
        ArrayList<StampCanvas> tempGroup = new ArrayList<>();
        final int MIN_SAMPLES = 75;
        for (StampCanvas canvas : segments2) {
            if (canvas.erased) continue;
            int samplesSize = canvas.samples.size();
            if (samplesSize >= MIN_SAMPLES) {
                if (!tempGroup.isEmpty()) {
                    newSegments.add(mergeSegments(tempGroup));
                    tempGroup.clear();
                }
                newSegments.add(canvas);
            } else {
                tempGroup.add(canvas);
            }
        }
        // When earlier segments were kept, the last of them is a large one, so a trailing run is
        // appended to it instead of forming a small segment of its own.
        if (!tempGroup.isEmpty()) {
            if (!newSegments.isEmpty()) {
                StampCanvas last = newSegments.get(newSegments.size() - 1);
                if (!last.erased && last.samples.size() >= MIN_SAMPLES) {
                    // The old bitmap is recycled and the bake canvas dropped before rebaking with
                    // the added samples; these samples are moved, not copied, unlike in
                    // mergeSegments.
                    if (last.bakedBitmap != null) {
                        last.bakedBitmap.recycle();
                        last.bakedBitmap = null;
                    }
                    last.bakeCanvas = null;
                    for (StampCanvas canvas : tempGroup) {
                        for (StampSample sample : canvas.getSamples()) {
                            last.addSample(sample);
                        }
                    }
                    last.bakeSamples(baker);
                    tempGroup.clear();
                }
            }
            if (!tempGroup.isEmpty()) {
                newSegments.add(mergeSegments(tempGroup));
            }
        }
        // Replaces the list contents in place, so anyone holding segments2 through getSegments
        // sees the new grouping.
        segments2.clear();
        segments2.addAll(newSegments);
    }

    /**
     * Copies every sample of the given segments, in order, into a new segment and bakes it once;
     * the source segments are not modified.
     */
    public final StampCanvas mergeSegments(ArrayList<StampCanvas> segments) {
        StampCanvas merged = new StampCanvas();
        for (StampCanvas segment : segments) {
            for (StampSample sample : segment.getSamples()) {
                merged.addSample(new StampSample(sample));
            }
        }
        merged.bakeSamples(baker);
        return merged;
    }

    /**
     * Rebakes each non-erased, non-empty segment whose bitmap is missing or recycled; segments
     * with a live bitmap are skipped.
     */
    public final void rebakeSegments() {
        synchronized (lock) {
            for (StampCanvas segment : segments2) {
                if (segment.erased || segment.samples.isEmpty()) continue;

                Bitmap bitmap = segment.getBakedBitmap();
                if (bitmap == null || bitmap.isRecycled()) {
                    segment.bakeSamples(baker);
                }
            }
        }
    }

    /**
     * Unions the bounds of non-erased segments and the live segment. With none of those, it falls
     * back to the bounding box of the raw points, and with no points it returns an empty RectF.
     */
    @Override
    public RectF getRectF() {
        synchronized (lock) {
            RectF result = new RectF();
            boolean first = true;

            for (StampCanvas segment : segments2) {
                if (segment.erased) continue;

                RectF segRect = segment.getBounds();
                if (first) {
                    result.set(segRect);
                    first = false;
                } else {
                    result.union(segRect);
                }
            }

            if (currentSegment != null && !currentSegment.erased) {
                RectF currRect = currentSegment.getBounds();
                if (first) {
                    result.set(currRect);
                } else {
                    result.union(currRect);
                }
            }

            // Raw points give only centre positions and do not include stamp size.
            if (first && !rawPoints.isEmpty()) {
                float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE;
                float maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;

                for (Point point : rawPoints) {
                    minX = Math.min(minX, point.x);
                    minY = Math.min(minY, point.y);
                    maxX = Math.max(maxX, point.x);
                    maxY = Math.max(maxY, point.y);
                }

                result.set(minX, minY, maxX, maxY);
            }

            return result;
        }
    }

    /**
     * Maps getRectF into canvas coordinates with the same scale and offset as drawSegment.
     * Example: a left edge of 100 with width scale 2 and offset 30 gives 230. Empty bounds are
     * returned unmapped.
     */
    public RectF getScreenBounds() {
        RectF rectF = getRectF();
        if (rectF != null && !rectF.isEmpty()) {
            RectF screenRect = new RectF();
            GrConfig config = resolveConfig();
            
            screenRect.left = rectF.left * config.mWidthScale + config.mDistanceX;
            screenRect.top = rectF.top * config.mHeightScale + config.mDistanceY;
            screenRect.right = rectF.right * config.mWidthScale + config.mDistanceX;
            screenRect.bottom = rectF.bottom * config.mHeightScale + config.mDistanceY;
            
            return screenRect;
        }
        return rectF;
    }

    @Override
    public final boolean isEmpty() {
        return this.empty;
    }

    /**
     * Delegates to clear2, which takes no lock itself.
     */
    @Override
    public final void reset() {
        clear2();
    }

    /**
     * true discards all points, segments and resampling state under the lock; false only clears
     * the flag and keeps the data.
     */
    @Override
    public void setEmpty(boolean isEmpty) {
        synchronized (lock) {
            this.empty = isEmpty;
            if (isEmpty) {
                rawPoints.clear();
                segments2.clear();
                currentSegment = null;
                processedIndex = -1;
                resampledPoints.clear();
                cumulativeLengths.clear();
                totalLength = 0;
                sampledDistance = 0;
                sampleIndex = 0;
                resampled = false;
            }
        }
    }

    /**
     * Moves raw points and every segment's samples by the matrix, and scales pen widths by the
     * length a unit radius maps to. Example: a uniform scale of 2 doubles every width; a mapped
     * radius below 0.01 leaves widths unchanged.
     */
    @Override
    public final void transform(Matrix matrix) {
        synchronized (lock) {
            if (matrix == null) return;
            float[] m = new float[9];
            matrix.getValues(m);

            float dest = matrix.mapRadius(1);
            float scale;
            if (dest < 0.01f) {
                scale = 1f;
            } else {
                scale = dest;
            }
            float[] pointBuffer = new float[2];

            for (Point raw : rawPoints) {
                pointBuffer[0] = raw.x; pointBuffer[1] = raw.y;
                matrix.mapPoints(pointBuffer);
                raw.x = pointBuffer[0]; raw.y = pointBuffer[1];
                raw.penWidth *= scale;
            }

            for (StampCanvas canvas : segments2) {
                canvas.transformSamples(matrix);
            }
            if (currentSegment != null) {
                currentSegment.transformSamples(matrix);
            }
        }
    }

    /**
     * Stores the colour as given but tints the paint dark grey (70, 70, 70) when all three
     * channels are below 30. For example, 0x101010 is painted grey while getColor still returns
     * 0x101010.
     */
    @Override
    public void setColor(int color) {
        this.color2 = color;
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        int finalColor = color;
        // Near-black colours are shown as dark grey
        if (red < 30 && green < 30 && blue < 30) finalColor = Color.rgb(70, 70, 70);
        PorterDuffColorFilter colorFilter = new PorterDuffColorFilter(finalColor, PorterDuff.Mode.SRC_IN);
        paint.setColorFilter(colorFilter);
    }

    @Override
    public final int getColor() {
        return this.color2;
    }

    @Override
    public final float getPenWidth() {
        throw null;
    }

    /**
     * penWidth2 is floored at 0.5, while the parent receives the width unchanged.
     */
    @Override
    public void setPenWith(float penWidth) {
        super.setPenWith(penWidth);
        this.penWidth2 = Math.max(0.5f, penWidth);
    }

    /**
     * null leaves the existing config in place.
     */
    public void setCurrentConfig(GrConfig  config){
        if(config != null){
            this.config = config;
        }
    }

    /**
     * Starts a new stroke: clears everything, adds the first point at pen width penWidth2 with its
     * angle converted from radians to degrees, and opens a fresh live segment. processedIndex
     * starts at 0 because a single point needs no resampling.
     */
    @Override
    public final void clearListeners(InputPoint inputPoint) {
        synchronized (lock) {
            clear2();
            Point point = new Point(inputPoint.x, inputPoint.y, penWidth2);
            point.setPress(inputPoint.press);
            point.tilt = inputPoint.tilt;
            point.setDegree((float) Math.toDegrees(inputPoint.angle));
            point.color = color2;
            point.isN = true;
            rawPoints.add(point);

            currentSegment = new StampCanvas();
            empty = false;

            // Record data is captured only while recordMode is on; otherwise beginTime and
            // recordId keep their earlier values, since clear2 does not touch them.
            if (GraffitiView.recordMode) {
                beginTime = System.currentTimeMillis();
                recordId = GraffitiView.recordId;
            }

            processedIndex = 0;
            resampledPoints.clear();
            cumulativeLengths.clear();
            totalLength = 0;
            sampledDistance = 0;
            sampleIndex = 0;
            resampled = false;
        }
    }

    /**
     * Ends the stroke. The final point is added and resampled only if it moved more than 0.01 in x
     * or y from the last one; then the live segment is baked into segments2 either way, and the
     * segments are packed. Ignored if no stroke was started.
     */
    @Override
    public final void registerListener(InputPoint inputPoint) {
        synchronized (lock) {
            if (!rawPoints.isEmpty()) {
                Point last = rawPoints.get(rawPoints.size() - 1);
                if (Math.abs(last.x - inputPoint.x) > 0.01f || Math.abs(last.y - inputPoint.y) > 0.01f) {
                    Point point = new Point(inputPoint.x, inputPoint.y, penWidth2);
                    point.setPress(inputPoint.press);
                    point.tilt = inputPoint.tilt;
                    point.setDegree((float) Math.toDegrees(inputPoint.angle));
                    point.color = color2;
                    point.isN = true;
                    rawPoints.add(point);
                    resamplePoints();
                }
                if (currentSegment != null && currentSegment.samples.size() > 0) {
                    currentSegment.bakeSamples(baker);
                    segments2.add(currentSegment);
                    currentSegment = null;
                }
                packSegments();
            }
        }
    }

    /**
     * Adds every move point without deduplication and resamples at once; ignored until
     * clearListeners has added a first point.
     */
    @Override
    public final void unregisterListener(InputPoint inputPoint) {
        synchronized (lock) {
            if (!rawPoints.isEmpty()) {
                Point point = new Point(inputPoint.x, inputPoint.y, penWidth2);
                point.setPress(inputPoint.press);
                point.tilt = inputPoint.tilt;
                point.setDegree((float) Math.toDegrees(inputPoint.angle));
                point.color = color2;
                point.isN = true;
                rawPoints.add(point);
                resamplePoints();
            }
        }
    }

    /**
     * Restores a stroke from PathData. It copies the non-null points, then streams the extra JSON
     * for the stampSamples array, splitting samples into segments of 150 before packing. A missing
     * key leaves its field at 0. Without extra JSON the stroke has points but no samples, and any
     * failure clears the stroke.
     */
    public final void fromData(PathData pathData) {
        // Deferred: drawSegment calls back in once with the stored data.
        if (this.needLazyInit) {
            this.pendingData = pathData;
            return;
        }
        synchronized (lock) {
            try {
                clear2();
                if (pathData == null) {
                    Log.e("TexturePencilEngine", "fromData: PathData is null");
                    return;
                }
                this.beginTime = pathData.getBegin();
                this.recordId = pathData.getRecordId();
                List<Point> ptList = pathData.getPoints();
                if (null != ptList) {
                    for (Point src : ptList) {
                        if (null != src) {
                            rawPoints.add(new Point(src));
                        }
                    }
                }
                String extraJson = pathData.getExtra();
                if (extraJson == null || extraJson.isEmpty()) return;
                try {
                    JsonParser parser = new JsonFactory().createParser(extraJson);
                    while (parser.nextToken() != null) {
                        // Only the first stampSamples array is read; the method returns as soon as
                        // it has been loaded.
                        if (parser.getCurrentToken() == JsonToken.FIELD_NAME && "stampSamples".equals(parser.currentName())) {
                            parser.nextToken();
                            if (parser.getCurrentToken() == JsonToken.START_ARRAY) {
                                StampCanvas currentSegment = new StampCanvas();
                                while (parser.nextToken() != JsonToken.END_ARRAY) {
                                    if (parser.getCurrentToken() == JsonToken.START_OBJECT) {
                                        float x = 0, y = 0, size = 0, a = 0, r = 0, p = 0, t = 0, o = 0, e = 0;
                                        int c = 0;
                                        while (parser.nextToken() != JsonToken.END_OBJECT) {
                                            if (parser.getCurrentToken() == JsonToken.FIELD_NAME) {
                                                String key = parser.currentName();
                                                parser.nextToken();
                                                switch (key) {
                                                    case "x": x = parser.getFloatValue(); break;
                                                    case "y": y = parser.getFloatValue(); break;
                                                    case "s": size = parser.getFloatValue(); break;
                                                    case "c": c = parser.getIntValue(); break;
                                                    case "a": a = parser.getFloatValue(); break;
                                                    case "r": r = parser.getFloatValue(); break;
                                                    case "p": p = parser.getFloatValue(); break;
                                                    case "t": t = parser.getFloatValue(); break;
                                                    case "o": o = parser.getFloatValue(); break;
                                                    case "e": e = parser.getFloatValue(); break;
                                                }
                                            }
                                        }
                                        StampSample sample = new StampSample(x, y, size, c, a, r, p, t, o);
                                        sample.eraseIntensity = e;
                                        // An intensity of 1 or more marks the sample fully erased,
                                        // matching the draw loops that skip such samples.
                                        sample.isErased = e >= 1;
                                        currentSegment.addSample(sample);
                                        if (currentSegment.samples.size() >= 150) {
                                            segments2.add(currentSegment);
                                            currentSegment = new StampCanvas();
                                        }
                                    }
                                }
                                if (currentSegment.samples.size() > 0) segments2.add(currentSegment);
                                packSegments();
                                // All loaded samples sit in finished segments, so there is no live
                                // segment after loading.
                                this.currentSegment = null;
                                parser.close();
                                return;
                            }
                        }
                    }
                    parser.close();
                } catch (Exception ex) {
                    // If streaming throws, the whole string is parsed into a map and handed to
                    // loadFromMap.
                    Log.e("TexturePencilEngine", "Streaming parse failed, fallback to normal parse", ex);
                    Map extMap = JacksonUtil.json2pojo(extraJson, HashMap.class);
                    if (extMap != null && extMap.containsKey("stampSamples")) {
                        loadFromMap(extMap);
                    }
                }
            } catch (Exception e) {
                Log.e("TexturePencilEngine", "fromData error", e);
                clear2();
            }
        }
    }

    /**
     * Builds segments of 150 samples from an already parsed map, then packs them. Each sample map
     * must hold numbers under x, y, s, c, a, r, p, t and e; only o may be absent, and it defaults
     * to 0. A missing key throws, and fromData's outer catch turns that into a cleared stroke.
     */
    public final void loadFromMap(Map extMap) {
        if (!extMap.containsKey("stampSamples")) return;
            List<Map<String, Object>> samples = (List<Map<String, Object>>) extMap.get("stampSamples");
            if (samples == null || samples.isEmpty()) return;
            StampCanvas current = new StampCanvas();
            for (Map<String, Object> s : samples) {
                float x = ((Number) s.get("x")).floatValue();
                float y = ((Number) s.get("y")).floatValue();
                float size = ((Number) s.get("s")).floatValue();
                int color = ((Number) s.get("c")).intValue();
                float alpha = ((Number) s.get("a")).floatValue();
                float angle = ((Number) s.get("r")).floatValue();
                float press = ((Number) s.get("p")).floatValue();
                float tilt = ((Number) s.get("t")).floatValue();
                float orientation = s.containsKey("o") ? ((Number) s.get("o")).floatValue() : 0;
                float erase = ((Number) s.get("e")).floatValue();
                StampSample sample = new StampSample(x, y, size, color, alpha, angle, press, tilt, orientation);
                sample.eraseIntensity = erase;
                sample.isErased = erase >= 1;
                current.addSample(sample);
                if (current.samples.size() >= 150) {
                    segments2.add(current);
                    current = new StampCanvas();
                }
            }
            if (current.samples.size() > 0)
                segments2.add(current);
        packSegments();
        this.currentSegment = null;

    }


    /**
     * Both this and getDrawPoints return a new list holding the same Point objects, so changes to
     * the list do not reach rawPoints, but changes to its points do.
     */
    @Override
    public List<Point> getNativePoints() {
        return new ArrayList<>(rawPoints);
    }

    @Override
    public List<Point> getDrawPoints() {
        return new ArrayList<>(rawPoints);
    }

    /**
     * Resets points, segments and resampling state and marks the stroke non-empty; beginTime,
     * recordId, index and drawnCount are kept. It takes no lock itself, while clearListeners and
     * fromData call it with lock held.
     */
    public final void clear2() {
        rawPoints.clear();
        segments2.clear();
        currentSegment = null;
        empty = false;

        processedIndex = -1;
        resampledPoints.clear();
        cumulativeLengths.clear();
        totalLength = 0;
        sampledDistance = 0;
        sampleIndex = 0;
        resampled = false;
    }


    // Catmull-Rom interpolation between p1 and p2
    public final Point interpolateCubic(Point p0, Point p1, Point p2, Point p3, float t) {
        // Position comes from all four points, while pressure, tilt, degree and width depend only
        // on p1, p2 and t. Generated points get isN false, unlike points built from input.
        float t2 = t * t;
        float t3 = t2 * t;
        
        float px = ((p1.x * 3f + -p0.x - p2.x * 3f + p3.x) * t3
            + MiscUtils.scaleOffset(p2.x * 4f + (p0.x * 2f - p1.x * 5f), p3.x, t2, (-p0.x + p2.x) * t + p1.x * 2f)) * 0.5f;
        float py = ((p1.y * 3f + -p0.y - p2.y * 3f + p3.y) * t3
            + MiscUtils.scaleOffset(4f * p2.y + (p0.y * 2f - 5f * p1.y), p3.y, t2, (-p0.y + p2.y) * t + p1.y * 2f)) * 0.5f;
        
        float press = MiscUtils.scaleOffset(p2.press, p1.press, t, p1.press);
        float tilt = MiscUtils.scaleOffset(p2.tilt, p1.tilt, t, p1.tilt);
        float degree = MiscUtils.scaleOffset(p2.degree, p1.degree, t, p1.degree);
        float baseW = MiscUtils.scaleOffset(p2.penWidth, p1.penWidth, t, p1.penWidth);
        
        Point interp = new Point(px, py, baseW);
        interp.setPress(press);
        interp.tilt = tilt;
        interp.setDegree(degree);
        interp.color = color2;
        interp.isN = false;
        return interp;
    }
    
    /**
     * Blends the attributes the same way as interpolateCubic, but the position uses only p1, p2
     * and t.
     */
    public final Point interpolatePoint(Point p1, Point p2, float t) {
        float px = MiscUtils.scaleOffset(p2.x, p1.x, t, p1.x);
        float py = MiscUtils.scaleOffset(p2.y, p1.y, t, p1.y);
        float press = MiscUtils.scaleOffset(p2.press, p1.press, t, p1.press);
        float tilt = MiscUtils.scaleOffset(p2.tilt, p1.tilt, t, p1.tilt);
        float degree = MiscUtils.scaleOffset(p2.degree, p1.degree, t, p1.degree);
        float baseW = MiscUtils.scaleOffset(p2.penWidth, p1.penWidth, t, p1.penWidth);
        Point interp = new Point(px, py, baseW);
        interp.setPress(press);
        interp.tilt = tilt;
        interp.setDegree(degree);
        interp.color = color2;
        interp.isN = false;
        return interp;
    }

    /**
     * Config precedence: this engine's own config, then the parent's if it has one, then a new
     * default with scale 1 and no offset, built afresh on each call and not stored.
     */
    public final GrConfig resolveConfig() {
        if (config != null) return config;
        StrokePath parent = getParent();
        if (parent != null && parent.getGrConfig() != null) return parent.getGrConfig();
        GrConfig defaultConfig = new GrConfig();
        defaultConfig.mScale = 1.f;
        defaultConfig.mDistanceY = 0;
        defaultConfig.mDistanceX = 0;
        return defaultConfig;
    }

    /**
     * Draws baked segment bitmaps at their offsets, without any alpha change.
     */
    public final Paint bitmapPaint;

    // Draws the next portion of samples for a replay animation, skipping those already drawn
    public final void drawAnimated(Canvas canvas, float animationProgress) {
        synchronized (lock) {
            if (canvas == null || empty) return;

            // A recorded stroke that began after the last erase is not drawn here at all.
            if (beginTime > 0 && GraffitiView.lastEraseTime < beginTime) return;

            GrConfig config = resolveConfig();
            canvas.save();
            canvas.translate(config.mDistanceX, config.mDistanceY);
            canvas.scale(config.mWidthScale, config.mHeightScale);

            // The total includes samples of erased segments and fully erased samples, even though
            // those are not drawn.
            int totalSamples = 0;
            for (StampCanvas canvas2 : segments2) {
                totalSamples += canvas2.samples.size();
            }
            if (currentSegment != null) {
                totalSamples += currentSegment.samples.size();
            }

            // Example: 400 samples at progress 0.25 give 100. If the previous call reached 100 and
            // progress is now 0.5, the first 100 are skipped and up to 100 more are drawn.
            int maxSamplesToDraw = (int) (totalSamples * animationProgress);

            int skip = drawnCount;
            int drawn = 0;

            for (StampCanvas segment : segments2) {
                if (segment.erased) continue;

                for (StampSample sample : segment.getSamples()) {
                    // Skipping counts every sample in segments2, drawn or not; the live segment
                    // loop below does no skipping.
                    if (skip > 0) {
                        skip--;
                        continue;
                    }
                    if (drawn >= maxSamplesToDraw-drawnCount) break;
                    if (!sample.isErased && sample.eraseIntensity < 1.0f) {
                        float alphaFactor = 1.0f - sample.eraseIntensity;
                        // Opacity here does not apply the mode 3 fade that drawSegment uses.
                        int drawAlpha = (int) (alphaFactor * (sample.alpha * 255));
                        drawStamp(canvas, sample, drawAlpha);
                        drawn++;
                    }
                }
            }

            if (drawn < maxSamplesToDraw-drawnCount) {
                StampCanvas segment = currentSegment;
                if(segment != null && !currentSegment.erased){
                for (StampSample sample : segment.getSamples()) {
                    if (drawn >= maxSamplesToDraw-drawnCount) break;
                    if (sample.isErased) continue;
                    if (sample.eraseIntensity < 1.0f) {
                        float alphaFactor = 1.0f - sample.eraseIntensity;
                        int drawAlpha = (int) (alphaFactor * (sample.alpha * 255));
                        drawStamp(canvas, sample, drawAlpha);
                        drawn++;
                    }
                }}
            }
            // Stores this call's target, so the next call starts after it.
            drawnCount = maxSamplesToDraw;
            canvas.restore();
        }
    }


    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * True only if every sample, including those in erased segments, has an intensity of at least
     * 1; a stroke with no samples counts as fully erased.
     */
    public final boolean isFullyErased() {
        synchronized (lock) {
            for (StampCanvas segment : segments2) {
                for (StampSample sample : segment.getSamples()) {
                    if (sample.eraseIntensity < 1.0f) {
                        return false;
                    }
                }
            }

            if (currentSegment != null) {
                for (StampSample sample : currentSegment.getSamples()) {
                    if (sample.eraseIntensity < 1.0f) {
                        return false;
                    }
                }
            }

            return true;
        }
    }

    /**
     * Returns the live list itself, which packSegments and fromData replace or extend in place.
     */
    public List<StampCanvas> getSegments() {
        return segments2;
    }

    /**
     * Returns the live list itself, not a copy.
     */
    public List<Point> getRawPoints() {
        return rawPoints;
    }

    /**
     * Collects samples of non-erased segments and then of the live segment, in drawing order. It
     * takes no lock, while getPathData calls it with lock held.
     */
    public List<StampSample> getAllSamples() {
        List<StampSample> result = new ArrayList<>();
        for (StampCanvas segment : segments2) {
            if (!segment.erased) {
                result.addAll(segment.getSamples());
            }
        }
        if (currentSegment != null && !currentSegment.erased) {
            result.addAll(currentSegment.getSamples());
        }
        return result;
    }

    public Object getLock() {
        return lock;
    }

    public StampCanvas getCurrentSegment() {
        return currentSegment;
    }

    /**
     * Saves the stroke as mode 6 with copies of the raw points and every sample from
     * getAllSamples, written under the one-letter keys that fromData and loadFromMap read back.
     * Samples in erased segments are not saved. If serialization fails, the extra field keeps
     * whatever the parent set.
     */
    @Override
    public PathData getPathData() {
        synchronized (lock) {
            PathData pathData = super.getPathData();
            if (pathData == null) pathData = new PathData();

            pathData.setMode(6);
            pathData.setBegin(beginTime);
            pathData.setRecordId(recordId);
            pathData.setIndex(index);
            List<Point> points = new ArrayList<>();
            for (Point p : rawPoints) {
                points.add(new Point(p));
            }
            pathData.setPoints(points);

            Map<String, Object> extensions = new HashMap<>();
            List<Map<String, Object>> samplesData = new ArrayList<>();
            for (StampSample sample : getAllSamples()) {
                Map<String, Object> sampleMap = new HashMap<>();
                sampleMap.put("x", sample.x);
                sampleMap.put("y", sample.y);
                sampleMap.put("s", sample.size);
                sampleMap.put("c", sample.color);
                sampleMap.put("a", sample.alpha);
                sampleMap.put("r", sample.angle);
                sampleMap.put("p", sample.press);
                sampleMap.put("t", sample.tilt);
                sampleMap.put("o", sample.orientation);
                sampleMap.put("e", sample.eraseIntensity);
                samplesData.add(sampleMap);
            }
            extensions.put("stampSamples", samplesData);

            try {
                String json = JacksonUtil.obj2json(extensions);
                pathData.setExtra(json);
            } catch (Exception e) {
                Log.e("TexturePencilEngine", "serialize failed", e);
            }
            return pathData;
        }
    }

}
