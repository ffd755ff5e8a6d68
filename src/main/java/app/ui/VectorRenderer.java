/*
 * Draws a tree of VectorGroup and VectorPath objects onto a Canvas, scaling viewport units to the
 * requested pixel size. drawGroup walks the groups recursively and stacks each group's local
 * matrix onto its parent's. ClipVectorPath children narrow the canvas clip, while FullVectorPath
 * children are optionally trimmed, then filled and stroked. The scratch paths, finalMatrix,
 * PathMeasure and paints are instance fields reused on every call, so one instance must not draw
 * on two threads at once.
 */
package app.ui;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PorterDuff;
import android.graphics.Shader;

import java.util.ArrayList;

public final class VectorRenderer {

    public static final Matrix IDENTITY_MATRIX = new Matrix();
    public final VectorGroup root;
    /**
     * workPath holds each path rebuilt from its nodes in viewport units, and clipPath holds the
     * same geometry after the path matrix; clipPath is what gets clipped or painted.
     */
    public final Path workPath;
    public final Path clipPath;
    public final Matrix finalMatrix;
    public final VectorTargetMap namedChildren;
    public float baseWidth;
    public float baseHeight;
    public float viewportWidth;
    public float viewportHeight;
    public int rootAlpha;
    public String rootName;
    public Boolean autoMirrored;
    public PathMeasure pathMeasure;
    /**
     * Both paints are created lazily with anti-aliasing (flag 1) and then reused, so any setting
     * not overwritten for one path stays from the previous path.
     */
    public Paint fillPaint;
    public Paint strokePaint;


    public VectorRenderer() {
        finalMatrix = new Matrix();
        baseWidth = 0.0f;
        baseHeight = 0.0f;
        viewportWidth = 0.0f;
        viewportHeight = 0.0f;
        rootAlpha = 255;
        rootName = null;
        autoMirrored = null;
        namedChildren = new VectorTargetMap(0);
        root = new VectorGroup();
        workPath = new Path();
        clipPath = new Path();
    }

    public float getAlpha() {
        return getRootAlpha() / 255.0f;
    }

    public int getRootAlpha() {
        return rootAlpha;
    }

    /**
     * The cast truncates: 0.5f gives 127.5, which is stored as 127, so getAlpha then returns about
     * 0.498. The value is not clamped to 0..255.
     */
    public void setAlpha(float alpha) {
        setRootAlpha((int) (alpha * 255));
    }

    public void setRootAlpha(int alpha) {
        this.rootAlpha = alpha;
    }

    /**
     * Starts from the same defaults as the no-arg constructor, then copies the sizes, alpha, name
     * and autoMirrored from the source. Paint, PathMeasure and finalMatrix state is not taken from
     * the source.
     */
    public VectorRenderer(VectorRenderer copy) {
        finalMatrix = new Matrix();
        baseWidth = 0.0f;
        baseHeight = 0.0f;
        viewportWidth = 0.0f;
        viewportHeight = 0.0f;
        rootAlpha = 255;
        rootName = null;
        autoMirrored = null;
        namedChildren = new VectorTargetMap(0);
        root = new VectorGroup(copy.root, namedChildren);
        workPath = new Path(copy.workPath);
        clipPath = new Path(copy.clipPath);
        baseWidth = copy.baseWidth;
        baseHeight = copy.baseHeight;
        viewportWidth = copy.viewportWidth;
        viewportHeight = copy.viewportHeight;
        rootAlpha = copy.rootAlpha;
        rootName = copy.rootName;
        String name = copy.rootName;
        if (name != null) {
            namedChildren.put(name, this);
        }
        autoMirrored = copy.autoMirrored;
    }

    public final void drawGroup(VectorGroup group, Matrix currentMatrix, Canvas canvas, int width, int height) {
        Matrix stackedMatrix = group.stackedMatrix;
        ArrayList<VectorObject> children = group.children;
        // The stacked matrix is the parent's matrix followed by this group's local one, so nested
        // transforms accumulate and children receive it as their parent matrix.
        stackedMatrix.set(currentMatrix);
        Matrix groupMatrix = group.stackedMatrix;
        groupMatrix.preConcat(group.localMatrix);
        // The save here and the matching restore keep clips set by this group's children from
        // reaching anything drawn after the group.
        canvas.save();
        for (int index = 0; index < children.size(); index++) {
            VectorObject child = children.get(index);
            if (child instanceof VectorGroup) {
                drawGroup((VectorGroup) child, groupMatrix, canvas, width, height);
            } else if (child instanceof VectorPath) {
                VectorPath vectorPath = (VectorPath) child;
                float widthF = (float) width;
                // Per-axis viewport scale: a 24x24 viewport drawn at 48x96 gives scaleX 2 and
                // scaleY 4. The smaller of the two, 2, later scales stroke widths.
                float scaleX = widthF / this.viewportWidth;
                float heightF = (float) height;
                float scaleY = heightF / this.viewportHeight;
                float min = Math.min(scaleX, scaleY);
                Matrix pathMatrix = this.finalMatrix;
                pathMatrix.set(groupMatrix);
                pathMatrix.postScale(scaleX, scaleY);
                // Mapping the unit vectors (0,1) and (1,0) through the group matrix measures how
                // it stretches lengths; matrixScale is the absolute determinant divided by the
                // longer mapped vector. A uniform scale of 2 maps them to (0,2) and (2,0), a
                // determinant of magnitude 4, so matrixScale is 2. A degenerate matrix gives 0 and
                // the path is skipped.
                float[] unitVectors = {0.0f, 1.0f, 1.0f, 0.0f};
                groupMatrix.mapVectors(unitVectors);
                float hypot = (float) Math.hypot((double) unitVectors[0], (double) unitVectors[1]);
                float hypot2 = (float) Math.hypot((double) unitVectors[2], (double) unitVectors[3]);
                float crossProduct = (unitVectors[0] * unitVectors[3]) - (unitVectors[1] * unitVectors[2]);
                float max = Math.max(hypot, hypot2);
                float matrixScale = 0.0f;
                if (max > 0.0f) {
                    matrixScale = Math.abs(crossProduct) / max;
                }
                if (matrixScale != 0.0f) {
                    Path path = this.workPath;
                    path.reset();
                    PathNode[] nodes = vectorPath.pathData;
                    if (nodes != null) {
                        PathNode.nodesToPath(nodes, path);
                    }
                    Path renderPath = this.clipPath;
                    renderPath.reset();
                    // Clip paths only narrow the canvas clip; pathFlags 0 selects winding fill and
                    // any other value selects even-odd.
                    if (vectorPath instanceof ClipVectorPath) {
                        renderPath.setFillType(vectorPath.pathFlags == 0 ? Path.FillType.WINDING : Path.FillType.EVEN_ODD);
                        renderPath.addPath(path, pathMatrix);
                        canvas.clipPath(renderPath);
                    } else {
                        FullVectorPath fullPath = (FullVectorPath) vectorPath;
                        float trimStart = fullPath.trimPathStart;
                        // The full range 0..1 needs no trimming. Otherwise start and end are
                        // shifted by the offset and wrapped with %, so start 0.2, end 0.6 and
                        // offset 0.3 give 0.5 and 0.9.
                        if (!(trimStart == 0.0f && fullPath.trimPathEnd == 1.0f)) {
                            float trimOffset = fullPath.trimPathOffset;
                            float start = (trimStart + trimOffset) % 1.0f;
                            float end = (fullPath.trimPathEnd + trimOffset) % 1.0f;
                            if (this.pathMeasure == null) {
                                this.pathMeasure = new PathMeasure();
                            }
                            this.pathMeasure.setPath(path, false);
                            float length = this.pathMeasure.getLength();
                            float startDistance = start * length;
                            float endDistance = end * length;
                            path.reset();
                            // A wrapped start past the wrapped end means the kept stretch crosses
                            // the path's starting point, so it is joined from start..length and
                            // 0..end. For example, start 0.5, end 0.9 and offset 0.3 give 0.8 and
                            // 0.2. An end of exactly 1.0 with no offset wraps to 0 and also lands
                            // here.
                            if (startDistance > endDistance) {
                                this.pathMeasure.getSegment(startDistance, length, path, true);
                                this.pathMeasure.getSegment(0.0f, endDistance, path, true);
                            } else {
                                this.pathMeasure.getSegment(startDistance, endDistance, path, true);
                            }
                            path.rLineTo(0.0f, 0.0f);
                        }
                        renderPath.addPath(path, pathMatrix);
                        ShaderColor fillColor = fullPath.fillColor;
                        // Filling is skipped when there is no shader and the colour is 0.
                        if ((fillColor.shader != null) || fillColor.color != 0) {
                            if (this.fillPaint == null) {
                                Paint created = new Paint(1);
                                this.fillPaint = created;
                                created.setStyle(Paint.Style.FILL);
                            }
                            Paint fill = this.fillPaint;
                            // The shader gets the path matrix so it follows the geometry, and
                            // fillAlpha becomes the paint alpha, so 0.5 gives 128.
                            Shader shader = (Shader) fillColor.shader;
                            if (shader != null) {
                                shader.setLocalMatrix(pathMatrix);
                                fill.setShader(shader);
                                fill.setAlpha(Math.round(fullPath.fillAlpha * 255.0f));
                            } else {
                                fill.setShader(null);
                                fill.setAlpha(255);
                                PorterDuff.Mode mode = VectorDrawableSupport.DEFAULT_TINT_MODE;
                                // Without a shader, the colour's own alpha is scaled by fillAlpha
                                // and put back over its RGB bits. For example, 0x80FF0000 with
                                // fillAlpha 0.5 gives alpha 64, so the colour becomes 0x40FF0000.
                                fill.setColor((((int) (((float) Color.alpha(fillColor.color)) * fullPath.fillAlpha)) << 24) | (fillColor.color & 16777215));
                            }
                            fill.setColorFilter(null);
                            renderPath.setFillType(fullPath.pathFlags == 0 ? Path.FillType.WINDING : Path.FillType.EVEN_ODD);
                            canvas.drawPath(renderPath, fill);
                        }
                        ShaderColor strokeColor = fullPath.strokeColor;
                        if ((strokeColor.shader != null) || strokeColor.color != 0) {
                            if (this.strokePaint == null) {
                                Paint created = new Paint(1);
                                this.strokePaint = created;
                                created.setStyle(Paint.Style.STROKE);
                            }
                            Paint stroke = this.strokePaint;
                            Paint.Join join = fullPath.strokeLineJoin;
                            // A null join or cap leaves the value from the reused paint's earlier
                            // use in place.
                            if (join != null) {
                                stroke.setStrokeJoin(join);
                            }
                            Paint.Cap cap = fullPath.strokeLineCap;
                            if (cap != null) {
                                stroke.setStrokeCap(cap);
                            }
                            stroke.setStrokeMiter(fullPath.strokeMiterLimit);
                            Shader strokeShader = (Shader) strokeColor.shader;
                            if (strokeShader != null) {
                                strokeShader.setLocalMatrix(pathMatrix);
                                stroke.setShader(strokeShader);
                                stroke.setAlpha(Math.round(fullPath.strokeAlpha * 255.0f));
                            } else {
                                stroke.setShader(null);
                                stroke.setAlpha(255);
                                PorterDuff.Mode mode = VectorDrawableSupport.DEFAULT_TINT_MODE;
                                stroke.setColor((((int) (((float) Color.alpha(strokeColor.color)) * fullPath.strokeAlpha)) << 24) | (strokeColor.color & 16777215));
                            }
                            stroke.setColorFilter(null);
                            // Stroke width follows both the viewport scale and the group matrix: a
                            // width of 1 with min 2 and matrixScale 2 draws 4 pixels wide.
                            stroke.setStrokeWidth(min * matrixScale * fullPath.strokeWidth);
                            canvas.drawPath(renderPath, stroke);
                        }
                    }
                }
            }
        }
        canvas.restore();
    }
}
