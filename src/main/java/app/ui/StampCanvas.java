/*
 * Samples enter through addSample, which grows bounds and marks both the grid and the bitmap
 * stale; rebuildGrid and bakeSamples then rebuild lazily when queried or drawn. hasSampleAt and
 * eraseAt both scan grid cells measured from bounds.left/top, eraseAt raising each sample's
 * eraseIntensity, which drawSamples turns into reduced alpha. transformSamples moves and rescales
 * the samples, recomputes bounds and drops the bitmap. Only addSample and bakeSamples are
 * synchronized.
 */
package app.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.RectF;

import com.lordalix.hinotes.widget.path.StampSample;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 印章画布管理器：管理 StampSample，维护外接 bounds 与网格索引，
 * 并把样本烘焙到 baked bitmap：
 *  1. Bitmap 尺寸跟随印章画布 bounds
 *  2. 橡皮擦按椭圆范围累积样本的擦除强度
 *  3. 矩阵变换时更新样本、bounds，并回收 bitmap
 */
public final class StampCanvas {

    // ----- 数据源 -----
    public final ArrayList<StampSample> samples = new ArrayList<>();
    public boolean erased = false;          // 整体已擦除，为 true 时 eraseAt 不再处理
    public RectF bounds  = new RectF();     // 当前外接 bounds（画布坐标）
    public float  offsetX = 0f;            // baked bitmap 对应的 bounds 原点 X
    public float  offsetY = 0f;

    // ----- 网格索引（空间索引） -----
    private static final float GRID_CELL = 20f;   // 网格单元大小
    /**
     * Cell keys are gy * GRID_W + gx, for example gx=3, gy=2 gives 20003; they stay distinct while
     * 0 <= gx < 10000.
     */
    private static final int   GRID_W = 10000;    // 足够大的索引宽度
    /**
     * Maps a cell key to indices into samples; it is null when there are no samples.
     */
    public HashMap<Integer, List<Integer>> gridIndex;
    /**
     * Starts as true so the first query builds the grid.
     */
    public boolean gridDirty = true;

    // ----- Baked Bitmap -----
    public Bitmap bakedBitmap;
    public Canvas  bakeCanvas;
    /**
     * Starts as false, but a null bakedBitmap still forces the first bake.
     */
    public boolean bakeDirty = false;

    // ======================== 外部接口 ========================

    /**
     * 添加样本，扩展 bounds，并标记网格索引和 bitmap 需要更新
     */
    public final synchronized void addSample(StampSample sample) {
        // A null sample is ignored without changing bounds or any dirty flag.
        if (sample == null) return;
        samples.add(sample);
        extendBounds(sample);
        gridDirty = true;
        bakeDirty = true;
    }

    /** 获取 baked bitmap（可能为 null） */
    public Bitmap getBakedBitmap() {
        return bakedBitmap;
    }

    /** 获取当前 bounds（画布坐标） */
    public RectF getBounds() {
        // Returns the live RectF rather than a copy; transformSamples replaces the instance, so a
        // reference held across a transform goes stale.
        return bounds;
    }

    /**
     * 获取用于画布橡皮擦判断的 bounds
     */
    public RectF getBoundsForErase() {
        return bounds;
    }

    /** 获取所有样本列表的快照 */
    public List<StampSample> getSamples() {
        // The list is copied, but the StampSample objects themselves are shared.
        return new ArrayList<>(samples);
    }

    /** 获取所有样本覆盖到的矩形集合 */
    public List<RectF> getSampleRects() {
        List<RectF> rects = new ArrayList<>();
        for (StampSample s : samples) {
            // Each rectangle is a square of side size centred on the sample.
            float half = s.size * 0.5f;
            rects.add(new RectF(s.x - half, s.y - half, s.x + half, s.y + half));
        }
        return rects;
    }

    /**
     * 检测指定坐标的半径范围内是否有 sample
     * @param cx 画布坐标 x
     * @param cy 画布坐标 y
     * @param radius 检测半径
     * @return 是否命中
     */
    public final boolean hasSampleAt(float cx, float cy, float radius) {
        // Rebuilds the grid first so the cell lookups match the current samples and bounds.
        // Example: cx=55, radius=10, bounds.left=0 gives gx0=45/20=2 and gx1=65/20=3.
        rebuildGrid();
        float r2 = radius * radius;
        // 网格邻域扫描
        int gx0 = (int) ((cx - radius - bounds.left) / GRID_CELL);
        int gx1 = (int) ((cx + radius - bounds.left) / GRID_CELL);
        int gy0 = (int) ((cy - radius - bounds.top)  / GRID_CELL);
        int gy1 = (int) ((cy + radius - bounds.top)  / GRID_CELL);

        for (int gy = gy0; gy <= gy1; gy++) {
            for (int gx = gx0; gx <= gx1; gx++) {
                int key = gy * GRID_W + gx;
                List<Integer> indices = gridIndex != null ? gridIndex.get(key) : null;
                if (indices == null) continue;
                // Only the sample centre is tested against the radius; the sample's size is not
                // used.
                for (int idx : indices) {
                    StampSample s = samples.get(idx);
                    float dx = s.x - cx, dy = s.y - cy;
                    if (dx * dx + dy * dy <= r2) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /** 标记整体擦除状态 */
    public void setErased(boolean erased) {
        this.erased = erased;
        // Passing false only clears the flag; the samples' isErased values stay as they are.
        if (erased) {
            // 所有样本一并标记为已擦除
            for (StampSample s : samples) s.isErased = true;
        }
    }

    /** 回收资源 */
    public final void recycleBitmap() {
        if (bakedBitmap != null && !bakedBitmap.isRecycled()) {
            bakedBitmap.recycle();
        }
        bakedBitmap = null;
        bakeCanvas = null;
        // Marked dirty so that the next bakeSamples redraws into a new bitmap.
        bakeDirty = true;
    }

    /**
     * Each sample is shifted to bitmap-local coordinates because the renderer reads s.x and s.y,
     * then restored. Samples with eraseIntensity >= 1 are skipped. Example: alpha 0.8 and
     * intensity 0.5 give 0.8*255*0.5 = 102.
     */
    public final void drawSamples(BitmapBaker glProgramInfo) {
        for (StampSample s : samples) {

            float origX = s.x;
            float origY = s.y;

            // 局部坐标（相对于 bitmap origin）
            s.x = origX - offsetX;
            s.y = origY - offsetY;

            float intensity = s.eraseIntensity;
            if (intensity >= 1f) {
                s.x = origX;
                s.y = origY;
                continue;
            }

            // 统一 alpha 计算
            float rawAlpha = s.alpha;
            int alphaVal = (int) (intensity > 0f
                    ? rawAlpha * 255 * (1f - intensity)
                    : rawAlpha * 255);
            glProgramInfo.renderer.drawStamp(bakeCanvas, s, alphaVal);

            // 恢复
            s.x = origX;
            s.y = origY;
        }
    }

    public final synchronized void bakeSamples(BitmapBaker info) {

        // With no samples, any existing bitmap is left as it is.
        if (samples.isEmpty()) return;
        if (bakedBitmap != null && !bakedBitmap.isRecycled() && !bakeDirty) return;

        // The size is the ceiling of bounds, at least 1: a width of 40.2 gives 41. An existing
        // bitmap is reused if it is at least that large, so it only grows, and it is cleared to
        // transparent on every bake.
        int w = Math.max(1, (int) Math.ceil(bounds.width()));
        int h = Math.max(1, (int) Math.ceil(bounds.height()));

        if (bakedBitmap == null
                || bakedBitmap.getWidth() < w
                || bakedBitmap.getHeight() < h
                || bakedBitmap.isRecycled()) {

            if (bakedBitmap != null && !bakedBitmap.isRecycled()) {
                bakedBitmap.recycle();
            }

            bakedBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bakeCanvas = new Canvas(bakedBitmap);
        }

        // 清空
        bakeCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

        RectF b = bounds;
        // Sets the offset to the bounds origin before drawing, because drawSamples subtracts it
        // from every sample.
        offsetX = b.left;
        offsetY = b.top;

        drawSamples(info);

        bakeDirty = false;
    }

    // ======================== 网格索引 ========================

    public final void rebuildGrid() {
        if (!gridDirty) return;
        if (samples.isEmpty()) {
            gridIndex = null;
            gridDirty = false;
            return;
        }
        gridIndex = new HashMap<>();
        for (int i = 0; i < samples.size(); i++) {
            StampSample s = samples.get(i);
            // The cell is measured from the bounds origin: a sample at bounds.left + 45 falls in
            // gx = 2.
            int gx = (int) ((s.x - bounds.left) / GRID_CELL);
            int gy = (int) ((s.y - bounds.top) / GRID_CELL);
            int key = gy * GRID_W + gx;
            gridIndex.computeIfAbsent(key, k -> new ArrayList<>()).add(i);
        }
        gridDirty = false;
    }

    /**
     * Rotates each candidate by angle (in radians, since Math.cos is used) into the ellipse frame
     * and scans a square of maxRadius that covers the ellipse at any rotation. It returns whether
     * any sample changed, and it does not touch bakeDirty or the bitmap.
     */
    public final boolean eraseAt(float worldX, float worldY,
                                   float outerRx, float outerRy, float angle,
                                   float strength, float hardness) {
        // Once the whole canvas is erased, every call returns false without scanning.
        if (erased) return false;

        rebuildGrid();
        boolean modified = false;

        float cosA = (float) Math.cos(angle);
        float sinA = (float) Math.sin(angle);

        float maxRadius = Math.max(outerRx, outerRy);
        float rx2 = outerRx * outerRx;
        float ry2 = outerRy * outerRy;

        int gx0 = (int) ((worldX - maxRadius - bounds.left) / GRID_CELL);
        int gx1 = (int) ((worldX + maxRadius - bounds.left) / GRID_CELL);
        int gy0 = (int) ((worldY - maxRadius - bounds.top) / GRID_CELL);
        int gy1 = (int) ((worldY + maxRadius - bounds.top) / GRID_CELL);

        for (int gy = gy0; gy <= gy1; gy++) {
            for (int gx = gx0; gx <= gx1; gx++) {
                int key = gy * GRID_W + gx;
                List<Integer> indices = gridIndex != null ? gridIndex.get(key) : null;
                if (indices == null) continue;

                for (int idx : indices) {
                    StampSample s = samples.get(idx);

                    // sample 相对圆心
                    float dx = s.x - worldX;
                    float dy = s.y - worldY;

                    // 旋转到椭圆局部坐标
                    float rx =  dx * cosA + dy * sinA;
                    float ry = -dx * sinA + dy * cosA;

                    float ellipsePos =
                            (rx * rx) / rx2 +
                                    (ry * ry) / ry2;

                    if (ellipsePos <= 1f) {
                        double insideDist = 1.0 - ellipsePos;
                        // Example: ellipsePos 0.36 gives insideDist 0.64, and 0.64^2.5 ≈ 0.328 at
                        // strength and hardness 1.
                        float intensity = strength * hardness * (float) Math.pow(insideDist, 2.5f);
                        // Contributions below 0.001 are skipped, so samples near the ellipse edge,
                        // where ellipsePos is close to 1, stay unchanged.
                        if (intensity < 0.001f) continue;

                        float old = s.eraseIntensity;

                        // ★ 自然擦除核心公式
                        float newVal = old + (1f - old) * intensity * 0.8f;
                        // Values above 0.999 are snapped to 1, so drawSamples then skips the
                        // sample entirely.
                        newVal = newVal > 0.999f ? 1f : newVal;

                        if (newVal != old) {
                            s.eraseIntensity = newVal;
                            s.isErased = newVal >= 0.999f;
                            modified = true;
                        }
                    }
                }
            }
        }

        return modified;
    }

    // ======================== 变换处理 ========================

    /** 应用矩阵变换 */
    public final void transformSamples(Matrix matrix) {
        // 获取 scale，用于同步更新 size（画笔宽度）
        final float[] mv = new float[9];
        matrix.getValues(mv);
        // The scale is the length of the mapped x axis, so rotation alone does not change it: a
        // scale of 2 rotated 90° gives MSCALE_X 0 and MSKEW_Y 2, which is still 2. Below 0.01,
        // sizes are left unscaled.
        final float scale = (float) Math.hypot(mv[Matrix.MSCALE_X], mv[Matrix.MSKEW_Y]);
        final float scaleEff = scale < 0.01f ? 1f : scale;

        final RectF newBounds = new RectF();
        final float[] pts = new float[2];
        // The first sample sets the new bounds and the rest are united into it; with no samples,
        // bounds becomes an empty RectF.
        boolean first = true;

        for (StampSample s : samples) {
            pts[0] = s.x;
            pts[1] = s.y;
            matrix.mapPoints(pts);

            s.x = pts[0];
            s.y = pts[1];
            s.size *= scaleEff;

            float half = s.size * 0.5f;
            if (first) {
                newBounds.set(s.x - half, s.y - half, s.x + half, s.y + half);
                first = false;
            } else {
                newBounds.union(s.x - half, s.y - half, s.x + half, s.y + half);
            }
        }
        bounds = newBounds;
        gridDirty = true;
        // The bitmap no longer matches the new bounds and offset, so it is dropped and marked
        // dirty.
        recycleBitmap();
    }

    // ======================== 工具方法 ========================

    public final void extendBounds(StampSample s) {
        float half = s.size * 0.5f;
        float l = s.x - half, t = s.y - half;
        float r = s.x + half, b = s.y + half;
        // RectF.isEmpty is also true for zero width or height, so while bounds has zero area, the
        // next sample replaces it instead of being united with it.
        if (bounds.isEmpty()) {
            bounds.set(l, t, r, b);
        } else {
            bounds.union(l, t, r, b);
        }
    }

}
