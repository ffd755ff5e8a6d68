/*
 * Element lists hold mixed NotePath, PhotoBeen and TextPictureRenderer objects and are walked with
 * instanceof; anything else is skipped. Positions are page coordinates, and view coordinates are
 * page × GrConfig.mScale + mDistanceX/Y. The lasso works in three calls: hasLassoSelection sets
 * each element's selection flag from the lasso path, and splitLassoBitmap draws flagged elements
 * on the lasso canvas and the rest into the cache picture. drawElements then leaves flagged
 * elements out. The copy helpers all return the same shallow copy.
 */
package app.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Picture;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;

import com.lordalix.hinotes.been.GrConfig;
import com.lordalix.hinotes.been.LassoConfig;
import com.lordalix.hinotes.been.PhotoBeen;
import com.lordalix.hinotes.been.RecordBeen;
import com.lordalix.hinotes.widget.CachePicture;
import com.lordalix.hinotes.widget.GraffitiView;

import java.util.ArrayList;
import java.util.List;

/**
 * Static drawing helpers for page elements (NotePath strokes, PhotoBeen photos and TextPictureRenderer text):
 * drawing, lasso hit tests, copies of element lists and page background bitmaps.
 */
public class PageRenderer {

    /** Show mode that leaves photos out; other modes are passed on to the strokes. */
    public static final int SHOW_MODE_EXCEPT_PHOTO = 1;

    /**
     * Draws every element on the canvas. Lasso-selected strokes and photos, hidden photos and text being
     * edited (not visible) or lasso-highlighted are left out.
     */
    public static void drawElements(List elements, Canvas canvas, int showMode, GrConfig config) {
        for (int i = 0; i < elements.size(); i++) {
            Object element = elements.get(i);
            // A photo reaches its branch only when showMode is not SHOW_MODE_EXCEPT_PHOTO;
            // otherwise it matches no branch and is skipped.
            if (element instanceof NotePath) {
                NotePath path = (NotePath) element;
                // Every stroke gets the current config, even one left out as lasso-selected, so a
                // selected stroke holds it too.
                path.setGrConfig(config);
                if (!path.lasso) {
                    path.draw(canvas, showMode);
                }
            } else if (element instanceof PhotoBeen && showMode != SHOW_MODE_EXCEPT_PHOTO) {
                PhotoBeen photo = (PhotoBeen) element;
                if (photo.isShow && !photo.isLasso()) {
                    drawPhoto(canvas, photo, config);
                }
            } else if (element instanceof TextPictureRenderer) {
                TextPictureRenderer text = (TextPictureRenderer) element;
                if (text.visible && !text.highlighted) {
                    // Text gets the config only when it is drawn, unlike strokes.
                    text.config = config;
                    text.draw(canvas);
                }
            }
        }
    }

    /** Same as {@link #drawElements}. */
    public static void render(List elements, Canvas canvas, int showMode, GrConfig config) {
        drawElements(elements, canvas, showMode, config);
    }

    /** Decodes the page template drawable at its stored pixel size (no density scaling). */
    public static Bitmap render(Context context, int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Sample size 1 with inScaled false decodes every pixel at the resource's own size,
        // whatever the screen density.
        options.inSampleSize = 1;
        options.inScaled = false;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(context.getResources(), resId, options);
    }

    /** Same as {@link #render(Context, int)}. */
    public static Bitmap createPageBitmap(Context context, int resId) {
        return render(context, resId);
    }

    /**
     * Draws a photo: scaled, rotated about its scaled center, then centered at (centerX, centerY) in view
     * space. The decoded bitmap is cached on the bean; an undecodable file draws nothing.
     */
    public static void drawPhoto(Canvas canvas, PhotoBeen photo, GrConfig config) {
        // The bitmap is decoded and cached before the canvas check, so a null canvas still loads
        // the photo for later draws.
        if (photo.getBitmap() == null) {
            photo.setBitmap(BitmapFactory.decodeFile(photo.filePath, new BitmapFactory.Options()));
            if (photo.getBitmap() == null) {
                return;
            }
        }
        if (canvas == null) {
            return;
        }
        Bitmap bitmap = photo.getBitmap();
        // Example: a 200×100 bitmap with scaleW = scaleH = 0.5 and mScale 2 gives sw = sh = 1.
        // With centerX 300 and mDistanceX 10, the x offset is 300×2+10−100 = 510, so the image
        // spans 510 to 710 and its center lands on 610.
        float sw = photo.scaleW * config.mScale;
        float sh = photo.scaleH * config.mScale;
        Matrix m = new Matrix();
        m.setScale(sw, sh);
        // Rotating about the scaled center before translating keeps the rotation centred on the
        // photo rather than on the canvas origin.
        m.postRotate(photo.rotate, bitmap.getWidth() * sw / 2, bitmap.getHeight() * sh / 2);
        m.postTranslate(photo.centerX * config.mScale + config.mDistanceX - bitmap.getWidth() * sw / 2,
                photo.centerY * config.mScale + config.mDistanceY - bitmap.getHeight() * sh / 2);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        canvas.drawBitmap(bitmap, m, paint);
    }

    /** Outline of a photo in view coordinates, with the same transform as drawPhoto on getW()/getH(). */
    public static Path getPhotoPath(PhotoBeen photo, GraffitiView view) {
        GrConfig config = view.getConfig();
        float sw = photo.scaleW * config.mScale;
        float sh = photo.scaleH * config.mScale;
        Path path = new Path();
        // The rectangle is built in unscaled units and goes through the same scale, rotation and
        // translation as drawPhoto, so it matches the drawn picture when getW()/getH() equal the
        // bitmap's size.
        path.addRect(new RectF(0, 0, photo.getW(), photo.getH()), Path.Direction.CCW);
        Matrix m = new Matrix();
        m.setScale(sw, sh);
        m.postRotate(photo.rotate, photo.getW() * sw / 2, photo.getH() * sh / 2);
        m.postTranslate(photo.centerX * config.mScale + config.mDistanceX - photo.getW() * sw / 2,
                photo.centerY * config.mScale + config.mDistanceY - photo.getH() * sh / 2);
        path.transform(m);
        return path;
    }

    /** Sets every pixel of the canvas (inside its clip) to transparent. */
    public static void clearCanvas(Canvas canvas) {
        if (canvas != null) {
            Paint paint = new Paint();
            // CLEAR mode replaces pixels with transparent ones whatever the paint colour.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            canvas.drawPaint(paint);
        }
    }

    /** Discards what a cache picture recorded and restarts its recording at the stored size. */
    public static void recycle(Picture picture) {
        // Each picture type restarts in its own way: CachePicture through clear(),
        // RecordingPicture at its stored width and height, and any other Picture at the size read
        // before its recording ends.
        if (picture instanceof CachePicture) {
            ((CachePicture) picture).clear();
        } else if (picture instanceof RecordingPicture) {
            RecordingPicture recording = (RecordingPicture) picture;
            recording.endRecording();
            recording.beginRecording(recording.width, recording.height);
        } else if (picture != null) {
            int width = picture.getWidth();
            int height = picture.getHeight();
            picture.endRecording();
            picture.beginRecording(width, height);
        }
    }

    /** The canvas a cache picture currently records to (started at its stored size if needed). */
    private static Canvas recordingCanvas(Picture picture) {
        if (picture instanceof CachePicture) {
            return ((CachePicture) picture).getCanvas();
        }
        if (picture instanceof RecordingPicture) {
            return ((RecordingPicture) picture).getCanvas();
        }
        // A plain Picture gets a new recording of its current size, and that recording's canvas is
        // returned.
        return picture.beginRecording(picture.getWidth(), picture.getHeight());
    }

    /**
     * Redraws the page split in two: lasso-selected elements on the lasso canvas, the others on the cache
     * picture. Both are cleared first.
     */
    public static void splitLassoBitmap(Canvas lassoCanvas, Picture cachePicture, List elements, GraffitiView view) {
        // Both targets are emptied first, so neither keeps elements from the previous split.
        clearCanvas(lassoCanvas);
        recycle(cachePicture);
        // Taken after recycle so the canvas belongs to the restarted recording.
        Canvas pathCanvas = recordingCanvas(cachePicture);
        for (Object element : elements) {
            if (element instanceof NotePath) {
                NotePath path = (NotePath) element;
                // Unlike drawElements, this pass sets no config on strokes or text; only photos
                // are given the view's config.
                path.draw(path.lasso ? lassoCanvas : pathCanvas, view.getShowMode());
            } else if (element instanceof PhotoBeen) {
                PhotoBeen photo = (PhotoBeen) element;
                // Hidden photos appear on neither canvas; text follows its visible flag the same
                // way.
                if (photo.isShow) {
                    drawPhoto(photo.isLasso() ? lassoCanvas : pathCanvas, photo, view.getConfig());
                }
            } else if (element instanceof TextPictureRenderer) {
                TextPictureRenderer text = (TextPictureRenderer) element;
                if (text.visible) {
                    text.draw(text.highlighted ? lassoCanvas : pathCanvas);
                }
            }
        }
    }

    /** Same as {@link #splitLassoBitmap}, used when pasted elements become the lasso selection. */
    public static void prepareLasso(Canvas lassoCanvas, Picture picture, List elements, GraffitiView view) {
        splitLassoBitmap(lassoCanvas, picture, elements, view);
    }

    /**
     * Marks the elements the closed lasso path touches (strokes when config.isGraffiti, photos other than PDF
     * pages when config.isPicture, text when config.isText) and tells whether any was selected.
     */
    public static boolean hasLassoSelection(List elements, Path lassoPath, LassoConfig config, GraffitiView view) {
        boolean selected = false;
        RectF lassoBounds = new RectF();
        // The lasso region is clipped to the lasso's integer bounds, turning the path's filled
        // area into a region that region operations can test.
        lassoPath.computeBounds(lassoBounds, true);
        Region lassoRegion = new Region();
        lassoRegion.setPath(lassoPath, new Region((int) lassoBounds.left, (int) lassoBounds.top,
                (int) lassoBounds.right, (int) lassoBounds.bottom));
        GrConfig grConfig = view.getConfig();
        for (Object element : elements) {
            // Only types enabled in config are tested and reset; elements of other types keep the
            // selection flag they had.
            if (element instanceof NotePath && config.isGraffiti) {
                NotePath path = (NotePath) element;
                // Cleared first, so a stroke selected by an earlier lasso is deselected unless
                // this lasso hits it again.
                path.setLasso(false);
                RectF pathBounds;
                Region pathRegion = new Region();
                Object impl = path.getPathItf();
                if (impl instanceof TexturePencilEngine) {
                    // Texture strokes are tested as the rectangle of their screen bounds rather
                    // than their exact shape.
                    pathBounds = ((TexturePencilEngine) impl).getScreenBounds();
                    if (pathBounds == null || pathBounds.isEmpty()) {
                        continue;
                    }
                    pathRegion.set((int) pathBounds.left, (int) pathBounds.top,
                            (int) pathBounds.right, (int) pathBounds.bottom);
                } else {
                    // Any other engine is taken to be a StrokePath; a missing engine or draw path
                    // skips the stroke.
                    Path drawPath = impl == null ? null : ((StrokePath) impl).getDrawPath();
                    if (drawPath == null) {
                        continue;
                    }
                    pathBounds = new RectF();
                    drawPath.computeBounds(pathBounds, true);
                    pathRegion.setPath(drawPath, new Region((int) pathBounds.left, (int) pathBounds.top,
                            (int) pathBounds.right, (int) pathBounds.bottom));
                }
                // RectF.intersect changes the rectangle it is called on, so working on a copy
                // keeps lassoBounds intact for the containment test below.
                RectF bounds = new RectF(lassoBounds);
                if (!bounds.contains(pathBounds) && !bounds.intersect(pathBounds)) {
                    continue;
                }
                // A stroke without filled area is selected only when it lies wholly inside the lasso bounds.
                if (pathRegion.isEmpty()) {
                    // Example: a straight horizontal stroke has zero-height bounds and an empty
                    // region, so it is selected only if its whole bounds lie inside the lasso
                    // bounds.
                    if (!lassoBounds.contains(pathBounds)) {
                        continue;
                    }
                } else if (!pathRegion.op(lassoRegion, Region.Op.INTERSECT)) {
                    // Region.op leaves the intersection in pathRegion and returns false when it is
                    // empty, meaning the stroke's area misses the lasso.
                    continue;
                }
                path.setLasso(true);
                selected = true;
            } else if (element instanceof PhotoBeen && config.isPicture) {
                PhotoBeen photo = (PhotoBeen) element;
                photo.setLasso(false);
                // PDF page photos are deselected above but are never selected.
                if (photo.isPdf) {
                    continue;
                }
                Path path = getPhotoPath(photo, view);
                RectF pathBounds = new RectF();
                path.computeBounds(pathBounds, true);
                Rect rect = new Rect((int) pathBounds.left, (int) pathBounds.top,
                        (int) pathBounds.right, (int) pathBounds.bottom);
                // quickReject is a cheap test that drops photos whose bounds surely miss the lasso
                // before the exact region is built.
                if (lassoRegion.quickReject(rect)) {
                    continue;
                }
                Region pathRegion = new Region();
                pathRegion.setPath(path, new Region(rect));
                if (!pathRegion.op(lassoRegion, Region.Op.INTERSECT)) {
                    continue;
                }
                photo.setLasso(true);
                selected = true;
            } else if (element instanceof TextPictureRenderer && config.isText) {
                TextPictureRenderer text = (TextPictureRenderer) element;
                text.highlighted = false;
                // The text box is mapped to view space; for example, left 100 with mScale 2 and
                // mDistanceX −50 gives 150. The whole rectangle counts, so the lasso touching any
                // part of the box selects the text.
                Rect rect = new Rect(
                        (int) (text.text.getLeft() * grConfig.mScale + grConfig.mDistanceX),
                        (int) (text.text.getTop() * grConfig.mScale + grConfig.mDistanceY),
                        (int) (text.text.getRight() * grConfig.mScale + grConfig.mDistanceX),
                        (int) (text.text.getBottom() * grConfig.mScale + grConfig.mDistanceY));
                Region textRegion = new Region(rect);
                if (!textRegion.op(lassoRegion, Region.Op.INTERSECT)) {
                    continue;
                }
                text.highlighted = true;
                selected = true;
            }
        }
        return selected;
    }

    /**
     * A shallow copy in the same order, so the elements are shared with the source list. Indices that vanish
     * while copying (the source shrinking) are skipped.
     */
    public static ArrayList copyList(List source) {
        ArrayList copy = new ArrayList();
        // Walking from the end and inserting at index 0 keeps the source order, and checking the
        // size on each step skips indices that no longer exist. Example: the source has 5 items
        // and shrinks to 3 after the first copy, so i = 3 is skipped and items 2, 1 and 0 follow.
        for (int i = source.size() - 1; i >= 0; i--) {
            if (i >= source.size()) {
                continue;
            }
            copy.add(0, source.get(i));
        }
        return copy;
    }

    /** Same as {@link #copyList}. */
    public static ArrayList copyElements(List source) {
        return copyList(source);
    }

    /** Same as {@link #copyList}: a snapshot to draw without holding the list's lock. */
    public static ArrayList snapshotList(List source) {
        return copyList(source);
    }

    /** Same as {@link #copyList}: the elements as one list to search through. */
    public static ArrayList unifyElements(List source) {
        return copyList(source);
    }

    /** Same as {@link #copyList}: the elements to replay. */
    public static ArrayList collectPaths(List source) {
        return copyList(source);
    }

    /**
     * Detaches strokes from recordings that no longer exist: a recorded stroke (begin != 0) whose record id
     * is not in the list gets begin 0, duration 0 and record id -1.
     */
    public static void syncRecords(List elements, List records) {
        // Ids are joined between '#' marks; records 3 and 12 give "#3#12#", so a search for "#2#"
        // cannot match inside 12. An empty record list gives "#", which detaches every recorded
        // stroke.
        StringBuilder ids = new StringBuilder("#");
        for (Object record : records) {
            ids.append(((RecordBeen) record).getId()).append('#');
        }
        String known = ids.toString();
        for (Object element : elements) {
            if (element instanceof NotePath) {
                NotePath path = (NotePath) element;
                // Strokes with begin 0 are not tied to a recording and are left alone.
                if (path.getNativePathData().getBegin() != 0
                        && !known.contains("#" + path.getNativePathData().getRecordId() + "#")) {
                    path.getNativePathData().setBegin(0);
                    path.getNativePathData().setDuration(0);
                    path.getNativePathData().setRecordId(-1);
                }
            }
        }
    }

    /**
     * Layers the page: background color, the page template stretched to the content's size, then the content.
     */
    public static Bitmap drawBackground(Context context, Bitmap content, int backColor, int pageResId) {
        Bitmap page = render(context, pageResId);
        // The result always has the content's size.
        Bitmap result = Bitmap.createBitmap(content.getWidth(), content.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        canvas.drawColor(backColor);
        // A template that fails to decode is skipped, leaving only the colour and the content.
        if (page != null) {
            Matrix matrix = new Matrix();
            // Width and height are scaled separately, so the template is stretched to fill even
            // when its aspect differs; for example, 1000×1400 on 500×700 content scales by 0.5
            // both ways.
            matrix.setScale((float) content.getWidth() / page.getWidth(), (float) content.getHeight() / page.getHeight());
            canvas.drawBitmap(page, matrix, paint);
        }
        // Content goes last, so it sits unscaled over the template.
        canvas.drawBitmap(content, 0, 0, paint);
        return result;
    }

    /** Same as {@link #drawBackground}. */
    public static Bitmap applyPageResources(Context context, Bitmap content, int backColor, int pageResId) {
        return drawBackground(context, content, backColor, pageResId);
    }
}
