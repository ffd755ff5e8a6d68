/*
 * Turns touch input on a note page into ink strokes, eraser gestures, lasso selections, photo and
 * text-box actions or a pinch zoom, and paints the result on a SurfaceView. Events pass through
 * onTouchEvent and buildDrawEvent into handleTouchInput, which appends finished items to the
 * shared elements list and the undo history of the parent layout. Rendering state lives in the
 * NoteViewState held in vectorUtil: a page picture, a cache picture recording every element, a
 * cache bitmap rasterised from it, and the live current path, all read by drawSurface under that
 * object's lock. Redraw requests go through invalidateThrottled and refreshPendingTasks, which
 * submit PageRenderTask jobs to two FutureTracker queues built by initTaskQueues. Static fields
 * such as drawMode, penMode and recordMode hold the current tool for every instance, and pageRect
 * must exist before coordinate maths or margin drawing works; drawSurface computes it when it is
 * null.
 */
package com.lordalix.hinotes.widget;

import app.ui.PasteMenuRunnable;
import app.ui.BaseActivity;
import app.ui.ClockHost;
import app.ui.DragCallback;
import app.ui.CanvasErrorListener;
import app.ui.ClickActionListener;
import app.ui.DelayedAction;
import app.ui.DensityUtil;
import app.ui.DispatchRunnable2;
import app.ui.DrawingSurfaceCallback;
import app.ui.EmptyMarker;
import app.ui.EventPoster;
import app.ui.FutureTracker;
import app.ui.InputPoint;
import app.ui.KeyboardUtil;
import app.ui.LassoUtil;
import app.ui.LocusHistory;
import app.ui.LoadingDialog;
import app.ui.LogUtil;
import app.ui.MiscUtils;
import app.ui.NoteEditActivity2;
import app.ui.NoteEditPresenter;
import app.ui.NotePath;
import app.ui.NoteViewState;
import app.ui.OnDrawingListener;
import app.ui.PagePicture;
import app.ui.PageRenderTask;
import app.ui.PageRenderer;
import app.ui.PathListenerAdapter;
import app.ui.StrokePath;
import app.PhotoDialogHolder;
import app.ui.RecordingPicture;
import app.ui.ProgressListener;
import app.ProgressTask;
import app.ui.RecordProgressListener;
import app.ScalePopup;
import app.ui.StrokePointFilter;
import app.ui.StrokeRenderer;
import a.EraserEngine;
import app.ui.TaskRunner2;
import app.ui.TextBoxTouchHandler;
import app.ui.TextPictureRenderer;
import app.ui.TexturePencilEngine;
import app.TranslateRunnable;
import app.ui.DelayedAction2;
import app.ui.VideoExportTask;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Picture;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.PopupWindow;

import com.huawei.stylus.penengine.estimate.HwMotionEventQueue;
import com.huawei.stylus.penengine.estimate.HwStrokeEstimate;
import com.lordalix.hinotes.HiConfig;
import com.lordalix.hinotes.MyApplication;
import com.lordalix.hinotes.R;
import com.lordalix.hinotes.been.DrawEvent;
import com.lordalix.hinotes.been.GrConfig;
import com.lordalix.hinotes.been.LassoConfig;
import com.lordalix.hinotes.been.NoteLocation;
import com.lordalix.hinotes.been.PathData;
import com.lordalix.hinotes.been.PhotoBeen;
import com.lordalix.hinotes.util.cache.SPKey;
import com.lordalix.hinotes.util.cache.SPUtil;
import com.lordalix.hinotes.util.record.RecordProgressUtil;
import com.lordalix.hinotes.widget.path.Point;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

import org.greenrobot.eventbus.EventBus;

public class GraffitiView extends SurfaceView {
    /**
     * invalidateThrottled drops any request arriving less than this many milliseconds after the
     * last accepted one, so accepted redraw requests run at most about sixty a second.
     */
    private static final long invalidateInterval = 16;
    /**
     * Written by computePageRect from pageRect.nativeWidth; being static, the last page laid out
     * in any instance sets it for all of them.
     */
    public static float pageNativeWidth;
    public static int penPressLevel;
    public static int penSpeedLimit = 50;
    public static int nibLevel;
    public static boolean recordMode;
    /**
     * Static stroke width in the units of setPenWith: setPenWith(0.5) stores 5, and
     * getAdaptPenWith then hands 50 to each new NotePath.
     */
    public static float penWidth = 0.1F;
    public static LassoConfig lassoConfig;
    public static boolean penMode;
    /**
     * Current tool, shared by every instance. In this code 1 sends every touch to the eraser, 2 to
     * 6 draw strokes (6 also replays historical samples and may use TexturePencilEngine), 7 is
     * lasso, 8 photo picking and 9 text boxes.
     */
    public static int drawMode = 3;
    public static int recordId;
    /**
     * Recording start time that rebuildCachePicture compares with each recorded path's begin time;
     * clearReplay puts it back to 0.
     */
    public static long lastEraseTime;
    /**
     * Static bitmap size used by startReplayThread and redrawUpToIndex; drawFrame sets it after a
     * resize and drawSurface fills it from the view when either value is still 0.
     */
    public static int canvasWidth;
    public static int canvasHeight;
    /**
     * Mode-1 render task that refreshPendingTasks submits to refreshQueue; invalidateTaskB (mode
     * 2) is the one invalidateThrottled and requestRedraw submit to drawTaskQueue.
     */
    public PageRenderTask invalidateTaskA;
    public Paint bgPaint;
    public FutureTracker drawTaskQueue;
    public BaseActivity activity;
    public float lastTouchX;
    public OnDrawingListener drawingListener;
    public LoadingDialog pasteMenu;
    public GrConfig config;
    public EraserEngine pencilUtil;
    public long lastDrawTime;
    public NoteViewState vectorUtil;
    public DrawingSurfaceCallback surfaceCallback;
    public StrokePointFilter pathProcessor;
    public EmptyMarker editEnableListener;
    public Paint paint;
    /**
     * Replay thread started by startReplayThread; rebuildCachePicture and release interrupt it
     * while it is alive.
     */
    public Thread drawThread;
    public Handler handler;
    public PasteMenuRunnable longPressRunnable;
    public RecordProgressListener recordProgressListener;
    public Bitmap pageBitmap;
    /**
     * Volatile so that a rect replaced by the touch thread, computePageRect or fitPageBelowToolbar
     * is seen by the thread that draws frames; null until the first layout computes it.
     */
    public volatile PageRect pageRect;
    public float lastTouchY;
    public TextBoxTouchHandler longPressUtil;
    public RecordProgressUtil recordProgressUtil;
    public Bitmap pageBgBitmap;
    public PageRenderTask invalidateTaskB;
    public FutureTracker refreshQueue;
    /**
     * Background colour, bitmap and page edges that the current page picture was built from;
     * drawSurface rebuilds the page picture when any of them differs from the current values, and
     * -1 marks a value not yet cached.
     */
    public int pageBgColorCache = -1;
    public float cachedLeft = -1.0F;
    public float cachedTop = -1.0F;
    public float cachedRight = -1.0F;
    public float cachedBottom = -1.0F;
    /**
     * Raised outside this code together with surfaceWidth and surfaceHeight; drawFrame consumes
     * the flag only once both sizes are positive, otherwise it stays set for a later frame.
     */
    public volatile boolean needsRebuild = false;
    public volatile int surfaceWidth = 0;
    public volatile int surfaceHeight = 0;
    /**
     * Width of the last accepted stroke sample; handleTouchInput uses it to limit how fast the
     * width may change between samples and resets it to 1 on every stroke start.
     */
    public float lastPenWidth = -1.0F;
    /**
     * Hover point drawn as a small circle by drawSurface; -1 means none, and drawSurface resets
     * both to -1 once 100 ms have passed since setFloat.
     */
    public float floatX = -1.0F;
    public float floatY = -1.0F;
    /**
     * Width at full pressure: a sample's width is basePenWidth / 8 * 8 * pressure, so pressure 0.6
     * gives 60 before the rise and fall limits are applied.
     */
    public final float basePenWidth = 100.0F;
    /**
     * When false, a DOWN is ignored and the next UP only switches it back on, so one whole gesture
     * is skipped.
     */
    public boolean graffitiEnabled = true;
    public boolean pageTouchable = false;
    /**
     * Page items in drawing order: NotePath, PhotoBeen and TextPictureRenderer objects. Code that
     * adds or walks it for caching synchronises on the list itself.
     */
    public List elements = new ArrayList<>();
    public boolean pageHidden = false;
    /**
     * True only while redrawUpToIndex is building its partial bitmap.
     */
    public volatile boolean drawing = false;
    public final Object drawLock = new Object();
    /**
     * Passed to every NotePath.draw call; setShowMode(0) also drops any preview path.
     */
    public int showMode = 0;
    public final float penWidthOverride = -1.0F;
    public float downX = 0.0F;
    public float downY = 0.0F;
    public Bitmap nativeBitmap = null;
    /**
     * Set by fitPageBelowToolbar and consumed once by applyPendingPage.
     */
    public boolean pendingPageUpdate = false;
    public int speed = 3;
    /**
     * Colour of the bands drawn outside the page; getBgPaint reads it only when the paint is first
     * built.
     */
    public int bgColor = Color.parseColor("#e2e2e2");
    /**
     * Set by DOWN and MOVE; an UP that finds it false returns before any stroke, lasso or eraser
     * work.
     */
    public boolean hasMoved = false;
    /**
     * pageRendered, lastWidth and lastHeight record whether a page picture exists and for which
     * view size; drawFrame zeroes them after a resize to force a rebuild.
     */
    public boolean pageRendered = false;
    public int lastWidth = 0;
    public int lastHeight = 0;
    public long lastInvalidateTime = 0L;

    public GraffitiView(Context context) {
        super(context);
        new ArrayList<>();
        // Both constructors end in init, which creates the render queues, the NoteViewState, the
        // config and the surface callback.
        init();
    }

    public GraffitiView(Context context, AttributeSet set) {
        super(context, set);
        new ArrayList<>();
        init();
    }

    /**
     * Built once; a later setBgColor does not change an existing paint.
     */
    private Paint getBgPaint(){
        if (bgPaint == null) {
            bgPaint = new Paint();
            bgPaint.setAntiAlias(true);
            bgPaint.setStyle(Paint.Style.FILL);
            bgPaint.setColor(bgColor);
        }
        return bgPaint;
    }
    /**
     * Shared paint for blitting the cache and replay bitmaps in drawSurface.
     */
    private Paint getPaint(){
        if (paint == null) {
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL);
        }
        return paint;
    }

    // Mode 1 always uses the eraser path; modes 2-6 only for the stylus eraser end (tool type 4).
    public static boolean isPenModeTool(int toolType) {
        int mode = drawMode;
        // drawMode 3 with toolType 4 returns true; drawMode 3 with a finger (toolType 1) or
        // drawMode 7 with toolType 4 returns false.
        return mode == 1 || (mode == 2 || mode == 3 || mode == 4 || mode == 5 || mode == 6) && toolType == 4;
    }

    /**
     * Runs the page update left pending by fitPageBelowToolbar: the rect is recomputed as the
     * plain centred fit, and when its top still sits above the 42 dp band the page picture is
     * dropped and every path is flagged to rebuild its geometry.
     */
    public final void applyPendingPage() {
        if (pendingPageUpdate) {
            pendingPageUpdate = false;
            computePageRect();
            getContext();
            if (DensityUtil.dp2px(42) - config.mDistanceY > 0.0F) {
                vectorUtil.setPage(null);
                setReCreatePathEnable();
            }
        }
    }

    /**
     * False without a listener; otherwise the listener must be a DragCallback whose target
     * is a NoteEditLayout, or the casts throw.
     */
    public final boolean isEditEnabled() {
        if (editEnableListener == null) {
            return false;
        }
        // A page layout that implements IsEditEnbaleListener answers by itself; any other listener
        // goes through the DragCallback target's activity.
        if (editEnableListener instanceof IsEditEnbaleListener) {
            return ((IsEditEnbaleListener) editEnableListener).isEditable();
        }
        return ((NoteEditLayout) ((DragCallback) editEnableListener).target).activity.editEnable();
    }

    /**
     * Closes every open edit state before a mode change or similar. Returns true whenever a lasso
     * selection existed; without one it returns whether the add-photo button, a photo edit or a
     * text box edit was closed. With no lasso and only a text box open, mergeTextBox runs and the
     * result is true; with nothing open it is false. Open photo, text box and paste popups are
     * dismissed in every case.
     */
    public final boolean commitPendingEdits() {
        boolean result = true;
        boolean isEdit = false;
        if (getParentLayout().getAddPhotoBtnEnable()) {
            getParentLayout().setAddPhotoBtnEnable(false, 0.0F, 0.0F, 0.0F);
            isEdit = true;
        }
        if (getParentLayout().isPhotoEditEnable()) {
            getParentLayout().mergeImages();
            isEdit = true;
        }
        if (getParentLayout().isEditTextBox()) {
            getParentLayout().mergeTextBox();
            isEdit = true;
        }
        // A selection holding photos is applied through the image touch view; otherwise
        // setGraffitiModeAndClear records the move and returns to lasso mode. That call clears the
        // lasso before its own nested commitPendingEdits, so the nesting ends after one level.
        if (getParentLayout().getGraffitiView().getLassoUtil() != null) {
            if (getParentLayout().getGraffitiView().getLassoUtil().hasPhotoItems) {
                getParentLayout().getGraffitiView().getLassoUtil().applyTransform(getParentLayout().mImageTouchView, this);
            } else {
                getParentLayout().getGraffitiView().setGraffitiModeAndClear(7, true);
            }
        } else {
            result = isEdit;
        }
        PhotoDialogHolder photoUtil = getParentLayout().getPhotoUtil();
        PopupWindow photoPopup = photoUtil.popup;
        if (photoPopup != null && photoPopup.isShowing()) {
            photoUtil.popup.dismiss();
        }
        TextBoxTouchHandler textBoxHandler = longPressUtil;
        PopupWindow textBox = textBoxHandler.textBox;
        if (textBox != null && textBox.isShowing()) {
            textBoxHandler.textBox.dismiss();
        }
        if (getPasteMenu() != null && getPasteMenu().isShowing()) {
            getPasteMenu().dismiss();
        }
        return result;
    }

    /**
     * Builds a DrawEvent from a MotionEvent, preferring the first stylus pointer when several
     * pointers are down. Touching with a stylus while penMode is off switches finger input off in
     * the activity. Without a stylus among several pointers, pointerId stays 0 and the event's
     * primary coordinates are used; tilt and orientation stay 0 unless that pointer is a stylus.
     */
    public final DrawEvent buildDrawEvent(MotionEvent event) {
        DrawEvent drawEvent = null;
        float atilt = 0;
        float aOrientation = 0;
        int pointerId = 0;
        if (event.getPointerCount() > 1) {
            for (int i = 0; i < event.getPointerCount(); i++) {
                if (event.getToolType(i) == MotionEvent.TOOL_TYPE_STYLUS) {
                    pointerId = i;
                    atilt = event.getAxisValue(MotionEvent.AXIS_TILT, i);
                    aOrientation = event.getAxisValue(MotionEvent.AXIS_ORIENTATION, i);
                    drawEvent = new DrawEvent(event.getX(i), event.getY(i),
                            event.getPressure(i), atilt, aOrientation,
                            event.getAction(), MotionEvent.TOOL_TYPE_STYLUS);
                    if (!penMode) {
                        ((NoteEditActivity2) activity).setFingerEnable(false);
                    }
                    break;
                }
            }
        } else if (event.getToolType(0) == MotionEvent.TOOL_TYPE_STYLUS) {
            if (!penMode) {
                ((NoteEditActivity2) activity).setFingerEnable(false);
            }
        }
        if (drawEvent == null) {
            if (event.getToolType(pointerId) == MotionEvent.TOOL_TYPE_STYLUS) {
                atilt = event.getAxisValue(MotionEvent.AXIS_TILT, pointerId);
                aOrientation = event.getAxisValue(MotionEvent.AXIS_ORIENTATION, pointerId);
            }
            drawEvent = new DrawEvent(event.getX(), event.getY(),
                    event.getPressure(), atilt, aOrientation, event.getAction(),
                    event.getToolType(0));
        }
        // In the stroke modes a stylus MOVE arriving with no current path (for instance after a
        // pinch or an UP cleared it) is turned into a DOWN, so handleTouchInput starts a new
        // stroke instead of dropping the samples.
        if ((drawMode == 5 || drawMode == 2 || drawMode == 4 || drawMode == 3 || drawMode == 6)
                && vectorUtil.getCurrentPath() == null
                && drawEvent.getAction() == MotionEvent.ACTION_MOVE
                && event.getToolType(pointerId) == MotionEvent.TOOL_TYPE_STYLUS) {
            drawEvent.setAction(MotionEvent.ACTION_DOWN);
        }
        // Fingers report unreliable pressure, so a finger event always carries full pressure 1.0.
        if (drawEvent.getToolType() == MotionEvent.TOOL_TYPE_FINGER) {
            drawEvent.setPress(1.0f);
        }
        return drawEvent;
    }

    /**
     * Drops the cache picture and bitmap, asks for a redraw and then runs a VideoExportTask on a
     * new thread; onStart is called on the caller's thread before the thread starts, and the
     * thread is returned so the caller can wait for or interrupt it.
     */
    public final Thread startRedrawThread(boolean isExport, int port, ProgressListener progressListener) {
        PageRenderer.recycle(vectorUtil.getCachePicture());
        vectorUtil.setCacheBitmap(null);
        vectorUtil.setCacheCanvas(null);
        invalidateThrottled();
        progressListener.onStart();
        Thread thread = new Thread(new VideoExportTask(this, port, isExport, progressListener));
        thread.start();
        return thread;
    }

    /**
     * Redraws the page as it looked after pointCount input points, counting every stroke point and
     * one per photo; text items are drawn but not counted. With elements [path of 10 points,
     * photo, path of 5 points] and pointCount 13: the first path is drawn whole (count 10), the
     * photo raises the count to 11 and is drawn, then the last path gives remaining = 11 + 5 - 13
     * + 1 = 4 and ptIndex = 1, so only that single point is drawn and the loop stops.
     */
    public final void redrawUpToIndex(int pointCount) {
        List elements = this.elements;
        this.drawing = true;
        try {
            synchronized (drawLock) {
                // Sized from the static canvas size, so drawSurface or drawFrame must have set it;
                // Bitmap.createBitmap throws for a zero width or height.
                Bitmap bitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                if (vectorUtil.getPage() != null) {
                    canvas.drawPicture(vectorUtil.getPage());
                }
                int pointIndex = 0;
                for (int index = 0; index < elements.size(); index++) {
                    Object element = elements.get(index);
                    if (element instanceof NotePath) {
                        NotePath notePath = (NotePath) element;
                        if (pointCount <= notePath.getDrawPoints().size() + pointIndex) {
                            int remaining = pointIndex + notePath.getDrawPoints().size() - pointCount + 1;
                            int ptIndex = notePath.getDrawPoints().size() - remaining;
                            // Index 0 is excluded, so a limit that falls on a path's first point
                            // draws nothing from that path.
                            if (ptIndex < notePath.getDrawPoints().size() && ptIndex > 0) {
                                Point point = notePath.getDrawPoints().get(ptIndex);
                                notePath.drawPoint(canvas, point);
                            }
                            break;
                        }
                        notePath.getPathItf().setReCreatePathEnable(true);
                        notePath.draw(canvas, getShowMode());
                        pointIndex += notePath.getDrawPoints().size();
                    } else if (element instanceof PhotoBeen) {
                        if (pointCount <= ++pointIndex) {
                            PageRenderer.drawPhoto(canvas, (PhotoBeen) element, getConfig());
                            break;
                        }
                        PageRenderer.drawPhoto(canvas, (PhotoBeen) element, getConfig());
                    } else if (element instanceof TextPictureRenderer) {
                        ((TextPictureRenderer) element).draw(canvas);
                    }
                }
                // The partial render replaces the cache bitmap and canvas, so the next frames show
                // this state until a cache rebuild replaces it.
                getVectorUtil().setPreviewPath(null);
                getVectorUtil().setCacheBitmap(bitmap);
                getVectorUtil().setCacheCanvas(canvas);
                invalidateThrottled();
            }
        } finally {
            this.drawing = false;
        }
    }

    /**
     * Reports the history's modified flag, which setNativeBitmap(null) raises.
     */
    public final boolean isLassoActive() {
        return getParentLayout().mLocusUtil.modified;
    }

    /**
     * Re-records every element into a fresh cache picture. Recorded paths that began before
     * lastEraseTime are drawn with show mode 0 and later ones with mode 3, and the index of the
     * first later one is returned, or 0 when there is none. With recorded begin times 100, 200 and
     * 300 and lastEraseTime 250, elements 0 and 1 use mode 0, element 2 uses mode 3 and the result
     * is 2. Paths with begin 0 were not recorded and always use mode 0.
     */
    public final int rebuildCachePicture() {
        Thread thread = drawThread;
        // A running replay thread is interrupted and given 50 ms to stop before its bitmap is
        // dropped below.
        if (thread != null && thread.isAlive()) {
            thread.interrupt();
            try {
                Thread.currentThread();
                Thread.sleep(50L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        if (vectorUtil.getReplayBitmap() != null) {
            vectorUtil.setReplayBitmap(null);
            vectorUtil.setReplayCanvas(null);
        }
        vectorUtil.setPreviewPath(null);
        RecordingPicture pictureRecorder = new RecordingPicture(this);
        Canvas glCanvas = pictureRecorder.getCanvas();
        // Iterates the list returned by PageRenderer.copyList rather than elements itself, so
        // touch code may append while recording runs.
        ArrayList elementList = PageRenderer.copyList(elements);
        int firstStrokeIndex = 0;
        int firstReusableIndex = -1;
        for (int i = 0; i < elementList.size(); i++) {
            Object element = elementList.get(i);
            if (element instanceof NotePath) {
                NotePath path = (NotePath) element;
                if (path.getNativePathData().getBegin() != 0L) {
                    path.getPathItf().setReCreatePathEnable(true);
                    if (path.getNativePathData().getBegin() < lastEraseTime) {
                        path.draw(glCanvas, 0);
                    } else {
                        if (firstReusableIndex == -1) {
                            firstReusableIndex = i;
                        }
                        path.draw(glCanvas, 3);
                    }
                } else {
                    path.draw(glCanvas, 0);
                }
            } else if (element instanceof PhotoBeen) {
                PageRenderer.drawPhoto(glCanvas, (PhotoBeen) element, getConfig());
            } else if (element instanceof TextPictureRenderer) {
                ((TextPictureRenderer) element).draw(glCanvas);
            }
        }
        int result = firstReusableIndex != -1 ? firstReusableIndex : firstStrokeIndex;
        // Clearing the cache bitmap makes the next drawSurface rasterise the new picture into a
        // fresh bitmap.
        vectorUtil.setCachePicture(pictureRecorder);
        vectorUtil.setCacheBitmap(null);
        invalidateThrottled();
        return result;
    }

    /**
     * Reads the popup under the state lock but dismisses it outside, so the lock is not held
     * across the window call.
     */
    public final void dismissPageZoomPopup() {
        PopupWindow pageZoomPopup;
        NoteViewState noteViewState = vectorUtil;
        synchronized (noteViewState) {
            pageZoomPopup = noteViewState.zoomPopup;
        }
        if (pageZoomPopup != null && pageZoomPopup.isShowing()) {
            pageZoomPopup.dismiss();
        }
    }

    /**
     * Renders one frame on the calling thread: locks the surface (a hardware canvas on API 26 and
     * up), applies a pending resize, draws through drawSurface and posts. Nothing is drawn once
     * the activity is finishing.
     */
    public final void drawFrame() {
        if (activity == null || !activity.isFinishing()) {
            Canvas glCanvas;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                glCanvas = getHolder().lockHardwareCanvas();
            } else {
                glCanvas = getHolder().lockCanvas();
            }
            // lockCanvas returns null while the surface is unavailable; init then runs again,
            // which replaces the surface callback, config and NoteViewState, and this frame is
            // dropped.
            if (glCanvas == null) {
                init();
                return;
            }
            try {
                synchronized (vectorUtil) {
                    // A resize throws away every cache and recomputes pageRect from the new size,
                    // so pages never draw with geometry from the old size.
                    if (this.needsRebuild && surfaceWidth > 0 && surfaceHeight > 0) {
                        this.needsRebuild = false;

                        // 1. 重置 pageRect 相关状态
                        pageRect = null;
                        pageRendered = false;
                        // 2. 重置缓存相关状态
                        lastWidth = 0;
                        lastHeight = 0;
                        cachedLeft = -1.0F;
                        cachedTop = -1.0F;
                        cachedRight = -1.0F;
                        cachedBottom = -1.0F;
                        // 3. 清除旧的 Bitmap 和 Canvas
                        vectorUtil.setCacheBitmap(null);
                        vectorUtil.setCacheCanvas(null);
                        vectorUtil.setCachePicture(null);
                        vectorUtil.setPage(null);
                        // 4. 基于新尺寸重新计算 pageRect
                        if (getWidth() > 0 && getHeight() > 0) {
                            canvasWidth = getWidth();
                            canvasHeight = getHeight();
                            getWidth();
                            getHeight();
                            computePageRect();
                            // Path geometry is built in view coordinates from pageRect, so every
                            // NotePath must rebuild after the rect changes.
                            markElementsForRecreate();
                        } else if (surfaceWidth > 0 && surfaceHeight > 0) {
                            // view 还没准备好，用 surfaceView 的尺寸作为 fallback
                            canvasWidth = surfaceWidth;
                            canvasHeight = surfaceHeight;
                        }

                        // 5. 如果 view 已准备好，重新生成缓存（否则延迟到下次有效渲染时重建）
                        if (getWidth() > 0 && getHeight() > 0 && pageRect != null
                                && vectorUtil.getCachePicture() == null) {
                            rebuildCachedPicture();
                        }
                    }
                    // The whole draw runs under the NoteViewState lock, so touch code
                    // synchronising on vectorUtil waits for the frame to finish.
                    drawSurface(glCanvas);
                }
            } catch (Throwable e) {
                // On failure the canvas is still posted; the error is rethrown unless the
                // activity is finishing.
                long startTime = System.currentTimeMillis();
                getHolder().unlockCanvasAndPost(glCanvas);
                if (activity == null || !activity.isFinishing()) {
                    LogUtil.debug("onDrawFrame",
                            System.currentTimeMillis() - startTime + "    " + getElements().size());
                    throw e;
                }
                return;
            }
            // The logged time covers only unlockCanvasAndPost, followed by the element count.
            long startTime1 = System.currentTimeMillis();
            getHolder().unlockCanvasAndPost(glCanvas);
            if (activity == null || !activity.isFinishing()) {
                LogUtil.debug("onDrawFrame",
                        System.currentTimeMillis() - startTime1 + "    " + getElements().size());
            }
        }
    }

    @Override
    public final void cancelLongPress() {
        if (longPressRunnable != null && handler != null) {
            handler.removeCallbacks(longPressRunnable);
            longPressRunnable = null;
        }
    }

    public BaseActivity getActivity() {
        return activity;
    }

    /**
     * Width handed to new strokes: penWidth times 10, so penWidth 5 gives 50.
     */
    public float getAdaptPenWith() {
        return penWidth * 10.0F;
    }

    public RecordingPicture getCachePicture() {
        return vectorUtil.getCachePicture();
    }
    public GrConfig getConfig() {
        return config;
    }

    public List<Object> getElements() {
        return elements;
    }

    public GrConfig getGrConfig() {
        return config;
    }

    public LassoUtil getLassoUtil() {
        return vectorUtil.getLassoUtil();
    }

    public PagePicture getPage() {
        return vectorUtil.getPage();
    }

    public PageRect getPageRect() {
        return pageRect;
    }

    /**
     * The view must sit directly inside a NoteEditLayout2; any other parent makes this cast throw
     * ClassCastException.
     */
    public NoteEditLayout2 getParentLayout() {
        return (NoteEditLayout2) getParent();
    }

    public LoadingDialog getPasteMenu() {
        return pasteMenu;
    }

    public RecordProgressUtil getRecordProgressUtil() {
        return recordProgressUtil;
    }

    /**
     * Read by the eraser's debounce logic in handleTouchInput to see how many refreshes are
     * queued.
     */
    public int getRefreshTaskSize() {
        if (refreshQueue != null) {
            return refreshQueue.size();
        } else {
            return 0;
        }

    }

    public int getShowMode() {
        return showMode;
    }

    public int getSpeed() {
        return speed;
    }

    public NoteViewState getVectorUtil() {
        return vectorUtil;
    }

    /**
     * Commits a lasso move: the selected items are copied before and after translateSelected and
     * the pair goes into the undo history; the selection is then cleared and the cache refreshed.
     * Nothing happens without selected items.
     */
    public final void submitRefreshTask() {
        if (vectorUtil.getLassoUtil() != null
                && vectorUtil.getLassoUtil().selectedItems.size() > 0) {
            ArrayList beforeState = LocusHistory.copyForSave(vectorUtil.getLassoUtil().selectedItems);
            vectorUtil.getLassoUtil().translateSelected();
            ArrayList afterState = LocusHistory.copyForSave(vectorUtil.getLassoUtil().selectedItems);
            getParentLayout().mLocusUtil.recordChange(beforeState, afterState);
            vectorUtil.getLassoUtil().needsRedraw = false;
            vectorUtil.setLassoUtil(null);
            vectorUtil.setLassoPath(null);
            refreshPendingTasks();
        }
    }

    /**
     * Creates the queues on first use and then allows at most three queued refresh tasks; a fourth
     * request while three are queued is dropped.
     */
    public final void refreshPendingTasks() {
        if (refreshQueue == null) {
            initTaskQueues();
        }
        if (refreshQueue.size() < 3) {
            refreshQueue.submit(invalidateTaskA);
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (drawTaskQueue != null) {
            drawTaskQueue.shutdown();
        }
        if (refreshQueue != null) {
            refreshQueue.shutdown();
        }
    }


    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        Activity currentActivity = activity;
        if (currentActivity == null) {
            return true;
        }
        View focused = currentActivity.getWindow().getDecorView().findFocus();
        if (focused != null) {
            KeyboardUtil.setSoftInputVisible(activity, false, focused);
            focused.clearFocus();
        }
        BaseActivity baseActivity = activity;
        // While the record layout is showing, recordProgressUtil sees the event first, and the
        // event stops here if it handled it or editing is disabled.
        if (baseActivity instanceof NoteEditActivity2 && ((NoteEditActivity2) baseActivity).isShowRecordLayout()
                && (recordProgressUtil.onTouch(event) || !isEditEnabled())) {
            return true;
        }

        // Photo mode: a short tap opens a photo for editing or offers the add-photo button, and a
        // long hold shows a popup menu.
        if (drawMode == 8) {
            PhotoDialogHolder photoDialogUtil = getParentLayout().getPhotoUtil();
            NoteEditLayout2 editLayout = photoDialogUtil.parentLayout;
            GraffitiView graffitiView = photoDialogUtil.graffiti;
            int action = event.getAction();
            if (action == MotionEvent.ACTION_DOWN) {
                photoDialogUtil.downTime = System.currentTimeMillis();
                // A DOWN while a photo is being edited only merges it back and marks the gesture
                // as moved, so the following UP is not taken as a tap.
                if (editLayout.isPhotoEditEnable()) {
                    editLayout.mergeImages();
                    photoDialogUtil.moved = true;
                    return true;
                }
            } else if (action == MotionEvent.ACTION_UP) {
                // A tap is an UP within 500 ms with no merge. Photos are hit-tested from the end
                // of the list, i.e. the topmost drawn, skipping PDF items; every photo checked
                // before the hit has its lasso flag cleared.
                if (System.currentTimeMillis() - photoDialogUtil.downTime < 500L && !photoDialogUtil.moved) {
                    float touchX = event.getX();
                    float touchY = event.getY();
                    PhotoBeen result = null;
                    for (int i = graffitiView.getElements().size() - 1; i >= 0; i--) {
                        Object element = graffitiView.getElements().get(i);
                        if (!(element instanceof PhotoBeen)) continue;
                        PhotoBeen p = (PhotoBeen) element;
                        if (p.isPdf) continue;
                        p.setLasso(false);
                        Region region = new Region();
                        RectF rectF = new RectF();
                        Path photoPath = PageRenderer.getPhotoPath(p, graffitiView);
                        photoPath.computeBounds(rectF, true);
                        // Region.setPath needs a clip region, so the path's own bounds are used to
                        // turn the outline into a testable area.
                        region.setPath(photoPath, new Region((int) rectF.left, (int) rectF.top, (int) rectF.right, (int) rectF.bottom));
                        if (region.contains((int) touchX, (int) touchY)) {
                            result = p;
                            result.setIndex(i);
                            break;
                        }
                    }
                    if (result == null) {
                        // A tap inside the page but on no photo places the add-photo button as a
                        // square centred on the touch, sized by the nearest page edge. With page
                        // 0..1000 by 0..1400 and a tap at (100, 700) the distances are 100, 900,
                        // 700 and 700, so the square is 200 wide at (0, 600). At (500, 700) the
                        // nearest edge is 500 away, 1000 exceeds half the width, so the size
                        // becomes 500 at (250, 450).
                        if (event.getX() > graffitiView.getPageRect().left && event.getX() < graffitiView.getPageRect().right
                                && event.getY() > graffitiView.getPageRect().top && event.getY() < graffitiView.getPageRect().bottom) {

                            float d1 = Math.abs(event.getX() - graffitiView.getPageRect().left);
                            float d2 = Math.abs(event.getX() - graffitiView.getPageRect().right);
                            float d3 = Math.abs(event.getY() - graffitiView.getPageRect().top);
                            float d4 = Math.abs(event.getY() - graffitiView.getPageRect().bottom);
                            float mind = Math.min(Math.min(Math.min(d1, d2), d3), d4);
                            if (mind * 2.0F > graffitiView.getPageRect().width() / 2.0F) {
                                mind = graffitiView.getPageRect().width() / 4.0F;
                            }
                            editLayout.setAddPhotoBtnEnable(true, event.getX() - mind, event.getY() - mind, mind * 2.0F);
                        }
                    } else {
                        if (editLayout.getAddPhotoBtnEnable()) {
                            editLayout.setAddPhotoBtnEnable(false, 0.0F, 0.0F, 0.0F);
                        }
                        // The hit photo is hidden on the page while its edit layout is open, and
                        // the cache is refreshed so it disappears.
                        result.setShow(false);
                        editLayout.addPhotoLayout(result);
                        graffitiView.refreshPendingTasks();
                    }
                }
                photoDialogUtil.moved = false;
                return true;
            } else if (action == MotionEvent.ACTION_MOVE) {
                // The popup is built lazily; once the finger has been down over 500 ms it is shown
                // once, centred horizontally under the finger.
                photoDialogUtil.lastX = event.getX();
                photoDialogUtil.lastY = event.getY();
                LoadingDialog popup = photoDialogUtil.popup;
                if (popup == null || popup.getSpinnerView() == null) {
                    photoDialogUtil.popup = new LoadingDialog(editLayout.getGraffitiView().getActivity());
                    photoDialogUtil.popup.getSpinnerView().setOnClickListener(new ClickActionListener(photoDialogUtil, 15));
                }
                if (System.currentTimeMillis() - photoDialogUtil.downTime > 500L && !photoDialogUtil.popup.isShowing()) {
                    LoadingDialog menu = photoDialogUtil.popup;
                    menu.showAsDropDown(editLayout, (int) event.getX() - menu.getWidth() / 2, (int) event.getY());
                    return true;
                }
            }
            return true;
        }

        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            System.currentTimeMillis();
            // A DOWN during a pinch only tells the scale state a finger went down.
            if (vectorUtil.isScaling()) {
                vectorUtil.onScaleTouchDown();
                return true;
            }
            // Text mode DOWN replaces any pending long press with a new one firing after 1000 ms,
            // created on the main looper.
            if (drawMode == 9) {
                TextBoxTouchHandler textBoxHandler = longPressUtil;
                GraffitiView view = textBoxHandler.view;
                textBoxHandler.downTime = System.currentTimeMillis();
                textBoxHandler.downX = event.getX();
                textBoxHandler.downY = event.getY();
                DelayedAction pending = textBoxHandler.pendingLongPress;
                if (pending != null && textBoxHandler.handler != null) {
                    textBoxHandler.handler.removeCallbacks(pending);
                    textBoxHandler.pendingLongPress = null;
                }
                textBoxHandler.pendingLongPress = new DelayedAction(textBoxHandler, 26);
                if (textBoxHandler.handler == null) {
                    textBoxHandler.handler = new Handler(Looper.getMainLooper());
                }
                textBoxHandler.handler.postDelayed(textBoxHandler.pendingLongPress, 1000L);
                // Touching while an empty text box is being edited only closes the text function
                // menu.
                if (view.getParentLayout().isTextBoxEmpty() && view.getParentLayout().isEditTextBox()
                        && view.getParentLayout().getParentLayout().getActivity().getTextFunctionMenu().isShowing()) {
                    view.getParentLayout().getParentLayout().getActivity().getTextFunctionMenu().dismiss();
                    return true;
                }
                return true;
            }
        } else if (action == MotionEvent.ACTION_UP) {
            // End of a pinch: if the zoom ended between 0.95 and 1.0 of native scale, the page
            // snaps back to the plain fitted rect. The rect's offset and scales are then copied
            // into config so later touch points map to page coordinates, every path rebuilds, and
            // the zoom popup hides after 1.5 s.
            if (vectorUtil.isScaling()) {
                NoteViewState state = vectorUtil;
                synchronized (state) {
                    if (state.noteView.getPageRect().getNativeScale() > 0.95
                            && state.noteView.getPageRect().getNativeScale() <= 1.0F) {
                        state.noteView.setPage(null);
                        state.noteView.computePageRect();
                    }
                    state.noteView.getConfig().mScale = state.noteView.getPageRect().getScale();
                    state.noteView.getConfig().mWidthScale = state.noteView.getPageRect().getWidthScale();
                    state.noteView.getConfig().mHeightScale = state.noteView.getPageRect().getHeightRatio();
                    state.noteView.getConfig().mDistanceX = state.noteView.getPageRect().left;
                    state.noteView.getConfig().mDistanceY = state.noteView.getPageRect().top;
                    for (Object o : state.noteView.getElements()) {
                        if (o instanceof NotePath) {
                            ((NotePath) o).getPathItf().setReCreatePathEnable(true);
                        }
                    }
                    state.noteView.refreshPendingTasks();
                    state.handler.postDelayed(state.hideZoomRunnable, 1500L);
                    // Only when scaling is switched off in preferences is the current location
                    // saved into the static NoteViewState.currentLocation.
                    if (!SPUtil.getBoolean(SPKey.SCALE_ENABLE, true)) {
                        NoteViewState.currentLocation = new NoteLocation(state.noteView.getConfig().mScale,
                                state.noteView.getConfig().mWidthScale,
                                state.noteView.getConfig().mHeightScale,
                                state.noteView.getConfig().mDistanceX,
                                state.noteView.getConfig().mDistanceY,
                                state.noteView.getPageRect().copy());
                    }
                }
                boolean blocked;
                synchronized (vectorUtil) {
                    blocked = vectorUtil.scaleBlocked;
                }
                // scaleBlocked false means a zoom really happened in this gesture: the flag is set
                // back, pager scrolling returns in pen mode, any current stroke is dropped and the
                // UP is consumed. A blocked gesture falls through to normal drawing.
                if (!blocked) {
                    synchronized (vectorUtil) {
                        vectorUtil.scaleBlocked = true;
                    }
                    if (penMode) {
                        ((NoteEditActivity2) activity).setViewPageScrollEnable(true);
                    }
                    if (vectorUtil.getCurrentPath() != null) {
                        vectorUtil.setCurrentPath(null);
                        invalidateThrottled();
                        return true;
                    }
                    return true;
                }
            } else if (drawMode == 9) {
                longPressUtil.onTouchUp(event);
                return true;
            }
        } else if (action == MotionEvent.ACTION_MOVE) {
            // Pinch handling. The first two-finger MOVE stores the start distance, focus point,
            // start scales and start rect; later moves scale from those values.
            if (vectorUtil.isScaling()) {
                NoteViewState state = vectorUtil;
                synchronized (state) {
                    if (event.getPointerCount() > 1) {
                        state.handler.removeCallbacks(state.hideZoomRunnable);
                        if (state.startDistance == -1.0F) {
                            state.dismissTime = System.currentTimeMillis();
                            state.startDistance = (float) Math.sqrt(Math.pow(Math.abs(event.getX(0) - event.getX(1)), 2.0)
                                    + Math.pow(Math.abs(event.getY(0) - event.getY(1)), 2.0));
                            state.startPageScale = state.noteView.getPageRect().getNativeScale();
                            state.focusPoint = new Point((event.getX(0) + event.getX(1)) / 2.0F,
                                    (event.getY(0) + event.getY(1)) / 2.0F);
                            float mScale = state.noteView.getConfig().mScale;
                            float mDistanceX = state.noteView.getConfig().mDistanceX;
                            float mDistanceY = state.noteView.getConfig().mDistanceY;
                            state.startConfigScale = state.noteView.getConfig().mScale;
                            state.startPageRect = new PageRect(state.noteView.getPageRect());
                            state.baseScale = 1.0F;
                        } else {
                            float distance = (float) Math.sqrt(Math.pow(Math.abs(event.getX(0) - event.getX(1)), 2.0)
                                    + Math.pow(Math.abs(event.getY(0) - event.getY(1)), 2.0));
                            float startDistance = state.startDistance;
                            // Finger movement is amplified by 1.5: start distance 200 and current
                            // 300 give (100 * 1.5 + 200) / 200 = 1.75.
                            float scale = ((distance - startDistance) * 1.5F + startDistance) / startDistance;
                            Point center = new Point((event.getX(0) + event.getX(1)) / 2.0F,
                                    (event.getY(0) + event.getY(1)) / 2.0F);
                            float dx = center.x - state.focusPoint.x;
                            float dy = center.y - state.focusPoint.y;
                            // During the first 400 ms the zoom unlocks only once the scale leaves
                            // 0.8..1.2 or the centre drifts over 250 px, so small jitter while
                            // placing two fingers does not zoom; a third pointer locks it again.
                            if (System.currentTimeMillis() - state.dismissTime < 400L) {
                                double scaleValue = scale;
                                if (scaleValue > 1.2 || scaleValue < 0.8) {
                                    state.scaleBlocked = false;
                                }
                                if (Math.abs(dx) > 250.0F || Math.abs(dy) > 250.0F) {
                                    state.scaleBlocked = false;
                                }
                            }
                            if (event.getPointerCount() > 2) {
                                state.scaleBlocked = true;
                            }
                            if (!state.scaleBlocked) {
                                state.offsetX = dx;
                                state.offsetY = dy;
                                // Limits: the smaller start scale times scale may not exceed 4,
                                // and the larger start scale times scale may not fall to 1 or
                                // below. With start scales 1.5 and 1.0, a scale of 5 becomes 4.0,
                                // and 0.5 becomes 1 / 1.5 = 0.667.
                                float max = Math.max(state.startConfigScale, state.startPageScale);
                                float min = Math.min(state.startConfigScale, state.startPageScale);
                                if (min * scale >= 4.0F) {
                                    scale = 4.0F / min;
                                }
                                float limitedScale = max * scale <= 1.0F ? 1.0F / max : scale;
                                // With scaling switched off in preferences state.scale is left as
                                // it was, so a pinch only pans the page.
                                state.scale = !SPUtil.getBoolean(SPKey.SCALE_ENABLE, true) ? state.scale : limitedScale;
                                RectF rect = state.noteView.getPageRect();
                                float focusX = state.focusPoint.x;
                                // The start rect is scaled about the focus point and truncated to
                                // whole pixels, then shifted by the centre's drift. Focus x 500,
                                // start left 100 and scale 2 give left = 500 - 400 * 2 = -300
                                // before the drift is added.
                                rect.left = (int) (focusX - (focusX - state.startPageRect.left) * state.scale * state.baseScale);
                                RectF rect1 = state.noteView.getPageRect();
                                float focusY = state.focusPoint.y;
                                rect1.top = (int) (focusY - (focusY - state.startPageRect.top) * state.scale * state.baseScale);
                                RectF rect2 = state.noteView.getPageRect();
                                float left = state.noteView.getPageRect().left;
                                rect2.right = (int) (state.startPageRect.width() * state.scale * state.baseScale + left);
                                RectF rect3 = state.noteView.getPageRect();
                                float top = state.noteView.getPageRect().top;
                                rect3.bottom = (int) (state.startPageRect.height() * state.scale * state.baseScale + top);
                                state.noteView.getPageRect().left += state.offsetX;
                                state.noteView.getPageRect().right += state.offsetX;
                                state.noteView.getPageRect().top += state.offsetY;
                                state.noteView.getPageRect().bottom += state.offsetY;
                                // The zoom popup is built lazily and anchored to a different view
                                // on pads; it shows pageRect.getScale() as a percentage, e.g. 1.5
                                // as 150%.
                                if (state.zoomPopup == null) {
                                    state.zoomPopup = new ScalePopup(state.noteView.getActivity());
                                    state.zoomPopup.listener = new ClockHost(state, 13);
                                }
                                if (!state.zoomPopup.isShowing()) {
                                    if (MyApplication.isPad()) {
                                        state.zoomPopup.showAt(state.noteView.getActivity()
                                                .getWindow().getDecorView().getRootView()
                                                .findViewById(android.R.id.content)
                                                .findViewById(R.id.graffiti_anchor_b));
                                    } else {
                                        state.zoomPopup.showAt(state.noteView.getActivity()
                                                .getWindow().getDecorView().getRootView()
                                                .findViewById(android.R.id.content)
                                                .findViewById(R.id.graffiti_anchor_a));
                                    }
                                }
                                ScalePopup scalePopup = state.zoomPopup;
                                int percent = (int) (state.noteView.getPageRect().getScale() * 100.0F);
                                scalePopup.scaleText.setText(percent + "%");
                                System.currentTimeMillis();
                                state.noteView.invalidateThrottled();
                            }
                        }
                    }
                }
                // While the zoom is still locked the MOVE falls through to normal drawing, so a
                // slow two-finger stylus stroke keeps drawing.
                boolean blocked;
                synchronized (vectorUtil) {
                    blocked = vectorUtil.scaleBlocked;
                }
                if (!blocked) {
                    return true;
                }
            } else if (drawMode == 9) {
                // Text mode MOVE: more than 10 px from the down point cancels the long press, and
                // after 1000 ms held the text box editor menu is shown once under the finger.
                TextBoxTouchHandler textBoxHandler = longPressUtil;
                float dx = event.getX() - textBoxHandler.downX;
                float dy = event.getY() - textBoxHandler.downY;
                if ((float) Math.sqrt(dy * dy + dx * dx) > 10.0F) {
                    DelayedAction pending = textBoxHandler.pendingLongPress;
                    if (pending != null && textBoxHandler.handler != null) {
                        textBoxHandler.handler.removeCallbacks(pending);
                        textBoxHandler.pendingLongPress = null;
                    }
                }
                if (System.currentTimeMillis() - textBoxHandler.downTime > 1000L
                        && !textBoxHandler.getTextBoxEditor().isShowing()) {
                    LoadingDialog menu = textBoxHandler.getTextBoxEditor();
                    GraffitiView view = textBoxHandler.view;
                    menu.showAsDropDown(view, (int) event.getX() - menu.getWidth() / 2, (int) event.getY());
                    return true;
                }
                return true;
            }
        } else if (action == 261) {
            ((NoteEditActivity2) activity).setViewPageScrollEnable(false);
            if (getParentLayout().isEditTextBox()) {
                getParentLayout().mergeTextBox();
            }
            if (getLassoUtil() != null) {
                if (getLassoUtil().hasPhotoItems) {
                    getLassoUtil().applyTransform(getParentLayout().mImageTouchView, this);
                } else {
                    setGraffitiModeAndClear(7, true);
                }
            }
            if (vectorUtil.getCurrentPath() != null) {
                vectorUtil.setCurrentPath(null);
            }
            if (!vectorUtil.isScaling()) {
                NoteViewState state = vectorUtil;
                synchronized (state) {
                    state.startScale();
                    state.multiTouch = true;
                }
                Bitmap snapshot = vectorUtil.getCacheBitmap();
                synchronized (vectorUtil) {
                    vectorUtil.scaleSnapshot = snapshot;
                }
            }
            invalidateThrottled();
            return true;
        }

        // Several pointers with no stylus among them never draw; an UP in that state only drops
        // the stroke in progress.
        if (event.getPointerCount() > 1) {
            boolean hasStylus = false;
            for (int i = 0; i < event.getPointerCount(); i++) {
                if (event.getToolType(i) == MotionEvent.TOOL_TYPE_STYLUS) {
                    hasStylus = true;
                    break;
                }
            }
            if (!hasStylus) {
                if (vectorUtil.getCurrentPath() != null && event.getAction() == MotionEvent.ACTION_UP) {
                    vectorUtil.setCurrentPath(null);
                    invalidateThrottled();
                }
                return true;
            }
        }
        DrawEvent drawEvent = buildDrawEvent(event);
        drawEvent.setEvent(event);
        // View's own handling still runs before the DrawEvent is processed, though its result is
        // ignored.
        super.onTouchEvent(event);
        handleTouchInput(drawEvent);
        return true;
    }

    /**
     * Re-records every element into a new cache picture sized to the view, or to the static canvas
     * size before layout. The list is copied under its own lock so touch code cannot change it
     * mid-copy. The cache bitmap is cleared so drawSurface rasterises the new picture on the next
     * frame.
     */
    public final void rebuildCachedPicture() {
        RecordingPicture pictureRecorder = new RecordingPicture(this);

        int recordWidth = getWidth() > 0 ?
                getWidth() :
                canvasWidth;
        int recordHeight = getHeight() > 0 ?
                getHeight() :
                canvasHeight;

        pictureRecorder.setCWidth(recordWidth);

        pictureRecorder.setCHeight(recordHeight);
        synchronized (elements) {
            ArrayList elementList = PageRenderer.copyList(elements);
            PageRenderer.drawElements(elementList, pictureRecorder.beginRecording(pictureRecorder.width, pictureRecorder.height), showMode, config);
            elementList.clear();
        }

        LogUtil.debug("elementSize", "" + elements.size());
        vectorUtil.setCachePicture(pictureRecorder);
        if (vectorUtil.getCacheBitmap() != null) {
            vectorUtil.setCacheCanvas(null);
        }
        vectorUtil.setCacheBitmap(null);
    }

    public void setActivity(BaseActivity activity) {
        this.activity = activity;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public void setEditEnableListener(EmptyMarker emptyMarker) {
        this.editEnableListener = emptyMarker;
    }

    /**
     * Edit check given by a page layout of its own.
     */
    public interface IsEditEnbaleListener extends EmptyMarker {
        boolean isEditable();
    }

    public void setElements(List<Object> elements) {
        this.elements = elements;
    }

    /**
     * Shows the hover dot; drawSurface hides it again once 100 ms pass without a new call.
     */
    public void setFloat(float x, float y) {
        floatX = x;
        floatY = y;
        lastDrawTime = System.currentTimeMillis();
        invalidateThrottled();
    }

    public void setGraffitiEnable(boolean enable) {
        this.graffitiEnabled = enable;
    }

    /**
     * Leaving lasso mode with a live selection commits it first; the nested
     * setGraffitiModeAndClear call also calls back into this method, which by then finds no lasso,
     * so the mode ends up set twice to the same value.
     */
    public void setGraffitiMode(int mode) {
        if (GraffitiView.drawMode == 7 && getLassoUtil() != null) {
            if (getLassoUtil().hasPhotoItems) {
                getLassoUtil().applyTransform(getParentLayout().mImageTouchView, this);
            } else {
                setGraffitiModeAndClear(mode, true);
            }
        }
        commitPendingEdits();
        GraffitiView.drawMode = mode;
    }

    public void setLassoUtil(LassoUtil lassoUtil, Path path) {
        vectorUtil.setLassoUtil(lassoUtil);
        vectorUtil.setLassoPath(path);
    }

    /**
     * A null bitmap is not stored; it only marks the history as modified.
     */
    public void setNativeBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            getParentLayout().getLocusUtil().modified = true;
        } else {
            this.nativeBitmap = bitmap;
        }
    }

    public void setOnDrawingListener(OnDrawingListener onDrawingListener) {
        this.drawingListener = onDrawingListener;
    }

    public void setOnLockCanvasErrorListener(CanvasErrorListener canvasErrorListener) {
    }

    public void setOnRecordProgressChangeListener(RecordProgressListener recordProgressListener) {
        this.recordProgressListener = recordProgressListener;
    }
    public void setPage(PagePicture pagePicture) {
        vectorUtil.setPage(pagePicture);
    }
    /**
     * Stores the page background and, once the page rect, view size and page info all exist,
     * records a page picture immediately.
     */
    public void setPageBm(Bitmap bitmap) {

        this.pageBitmap = bitmap;

        // 页面尺寸已确定 且 视图已有尺寸时，立即重建缓存
        if (pageRect != null && getWidth() > 0 && getHeight() > 0 && getParentLayout() != null && getParentLayout().getPageInfo() != null) {

            PagePicture pp = new PagePicture();
            pp.setPageData(pageRect, getWidth(), getHeight(),
                    getParentLayout().getPageInfo().getPageBgColor(), bitmap);
            getContext();
            pp.drawPage();
            vectorUtil.setPage(pp);

            // 同步 onDrawFrame 的缓存标志，防止下次绘制重复重建
            pageBgBitmap = bitmap;
            pageBgColorCache = getParentLayout().getPageInfo().getPageBgColor();
            pageRendered = true;
            lastWidth = getWidth();
            lastHeight = getHeight();
        }

    }
    public void setPageRect(PageRect pageRect) {
        this.pageRect = pageRect;
    }
    public void setPasteMenu(LoadingDialog loadingDialog) {
        pasteMenu = loadingDialog;
    }

    /**
     * Stores ten times the given width, e.g. 0.5 becomes 5.
     */
    public void setPenWith(float width) {
        penWidth = width * 10.0F;
    }

    /**
     * Locks the element list and flags every path to rebuild its geometry at its next draw.
     */
    public void setReCreatePathEnable() {
        synchronized (getElements()) {
            for (Object o : getElements()) {
                if (o instanceof NotePath) {
                    NotePath notePath = (NotePath) o;
                    notePath.getPathItf().setReCreatePathEnable(true);
                }
            }
        }
    }

    /**
     * Mode 0 also drops any preview path, read under the state lock.
     */
    public void setShowMode(int showMode) {
        this.showMode = showMode;
        if (showMode == 0) {
            NotePath activePath;
            NoteViewState noteViewState = vectorUtil;
            synchronized (noteViewState) {
                activePath = noteViewState.previewPath;
            }
            if (activePath != null) {
                vectorUtil.setPreviewPath(null);
            }
        }
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    /**
     * Requests a frame through drawTaskQueue. Calls at 0, 10 and 20 ms: the first is accepted, the
     * second falls inside 16 ms and is dropped without retry, the third is accepted. Finished
     * futures are purged, and with eight or more outstanding the oldest is cancelled and removed
     * so the queue cannot grow without bound.
     */
    public final void invalidateThrottled() {
        if (drawTaskQueue == null) {
            initTaskQueues();
        }
        long now = System.currentTimeMillis();
        if (now - lastInvalidateTime < invalidateInterval) {
            return;
        }
        lastInvalidateTime = now;
        drawTaskQueue.purgeDone();
        if (drawTaskQueue.size() >= 8) {
            FutureTracker queue = drawTaskQueue;
            synchronized (queue) {
                queue.purgeDone();
                if (!queue.futures.isEmpty()) {
                    Future future = (Future) queue.futures.get(0);
                    if (!future.isDone() && !future.isCancelled()) {
                        future.cancel(true);
                    }

                    queue.futures.remove(0);
                    LogUtil.debug("移除最旧任务", "剩余任务数：" + queue.futures.size());
                }
            }
            Log.d("debugspeed", "============ invalidSurFace 超出了.....");
        }
        drawTaskQueue.submit(invalidateTaskB);
    }

    /**
     * Applies a DrawEvent for stroke, lasso and eraser modes. DOWN starts a stroke, lasso drag or
     * eraser stroke, MOVE extends it and UP commits it to elements, the caches and the undo
     * history. A finger in pen mode outside modes 7 and 9 is handed to the pager instead of
     * drawing.
     */
    public final void handleTouchInput(DrawEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            if (!graffitiEnabled) {
                return;
            }
            this.downX = event.getX();
            this.downY = event.getY();
            if (event.getToolType() == MotionEvent.TOOL_TYPE_FINGER) {
                if (penMode && drawMode != 7 && drawMode != 9) {
                    // The pager may scroll only while the presenter's worker is idle; either way
                    // the finger draws nothing.
                    if (((NoteEditActivity2) activity).getPresenter().worker.isIdle()) {
                        ((NoteEditActivity2) activity).setViewPageScrollEnable(true);
                    }
                    return;
                }
                ((NoteEditActivity2) activity).setViewPageScrollEnable(false);
            } else {
                ((NoteEditActivity2) activity).setViewPageScrollEnable(false);
            }
            hasMoved = true;
            if (drawMode != 7) {
                // Eraser input clears EraserEngine.eraserEnabled, which makes drawSurface show the
                // eraser circle, and starts the eraser stroke.
                if (isPenModeTool(event.getToolType())) {
                    EraserEngine.eraserEnabled = false;
                    pencilUtil.startStroke(event);
                    return;
                }
                if (drawingListener != null) {
                    drawingListener.onDrawing();
                }
                PathData newPathData = new PathData(drawMode);
                newPathData.setInputMode(event.getToolType());
                // In record mode each stroke is stamped with its start time and the recording id,
                // which rebuildCachePicture later compares with lastEraseTime.
                if (recordMode) {
                    newPathData.setBegin(System.currentTimeMillis());
                    newPathData.setRecordId(recordId);
                }
                // The point filter is reset and seeded with the first point in page coordinates: x
                // 300, mDistanceX 100 and mScale 2 give 100.
                pathProcessor.lastPoint = null;
                getAdaptPenWith();
                if (config.mScale != 0.0F) {
                    pathProcessor.shouldSkip(new Point((event.getX() - config.mDistanceX) / config.mScale,
                            (event.getY() - config.mDistanceY) / config.mScale));
                } else {
                    pathProcessor.shouldSkip(new Point(event.getX(), event.getY()));
                }
                // A previous stroke still marked uncommitted (its UP was not processed) is
                // appended here, indexed, added to history and its recording ended, so it is not
                // lost when a new stroke replaces it.
                NotePath previousPath = vectorUtil.getCurrentPath();
                if (previousPath != null) {
                    boolean committed;
                    synchronized (vectorUtil) {
                        committed = vectorUtil.pathCommitted;
                    }
                    if (!committed) {
                        synchronized (elements) {
                            elements.add(previousPath);
                            previousPath.setIndex(elements.size() - 1);
                            getParentLayout().mLocusUtil.addLocus(previousPath);
                            if (previousPath.getNativePathData().getBegin() != 0L) {
                                previousPath.getNativePathData().endRecord();
                            }
                            synchronized (vectorUtil) {
                                vectorUtil.pathCommitted = true;
                            }
                        }
                        invalidateThrottled();
                    }
                }
                // A previous stroke not yet in the cache is drawn into the cache canvas and
                // picture; hadDrawCache is set only when a cache canvas existed.
                if (previousPath != null && !previousPath.hadDrawCache) {
                    previousPath.getPathItf().setReCreatePathEnable(true);
                    if (vectorUtil.getCacheCanvas() != null) {
                        previousPath.draw(vectorUtil.getCacheCanvas(), showMode);
                        previousPath.setHadDrawCache(true);
                    }
                    if (vectorUtil.getCachePicture() != null) {
                        previousPath.draw(vectorUtil.getCachePicture().getCanvas(), showMode);
                    }
                }
                // The new stroke stays uncommitted until its UP, which tells drawSurface to keep
                // drawing it live.
                synchronized (vectorUtil) {
                    vectorUtil.pathCommitted = false;
                }
                NotePath newPath = new NotePath(newPathData, config);
                vectorUtil.setCurrentPath(newPath);
                getWidth();
                getHeight();
                // Texture pencil strokes need the view size before their first point.
                if (drawMode == 6 && newPath.getPathItf() instanceof TexturePencilEngine) {
                    ((TexturePencilEngine) newPath.getPathItf()).setCanvasWidthHeight(getWidth(), getHeight());
                }
                newPath.setPenWith(getAdaptPenWith());
                newPath.setNibLevel(nibLevel);
                newPath.setPressLevel(penPressLevel);
                newPath.getPathItf().setColor(GrConfig.PEN_COLOR);
                // Every stroke starts at width 1, so the width ramps up through the per-sample
                // limits on the following moves.
                lastPenWidth = 1.0F;
                System.currentTimeMillis();
                newPath.beginPoint(new InputPoint(event.getX(), event.getY(), lastPenWidth, event.getTilt(),
                        event.getOrientation(), pageRect));
                lastTouchX = event.getX();
                lastTouchY = event.getY();
                return;
            }
            // Lasso DOWN. A selection holding photos is finished by the parent layout; otherwise a
            // touch inside the lasso outline starts a drag, storing the start point, start rect, a
            // fresh matrix and the time so the UP can tell a tap from a drag.
            if (vectorUtil.getLassoUtil() != null && vectorUtil.getLassoUtil().hasPhotoItems) {
                getParentLayout().finishConstituencyEdit();
            } else {
                boolean grabbed = false;
                if (vectorUtil.getLassoUtil() != null) {
                    LassoUtil lasso = vectorUtil.getLassoUtil();
                    float x = event.getX();
                    float y = event.getY();
                    RectF bounds = new RectF();
                    lasso.lassoPath.computeBounds(bounds, true);
                    Region region = new Region();
                    region.setPath(lasso.lassoPath,
                            new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));
                    if (region.contains((int) x, (int) y)) {
                        LassoUtil selected = vectorUtil.getLassoUtil();
                        float startX = event.getX();
                        float startY = event.getY();
                        selected.startX = startX;
                        selected.startY = startY;
                        selected.startRect = new RectF(selected.locationRect);
                        selected.transformMatrix = new Matrix();
                        selected.downTime = System.currentTimeMillis();
                        selected.clickPending = true;
                        selected.lastX = startX;
                        selected.lastY = startY;
                        grabbed = true;
                    }
                }
                // A touch outside an existing selection ends it: if the rect moved more than 1 px
                // the move is recorded in history, otherwise the items are only unhighlighted.
                // With no selected items, or no lasso, a new outline starts at the touch.
                if (!grabbed) {
                    if (vectorUtil.getLassoUtil() != null) {
                        if (!vectorUtil.getLassoUtil().selectedItems.isEmpty()) {
                            RectF currentRect = vectorUtil.getLassoUtil().locationRect;
                            RectF originalRect = vectorUtil.getLassoUtil().nativeLocationRect;
                            boolean isMove = Math.abs(currentRect.left - originalRect.left) > 1.0F
                                    || Math.abs(currentRect.top - originalRect.top) > 1.0F;
                            if (isMove) {
                                ArrayList locusBefore = LocusHistory.copyForSave(vectorUtil.getLassoUtil().selectedItems);
                                vectorUtil.getLassoUtil().translateSelected();
                                ArrayList locusAfter = LocusHistory.copyForSave(vectorUtil.getLassoUtil().selectedItems);
                                getParentLayout().mLocusUtil.recordChange(locusBefore, locusAfter);
                            } else {
                                for (Object obj : vectorUtil.getLassoUtil().selectedItems) {
                                    if (obj instanceof NotePath) {
                                        ((NotePath) obj).setLasso(false);
                                    } else if (obj instanceof PhotoBeen) {
                                        ((PhotoBeen) obj).setLasso(false);
                                    } else if (obj instanceof TextPictureRenderer) {
                                        ((TextPictureRenderer) obj).highlighted = false;
                                    }
                                }
                            }
                            vectorUtil.getLassoUtil().needsRedraw = false;
                            vectorUtil.setLassoUtil(null);
                            vectorUtil.setLassoPath(null);
                            refreshPendingTasks();
                        } else {
                            vectorUtil.setLassoUtil(null);
                            vectorUtil.setLassoPath(new Path());
                            vectorUtil.getLassoPath().moveTo(event.getX(), event.getY());
                        }
                    } else {
                        vectorUtil.setLassoPath(new Path());
                        vectorUtil.getLassoPath().moveTo(event.getX(), event.getY());
                    }
                }
            }
            lastTouchX = event.getX();
            lastTouchY = event.getY();
            // While a new outline is being drawn, holding still for 1000 ms opens the paste menu
            // at the down point; a MOVE over 50 px cancels it.
            if (vectorUtil.getLassoUtil() == null && vectorUtil.getLassoPath() != null) {
                cancelLongPress();
                longPressRunnable = new PasteMenuRunnable(this, downX, downY);
                if (handler == null) {
                    handler = new Handler(Looper.getMainLooper());
                }
                handler.postDelayed(longPressRunnable, 1000L);
            }
        } else if (action == MotionEvent.ACTION_UP) {
            if (!graffitiEnabled) {
                // The skipped gesture ends here and drawing is enabled again for the next one.
                graffitiEnabled = true;
                hasMoved = false;
                return;
            }
            if (event.getToolType() == MotionEvent.TOOL_TYPE_FINGER) {
                if (penMode && drawMode != 7 && drawMode != 9) {
                    ((NoteEditActivity2) activity).setViewPageScrollEnable(true);
                    hasMoved = false;
                    return;
                }
                ((NoteEditActivity2) activity).setViewPageScrollEnable(false);
            } else {
                ((NoteEditActivity2) activity).setViewPageScrollEnable(false);
            }
            if (!hasMoved) {
                return;
            }
            hasMoved = false;
            // Lasso UP. A drag ending under 200 ms and 10 px from its start (measured to the last
            // MOVE position) counts as a tap and posts a TranslateRunnable; otherwise the final
            // translation is applied to the outline and rect.
            if (drawMode == 7) {
                cancelLongPress();
                if (vectorUtil.getLassoUtil() != null) {
                    LassoUtil lasso = vectorUtil.getLassoUtil();
                    event.getX();
                    event.getY();
                    float curX = lasso.lastX;
                    float curY = lasso.lastY;
                    lasso.clickPending = false;
                    float dx = curX - lasso.startX;
                    float dy = curY - lasso.startY;
                    if (lasso.startRect != null) {
                        long elapsed = System.currentTimeMillis() - lasso.downTime;
                        float downDistance = (float) Math.sqrt(dy * dy + dx * dx);
                        if (elapsed < 200L && downDistance < 10.0F) {
                            lasso.handler.post(new TranslateRunnable(lasso, curX, curY));
                        } else {
                            lasso.transformMatrix.setTranslate(
                                    lasso.startRect.left + dx - lasso.locationRect.left,
                                    lasso.startRect.top + dy - lasso.locationRect.top);
                            lasso.lassoPath.transform(lasso.transformMatrix);
                            lasso.locationRect.left = lasso.startRect.left + dx;
                            lasso.locationRect.right = lasso.startRect.right + dx;
                            lasso.locationRect.top = lasso.startRect.top + dy;
                            lasso.locationRect.bottom = lasso.startRect.bottom + dy;
                        }
                    }
                } else if (vectorUtil.getLassoPath() != null) {
                    // A closed outline that selects something becomes a LassoUtil; otherwise it is
                    // discarded and the cache picture rebuilt.
                    vectorUtil.getLassoPath().close();
                    if (PageRenderer.hasLassoSelection(elements, vectorUtil.getLassoPath(), lassoConfig, this)) {
                        vectorUtil.setLassoUtil(new LassoUtil(elements, vectorUtil.getLassoPath(), this, null));
                    } else {
                        vectorUtil.setLassoPath(null);
                        rebuildCachedPicture();
                    }
                }
                invalidateThrottled();
                return;
            }
            // Stroke UP. The StrokeRenderer is marked smoothed and dirty so drawSurface finishes
            // it, the end point is added and the path committed. It is drawn into the cache bitmap
            // when one exists, appended to elements and added to history; the current path is
            // cleared only when the bitmap draw happened, otherwise drawSurface draws and drops
            // it.
            if (!isPenModeTool(event.getToolType())) {
                EraserEngine.eraserEnabled = true;
                if (drawingListener != null) {
                    drawingListener.onDrawing();
                }
                lastTouchX = event.getX();
                lastTouchY = event.getY();
                NotePath activePath = vectorUtil.getCurrentPath();
                if (activePath != null) {
                    synchronized (activePath) {
                        if (activePath.getPathItf() instanceof StrokeRenderer) {
                            StrokeRenderer sp = (StrokeRenderer) activePath.getPathItf();
                            sp.hasSmoothPath = true;
                            sp.smoothPath = null;
                            sp.pathDirty = true;
                        }
                        activePath.endPoint(new InputPoint(event.getX(), event.getY(),
                                lastPenWidth, event.getTilt(), event.getOrientation(),
                                pageRect));
                        synchronized (vectorUtil) {
                            vectorUtil.pathCommitted = true;
                        }
                        boolean drawn = false;
                        synchronized (vectorUtil) {
                            if (vectorUtil.getCacheBitmap() != null && !vectorUtil.getCacheBitmap().isRecycled()) {
                                Canvas canvas = vectorUtil.getCacheCanvas();
                                if (canvas == null) {
                                    canvas = new Canvas(vectorUtil.getCacheBitmap());
                                    vectorUtil.setCacheCanvas(canvas);
                                }
                                activePath.draw(canvas, showMode);
                                activePath.setHadDrawCache(true);
                                drawn = true;
                            }
                        }
                        synchronized (elements) {
                            elements.add(activePath);
                        }
                        if (drawn) {
                            vectorUtil.setCurrentPath(null);
                        }
                        getParentLayout().mLocusUtil.addLocus(activePath);
                    }
                }
                vectorUtil.finishStroke();
                // Queued frames are cancelled and a frame is drawn synchronously here, so the
                // finished stroke appears without waiting for the queue.
                if (drawTaskQueue != null) {
                    drawTaskQueue.cancelPending();
                }
                drawFrame();
                return;
            }
            // Eraser UP: a final segment runs from the last eraser point to the UP point, erasing
            // by point in stroke mode 1 or along the stroke in mode 2, and commitSelection(true)
            // ends the stroke.
            EraserEngine.eraserEnabled = true;
            EraserEngine penUtil = pencilUtil;
            GraffitiView view = penUtil.board;
            if (penUtil.path == null) {
                penUtil.startStroke(event);
                return;
            }
            StrokePath copyPath = new StrokePath();
            penUtil.currentPath = copyPath;
            copyPath.moveTo(penUtil.lastX, penUtil.lastY);
            copyPath.quadTo(penUtil.lastX, penUtil.lastY,
                    (event.getX() + penUtil.lastX) / 2.0F,
                    (event.getY() + penUtil.lastY) / 2.0F);
            // The distance is at least 1, so the stroke eraser never gets a zero length.
            float dist = Math.max((float) Math.hypot(event.getX() - penUtil.lastX,
                    event.getY() - penUtil.lastY), 1.0F);
            int strokeMode = EraserEngine.strokeMode;
            if (strokeMode != 1) {
                if (strokeMode == 2) {
                    penUtil.touchedItems.clear();
                    penUtil.hasPending = false;
                    penUtil.eraseStroke(event.getX(), event.getY(), event.getPress(), event.getTilt(), 0.0F,
                            (float) Math.atan2(event.getY() - penUtil.lastY, event.getX() - penUtil.lastX), dist);
                }
            } else {
                penUtil.eraseAtPoint(event.getX(), event.getY());
            }
            penUtil.commitSelection(true);
            // Pending work retries after 16 ms, a change refreshes the cache now, and otherwise
            // the engine's timer runs after 16 ms.
            if (penUtil.hasPending) {
                view.postDelayed(new DelayedAction2(penUtil, 23), 16L);
            } else if (penUtil.changed) {
                view.refreshPendingTasks();
            } else {
                view.postDelayed(penUtil.timer, 16L);
            }
            if (EraserEngine.eraserActive) {
                EventPoster.post(1, EventBus.getDefault());
            }
            ArrayList removed = penUtil.tempList;
            ArrayList added = penUtil.splitItems;
            // Items the eraser removed whole are recorded as deletions before the split items are
            // handled.
            if (!penUtil.removedItems.isEmpty()) {
                view.getParentLayout().getLocusUtil().recordBefore(penUtil.removedItems);
                penUtil.removedItems.clear();
            }
            if (added != null && !added.isEmpty()) {
                // indexKey holds element indices separated by '#'. Empty entries and indices past
                // the element list are skipped, non-NotePath items are ignored, and a non-numeric
                // entry makes Integer.parseInt throw. The paths found, as erased, form the after
                // side of the undo record; splitItems holds their copies from before the erase.
                for (String indexStr : penUtil.indexKey.split("#")) {
                    if (!indexStr.isEmpty()) {
                        int index = Integer.parseInt(indexStr);
                        if (view.getElements().size() > index) {
                            Object item = view.getElements().get(index);
                            if (item instanceof NotePath) {
                                ((NotePath) item).setIndex(index);
                                removed.add(item);
                            }
                        }
                    }
                }
                ArrayList removedData = LocusHistory.copyForSave(removed);
                ArrayList addedData = LocusHistory.copyForSave(added);
                view.getParentLayout().getLocusUtil().recordChange(addedData, removedData);
                added.clear();
                removed.clear();
            }
        } else if (action == MotionEvent.ACTION_MOVE && graffitiEnabled) {
            if (event.getToolType() == MotionEvent.TOOL_TYPE_FINGER) {
                if (penMode && drawMode != 7 && drawMode != 9) {
                    if (((NoteEditActivity2) activity).getPresenter().worker.isIdle()) {
                        ((NoteEditActivity2) activity).setViewPageScrollEnable(true);
                    }
                    return;
                }
                ((NoteEditActivity2) activity).setViewPageScrollEnable(false);
            } else {
                ((NoteEditActivity2) activity).setViewPageScrollEnable(false);
            }
            hasMoved = true;
            // Lasso MOVE drags the selection relative to its start rect. Start left 100, dx 30 and
            // current left 110 translate the outline by 20 and set left to 130, so repeated moves
            // never accumulate error. Small moves inside the 200 ms tap window only redraw.
            if (drawMode == 7) {
                if (vectorUtil.getLassoUtil() != null) {
                    LassoUtil lasso = vectorUtil.getLassoUtil();
                    float curX = event.getX();
                    float curY = event.getY();
                    float dx = curX - lasso.startX;
                    float dy = curY - lasso.startY;
                    if (lasso.startRect != null) {
                        if (lasso.clickPending) {
                            long elapsed = System.currentTimeMillis() - lasso.downTime;
                            float dist = (float) Math.sqrt(dy * dy + dx * dx);
                            if (elapsed < 200L && dist < 10.0F) {
                                lastTouchX = event.getX();
                                lastTouchY = event.getY();
                                invalidateThrottled();
                                return;
                            }
                            lasso.clickPending = false;
                        }
                        lasso.transformMatrix.setTranslate(
                                lasso.startRect.left + dx - lasso.locationRect.left,
                                lasso.startRect.top + dy - lasso.locationRect.top);
                        lasso.lassoPath.transform(lasso.transformMatrix);
                        lasso.locationRect.left = lasso.startRect.left + dx;
                        lasso.locationRect.right = lasso.startRect.right + dx;
                        lasso.locationRect.top = lasso.startRect.top + dy;
                        lasso.locationRect.bottom = lasso.startRect.bottom + dy;
                        lasso.lastX = curX;
                        lasso.lastY = curY;
                    }
                } else if (vectorUtil.getLassoPath() != null) {
                    float dx = event.getX() - downX;
                    float dy = event.getY() - downY;
                    if ((float) Math.sqrt(dy * dy + dx * dx) > 50.0F) {
                        cancelLongPress();
                    }
                    // A new outline grows by quadratic curves through the midpoints between
                    // samples, which smooths the dashed lasso line.
                    vectorUtil.getLassoPath().quadTo(lastTouchX, lastTouchY,
                            (event.getX() + lastTouchX) / 2.0F,
                            (event.getY() + lastTouchY) / 2.0F);
                }
                lastTouchX = event.getX();
                lastTouchY = event.getY();
                invalidateThrottled();
                return;
            }
            if (!isPenModeTool(event.getToolType())) {
                if (drawingListener != null) {
                    drawingListener.onDrawing();
                }
                float x = event.getX();
                float y = event.getY();
                float tilt = event.getTilt();
                float orientation = event.getOrientation();
                float press = event.getPress();
                int toolType = event.getToolType();
                int historySize = event.getEvent() != null ? event.getEvent().getHistorySize() : 0;
                // Only mode 6 replays the MotionEvent's historical samples. With history size 3 in
                // mode 6 the loop visits samples 0, 1 and 2 and then the current one, which is
                // skipped if it repeats the last point; other modes process only the current
                // sample.
                int start = drawMode == 6 ? 0 : historySize;
                for (int i = start; i <= historySize; i++) {
                    if (historySize > 0) {
                        if (i == historySize) {
                            x = event.getX();
                            y = event.getY();
                            tilt = event.getTilt();
                            orientation = event.getOrientation();
                            press = event.getPress();
                            if (start == 0) {
                                Log.d("debug",
                                        "orievent:x=" + x + ", y=" + y + ", p=" + press + ", tilt=" + tilt
                                        + ", orientation=" + orientation);
                            }
                            if (x == lastTouchX && y == lastTouchY) {
                                continue;
                            }
                        } else if (start == 0) {
                            x = event.getEvent().getHistoricalX(i);
                            y = event.getEvent().getHistoricalY(i);
                            press = event.getEvent().getHistoricalPressure(i);
                            tilt = event.getEvent().getHistoricalAxisValue(MotionEvent.AXIS_TILT, i);
                            orientation = event.getEvent().getHistoricalAxisValue(MotionEvent.AXIS_ORIENTATION, i);
                            Log.d("debug",
                                    "historical:x=" + x + ", y=" + y + ", p=" + press + ", tilt=" + tilt
                                    + ", orientation=" + orientation + ", index=" + i + ", historySize="
                                    + historySize);
                        }
                    }
                    GrConfig grConfig = config;
                    float mScale = grConfig.mScale;
                    // Samples close enough to the previous one, compared in page coordinates, are
                    // dropped by the point filter.
                    boolean accepted = mScale != 0.0F
                            ? !pathProcessor.shouldSkip(new Point((x - grConfig.mDistanceX) / mScale,
                                    (y - grConfig.mDistanceY) / mScale))
                            : !pathProcessor.shouldSkip(new Point(x, y));
                    if (accepted) {
                        if (toolType == MotionEvent.TOOL_TYPE_FINGER) {
                            press = 1.0F;
                        }
                        // Width follows pressure: 100 times pressure, with 0 treated as 0.001. A
                        // non-stylus rise is capped at 30 per sample, any fall at 15, then the
                        // result is clamped to 1..100. From 20, a finger (pressure 1) gives 50; a
                        // stylus at pressure 0.9 gives 90.
                        float newPenWidth = (float) (basePenWidth / 8.0F * 8.0F * (press == 0.0F ? 0.001 : press));
                        if (toolType != MotionEvent.TOOL_TYPE_STYLUS && newPenWidth - lastPenWidth > 30.0F) {
                            newPenWidth = lastPenWidth + 30.0F;
                        }
                        if (lastPenWidth - newPenWidth > 15.0F) {
                            newPenWidth = lastPenWidth - 15.0F;
                        }
                        if (newPenWidth > 100.0F) {
                            newPenWidth = 100.0F;//限制最大线条
                        }
                        if (newPenWidth < 1.0F) {
                            newPenWidth = 1.0F;
                        }
                        NotePath activePath = vectorUtil.getCurrentPath();
                        if (activePath != null) {
                            synchronized (vectorUtil) {
                                vectorUtil.pathCommitted = false;
                            }
                            activePath.addPoint(new InputPoint(x, y, newPenWidth, tilt, orientation, pageRect));
                        }
                        lastPenWidth = newPenWidth;
                        lastTouchX = x;
                        lastTouchY = y;
                    }
                }
                invalidateThrottled();
                return;
            }
            // Eraser MOVE. The circle is redrawn at the pen, a frame is requested at most every 16
            // ms, and erasing runs at most every 32 ms.
            EraserEngine.eraserEnabled = false;
            EraserEngine penUtil = pencilUtil;
            GraffitiView view = penUtil.board;
            Path eraserPath = penUtil.path;
            if (eraserPath == null) {
                penUtil.startStroke(event);
                return;
            }
            eraserPath.reset();
            penUtil.path.addCircle(event.getX(), event.getY(), EraserEngine.eraserRadius,
                    Path.Direction.CCW);
            long now = System.currentTimeMillis();
            if (now - penUtil.idleTime >= 16L) {
                view.invalidateThrottled();
                penUtil.idleTime = now;
            }
            if (now - penUtil.lastCheckTime >= 32L) {
                float dx = event.getX() - penUtil.lastX;
                float dy = event.getY() - penUtil.lastY;
                float dist = (float) Math.hypot(dx, dy);
                if (dist > 1.0F) {
                    float dt = (now - penUtil.lastTime) / 1000.0F;
                    float strokeSpeed = dt > 0.0F ? dist / dt : 0.0F;
                    float angle = (float) Math.atan2(dy, dx);
                    // The movement is split into 1 to 3 interpolated segments. Distance 40 with
                    // radius 10 gives steps 8 and 3 segments, stepDist 13.33 and stepRatio 2.67,
                    // so each stroke-erase call gets a length of about 35.6.
                    int steps = (int) (dist / (EraserEngine.eraserRadius * 0.5F));
                    int segments = Math.max(1, Math.min(steps, 3));
                    float segmentCount = segments;
                    float stepDist = dist / segmentCount;
                    float stepRatio = steps / segmentCount;
                    penUtil.touchedItems.clear();
                    penUtil.hasPending = false;
                    penUtil.changed = false;
                    for (int i = 1; i <= segments; i++) {
                        float t = i / segmentCount;
                        float interpX = dx * t + penUtil.lastX;
                        float interpY = dy * t + penUtil.lastY;
                        float interpPressure = MiscUtils.scaleOffset(event.getPress(),
                                penUtil.lastPressure, t, penUtil.lastPressure);
                        float interpTilt = MiscUtils.scaleOffset(event.getTilt(), penUtil.lastTilt,
                                t, penUtil.lastTilt);
                        StrokePath activePath = new StrokePath();
                        activePath.moveTo(penUtil.lastX, penUtil.lastY);
                        activePath.quadTo(penUtil.lastX, penUtil.lastY,
                                (penUtil.lastX + interpX) / 2.0F, (penUtil.lastY + interpY) / 2.0F);
                        penUtil.currentPath = activePath;
                        int strokeMode = EraserEngine.strokeMode;
                        if (strokeMode != 1) {
                            if (strokeMode == 2) {
                                penUtil.eraseStroke(interpX, interpY, interpPressure,
                                        interpTilt, strokeSpeed, angle, stepDist * stepRatio);
                            }
                        } else {
                            penUtil.eraseAtPoint(interpX, interpY);
                        }
                    }
                    // The pen state is updated only when erasing ran, so the next check measures
                    // from the last erased point.
                    penUtil.lastX = event.getX();
                    penUtil.lastY = event.getY();
                    penUtil.lastPressure = event.getPress();
                    penUtil.lastTilt = event.getTilt();
                    penUtil.lastCheckTime = penUtil.lastTime = now;
                    penUtil.commitSelection(false);
                }

                // Cache refreshes are debounced against the refresh queue. With no pending work
                // the cache refreshes at once; otherwise only after debounceDelay. Over one queued
                // task raises the delay by 50 ms up to 1000 (100 becomes 150) and cancels queued
                // work; an empty queue lowers it by 10 ms down to 16; exactly one cancels queued
                // work.
                if (penUtil.changed) {
                    long now2 = System.currentTimeMillis();
                    if (!penUtil.hasPending) {
                        view.refreshPendingTasks();
                        penUtil.lastEventTime = now2;
                        return;
                    }
                    if (now2 - penUtil.lastEventTime >= penUtil.debounceDelay) {
                        int queueSize = view.getRefreshTaskSize();
                        if (queueSize > 1) {
                            penUtil.debounceDelay = Math.min(penUtil.debounceDelay + 50L, 1000L);
                            FutureTracker queue = view.refreshQueue;
                            if (queue != null) {
                                queue.cancelPending();
                            }
                        } else if (queueSize == 0) {
                            penUtil.debounceDelay = Math.max(penUtil.debounceDelay - 10L, 16L);
                        } else {
                            FutureTracker queue = view.refreshQueue;
                            if (queue != null) {
                                queue.cancelPending();
                            }
                        }
                        view.refreshPendingTasks();
                        penUtil.lastEventTime = now2;
                    }
                }
            }
        }
    }

    /**
     * Fits the default page aspect into the view and copies the result into config. If the
     * width-based height exceeds the view height the page is fitted by height and centred
     * horizontally; otherwise it is fitted by width at left 0 and centred vertically. Taking the
     * width to height ratio as 0.75 and a 1200 x 1000 view, the page becomes 750 x 1000 with left
     * 225 and top 0.
     */
    public final void computePageRect() {
        float tr = HiConfig.DEFAULT_PAGE_WIDTH / HiConfig.DEFAULT_PAGE_HEIGHT;
        float bgHeight;
        float bgWidth;
        if (this.getWidth() / HiConfig.DEFAULT_PAGE_WIDTH * HiConfig.DEFAULT_PAGE_HEIGHT > this.getHeight()) {
            // A landscape page divides by the ratio instead of multiplying, and any overflow of
            // the view width is scaled back proportionally.
            if (SPUtil.getBoolean(SPKey.CURRENT_PAGE_LANDSCAPE, false)) {
                bgHeight = this.getHeight();
                bgWidth = bgHeight / tr;
            } else {
                bgWidth = tr * this.getHeight();
                bgHeight = this.getHeight();
            }
            if (bgWidth > this.getWidth()) {
                float ratio = this.getWidth() / bgWidth;
                bgWidth = this.getWidth();
                bgHeight *= ratio;
            }
            float halfWidth = bgWidth / 2.0F;
            float halfHeight = bgHeight / 2.0F;
            this.pageRect = new PageRect(this.getWidth() / 2.0F - halfWidth, this.getHeight() / 2 - halfHeight,
                    this.getWidth() / 2.0F - halfWidth + bgWidth, this.getHeight() / 2 - halfHeight + bgHeight);
        } else {
            if (SPUtil.getBoolean(SPKey.CURRENT_PAGE_LANDSCAPE, false)) {
                bgWidth = this.getWidth();
                bgHeight = tr * bgWidth;
            } else {
                bgWidth = this.getWidth();
                bgHeight = this.getWidth() / tr;
            }
            if (bgHeight > this.getHeight()) {
                float ratio = this.getHeight() / bgHeight;
                bgHeight = this.getHeight();
                bgWidth *= ratio;
            }
            this.pageRect = new PageRect(0.0F, (this.getHeight() - bgHeight) / 2.0F, bgWidth,
                    (this.getHeight() - bgHeight) / 2.0F + bgHeight);
        }
        this.pageRect.setWh(bgWidth, bgHeight);
        this.pageRect.setLandscapePage(SPUtil.getBoolean(SPKey.CURRENT_PAGE_LANDSCAPE, false));
        // Touch points are mapped to page coordinates as (x - mDistanceX) / mScale, so config must
        // follow every pageRect change.
        this.config.mDistanceX = this.pageRect.left;
        this.config.mDistanceY = this.pageRect.top;
        this.config.mScale = this.pageRect.getScale();
        this.config.mWidthScale = this.pageRect.getWidthScale();
        this.config.mHeightScale = this.pageRect.getHeightRatio();
        pageNativeWidth = this.pageRect.nativeWidth;
        float pageNativeHeight = this.pageRect.nativeHeight;
        if (this.penWidthOverride != -1.0F) {
            this.setPenWith(this.penWidthOverride);
        }
    }

    /**
     * Unhighlights selected paths and photos, clears the lasso and switches to lasso mode, which
     * also runs commitPendingEdits, then refreshes the cache.
     */
    public final void clearLassoSelection() {
        if (this.vectorUtil.getLassoUtil() != null) {
            for (Object e : this.vectorUtil.getLassoUtil().selectedItems) {
                if (e instanceof NotePath) {
                    ((NotePath) e).setLasso(false);
                    continue;
                }
                if (!(e instanceof PhotoBeen)) continue;
                ((PhotoBeen) e).setLasso(false);
            }
        }
        this.vectorUtil.setLassoUtil(null);
        this.vectorUtil.setLassoPath(null);
        this.setGraffitiMode(7);
        this.refreshPendingTasks();
    }

    /**
     * Page 0 starts from empty caches; the ProgressTask (mode 4) runs on a new thread after
     * onStart is called, and the thread is returned to the caller.
     */
    public final Thread startPageRenderThread(int pageIndex, ProgressListener progressListener) {
        if (pageIndex == 0) {
            PageRenderer.recycle(this.vectorUtil.getCachePicture());
            this.vectorUtil.setCacheBitmap(null);
            this.vectorUtil.setCacheCanvas(null);
        }
        progressListener.onStart();
        Thread thread = new Thread(new ProgressTask(this, pageIndex, progressListener, 4));
        thread.start();
        return thread;
    }

    /**
     * At near-native zoom (0.99 to 1.0), a page whose top lies above a 42 dp band is moved below
     * it and applyPendingPage is scheduled. If the width-fitted height does not fit the room below
     * the band, the page is fitted to that room with its top at the band; otherwise it is fitted
     * to the full width and centred vertically.
     */
    public final void fitPageBelowToolbar() {
        if (this.getPageRect() != null && this.getPageRect().getNativeScale() >= 0.99 && this.getPageRect().getNativeScale() <= 1.0F) {
            getContext();
            float rt = DensityUtil.dp2px(42);
            if (rt - this.config.mDistanceY > 0.0F) {
                this.pendingPageUpdate = true;
                float tr = HiConfig.DEFAULT_PAGE_WIDTH / HiConfig.DEFAULT_PAGE_HEIGHT;
                if (this.getWidth() / HiConfig.DEFAULT_PAGE_WIDTH * HiConfig.DEFAULT_PAGE_HEIGHT > this.getHeight() - rt) {
                    float bgHeight = this.getHeight() - rt;
                    float bgWidth = (this.getHeight() - rt) * tr;
                    this.pageRect = new PageRect(this.getWidth() / 2 - bgWidth / 2.0F, rt, this.getWidth() / 2 - bgWidth / 2.0F + bgWidth, bgHeight + rt);
                    this.pageRect.setWh(bgWidth, bgHeight);
                    this.pageRect.setLandscapePage(SPUtil.getBoolean(SPKey.CURRENT_PAGE_LANDSCAPE, false));
                    this.config.mDistanceX = this.pageRect.left;
                    this.config.mDistanceY = this.pageRect.top;
                    this.config.mScale = this.pageRect.getScale();
                    this.config.mWidthScale = this.pageRect.getWidthScale();
                    this.config.mHeightScale = this.pageRect.getHeightRatio();
                } else {
                    float bgWidth = this.getWidth();
                    float bgHeight = this.getWidth() / tr;
                    this.pageRect = new PageRect(0.0F, (this.getHeight() - bgHeight) / 2.0F, bgWidth, (this.getHeight() - bgHeight) / 2.0F + bgHeight);
                    this.pageRect.setWh(this.getWidth(), bgHeight);
                    this.pageRect.setLandscapePage(SPUtil.getBoolean(SPKey.CURRENT_PAGE_LANDSCAPE, false));
                    this.config.mDistanceX = this.pageRect.left;
                    this.config.mDistanceY = this.pageRect.top;
                    this.config.mScale = this.pageRect.getScale();
                    this.config.mWidthScale = this.pageRect.getWidthScale();
                    this.config.mHeightScale = this.pageRect.getHeightRatio();
                }
                // The page picture is dropped and every path flagged so both are rebuilt for the
                // new rect.
                this.vectorUtil.setPage(null);
                this.setReCreatePathEnable();
            }
        }
    }

    /**
     * Draws one frame in layers: grey base, page picture, either the zoom preview or the cache
     * bitmap or picture, the replay bitmap, the live stroke, the preview path, the lasso bitmap
     * and outline, the hover dot, the eraser circle and finally the bands outside the page. Called
     * from drawFrame with the canvas locked.
     */
    public final void drawSurface(Canvas canvas) {
        NoteViewState state = this.vectorUtil;
        if (state == null) {
            Log.e("GraffitiView", "sfDraw: mVectorUtil is null");
            return;
        }
        // A missing cache picture is replaced by an empty one sized to the view so later steps can
        // draw into it.
        if (state.getCachePicture() == null) {
            this.vectorUtil.setCachePicture(new RecordingPicture(this));
            this.vectorUtil.getCachePicture().setCHeight(this.getHeight());
            this.vectorUtil.getCachePicture().setCWidth(this.getWidth());
        }
        // The first frame lays out the page; a saved location is then restored through the
        // grandparent layout.
        if (this.pageRect == null) {
            this.computePageRect();
            if (NoteViewState.currentLocation != null) {
                this.getParentLayout().getParentLayout().reductionPage();
            }
        }
        if (GraffitiView.canvasWidth == 0 || GraffitiView.canvasHeight == 0) {
            GraffitiView.canvasWidth = this.getWidth();
            GraffitiView.canvasHeight = this.getHeight();
        }
        Paint paint = this.getPaint();
        if (!this.pageHidden) {
            canvas.drawColor(Color.parseColor("#e2e2e2"));
        }
        int w = this.getWidth();
        int h = this.getHeight();
        int bgColor2 = this.getParentLayout().getPageInfo() != null ?
                this.getParentLayout().getPageInfo().getPageBgColor() :
                -1;
        // Any moved edge forces a new page picture: a pinch moving the left edge from 225 to 200
        // makes pageChanged true.
        boolean pageChanged = cachedLeft != (pageRect != null ? pageRect.left : -1.0F) ||
                cachedTop != (pageRect != null ? pageRect.top : -1.0F) ||
                cachedRight != (pageRect != null ? pageRect.right : -1.0F) ||
                cachedBottom != (pageRect != null ? pageRect.bottom : -1.0F);
        boolean rebuild = !pageRendered ||
                lastWidth != w || lastHeight != h ||
                pageBgBitmap != this.pageBitmap ||
                pageBgColorCache != bgColor2 ||
                pageChanged;
        PagePicture pagePicture = vectorUtil.getPage();

        if (pagePicture != null && !rebuild) {
            // The cached page picture is skipped while a zoom preview is active and while the page
            // is hidden.
            if ((!vectorUtil.isScaling() || EraserEngine.eraserEnabled) && !pageHidden) {
                canvas.drawPicture(pagePicture);
            }
        } else {
            // 新建或复用
            pagePicture = (pagePicture != null) ? pagePicture : new PagePicture();

            pagePicture.setPageData(pageRect, w, h, bgColor2, this.pageBitmap);
            getContext();
            pagePicture.drawPage();
            this.vectorUtil.setPage(pagePicture);
            lastWidth = w;
            lastHeight = h;
            pageBgBitmap = this.pageBitmap;
            pageBgColorCache = bgColor2;
            if (pageRect != null) {
                cachedLeft = pageRect.left;
                cachedTop = pageRect.top;
                cachedRight = pageRect.right;
                cachedBottom = pageRect.bottom;
            } else {
                cachedLeft = -1.0F;
                cachedTop = -1.0F;
                cachedRight = -1.0F;
                cachedBottom = -1.0F;
            }
            pageRendered = true;
            if (!vectorUtil.isScaling() || EraserEngine.eraserEnabled) {
                canvas.drawPicture(pagePicture);
            }
        }
        LassoUtil lasso = vectorUtil.getLassoUtil();
        // The first frame with a new selection splits the cache into the lasso bitmap; isSplitting
        // keeps this to one frame, and needsRedraw lets the floating bitmap be drawn below.
        if (lasso != null && !lasso.isSplitting) {
            Log.d("LassoDebug", "---------sfDraw 首次分割 lassoBitmap");
            PageRenderer.splitLassoBitmap(lasso.canvas, vectorUtil.getCachePicture(), elements, this);
            lasso.splitBitmapByLocation2();
            lasso.isSplitting = true;
            lasso.needsRedraw = true;
        }
        // Zoom preview: the page is re-recorded at the current rect and the cache is drawn scaled
        // about the focus point. With width 1000, scale 2, focus x 400 and drift 50, offsetX = 0.4
        // * 1000 - 50 = 350, so the focus lands at 400 * 2 - 350 = 450, following the fingers.
        if (vectorUtil.isScaling() && EraserEngine.eraserEnabled) {
            pagePicture.setPageData(pageRect, this.getWidth(), this.getHeight(), this.getParentLayout().getPageInfo().getPageBgColor(), this.pageBitmap);
            getContext();
            pagePicture.drawPage();
            if (!pageHidden) {
                canvas.drawPicture(pagePicture);
                pagePicture.endRecording();
            }
            float scaledWidth = this.getWidth();
            float extraWidth = (vectorUtil.getScale() - 1.0F) * scaledWidth;
            Point focus;
            synchronized (vectorUtil) {
                focus = vectorUtil.focusPoint;
                if (focus == null) {
                    focus = new Point();
                }
            }

            float offsetX = focus.x / this.getWidth() * extraWidth;
            float dx;
            synchronized (vectorUtil) {
                dx = vectorUtil.offsetX;
            }

            offsetX -= dx;
            float scaledHeight = this.getHeight();
            float extraHeight = (vectorUtil.getScale() - 1.0F) * scaledHeight;
            synchronized (vectorUtil) {
                focus = vectorUtil.focusPoint;
                if (focus == null) {
                    focus = new Point();
                }
            }

            float offsetY = focus.y / this.getHeight() * extraHeight;
            float dy;
            synchronized (vectorUtil) {
                dy = vectorUtil.offsetY;
            }

            offsetY -= dy;
            // The scale snapshot bitmap is used when present; otherwise the cache picture is
            // scaled and replayed.
            Bitmap scaleBitmap = vectorUtil.getScaleBitmap();
            if (scaleBitmap != null) {
                Matrix matrix = new Matrix();
                matrix.setScale(vectorUtil.getScale(), vectorUtil.getScale());
                matrix.postTranslate(-offsetX, -offsetY);
                canvas.drawBitmap(scaleBitmap, matrix, new Paint());
            } else {
                canvas.save();
                canvas.translate(-offsetX, -offsetY);
                canvas.scale(vectorUtil.getScale(), vectorUtil.getScale());
                canvas.drawPicture(this.vectorUtil.scalePicture(this.vectorUtil.getCachePicture()));
                canvas.restore();
            }
        } else {
            // A pinch that began while EraserEngine.eraserEnabled was false sets it true here, so the next
            // frame takes the zoom branch.
            if (!EraserEngine.eraserEnabled && vectorUtil.isScaling()) {
                EraserEngine.eraserEnabled = true;
            }
            Bitmap cacheBitmap = vectorUtil.getCacheBitmap();
            // The page picture is drawn directly only when no cache bitmap exists, because the
            // bitmap built below already contains it.
            if (!pageHidden && cacheBitmap == null) {
                canvas.drawPicture(pagePicture);
            }
            if (cacheBitmap != null && !cacheBitmap.isRecycled()) {
                canvas.drawBitmap(cacheBitmap, 0.0F, 0.0F, paint);
            } else {
                RecordingPicture picture = vectorUtil.getCachePicture();
                if (picture != null) {
                    Picture picture2 = new Picture(picture);
                    canvas.drawPicture(picture2);
                    // The first frame without a cache bitmap rasterises the cache picture into a
                    // full-view bitmap, which later frames and stroke commits draw into directly.
                    // The page picture is baked in once it holds a recording.
                    if (vectorUtil.getCacheBitmap() == null
                            && this.getWidth() > 0
                            && this.getHeight() > 0) {
                        Bitmap bitmapl = Bitmap.createBitmap(this.getWidth(), this.getHeight(), Bitmap.Config.ARGB_8888);
                        Canvas canvasl = new Canvas(bitmapl);
                        if (vectorUtil.getPage() != null && vectorUtil.getPage().recording) {
                            canvasl.drawPicture(vectorUtil.getPage());
                        }
                        canvasl.drawPicture(picture2);
                        vectorUtil.setCacheBitmap(bitmapl);
                        vectorUtil.setCacheCanvas(canvasl);
                    }
                }
            }
        }
        // A running replay draws its bitmap over the page each frame.
        Bitmap replayBitmap = vectorUtil.getReplayBitmap();
        if (replayBitmap != null) {
            canvas.drawBitmap(replayBitmap, 0.0F, 0.0F, paint);
        }
        NotePath currentPath = vectorUtil.getCurrentPath();
        if (currentPath != null) {
            synchronized (vectorUtil) {
                if (currentPath.getPathItf() instanceof StrokeRenderer) {
                    StrokeRenderer sp = (StrokeRenderer) currentPath.getPathItf();
                    // A StrokeRenderer finished on ACTION_UP (smoothed and dirty) is drawn into
                    // the caches and this frame if not yet cached, then dropped here and the frame
                    // returns early, skipping every later overlay, the margin bands and
                    // onFrameDrawn for this frame.
                    if (sp.hasSmoothPath && sp.pathDirty) {
                        if (!currentPath.hadDrawCache) {
                            currentPath.getPathItf().setReCreatePathEnable(true);
                            if (vectorUtil.getCacheCanvas() != null) {
                                currentPath.draw(vectorUtil.getCacheCanvas(), this.showMode);
                            }
                            if (vectorUtil.getCachePicture() != null) {
                                currentPath.draw(vectorUtil.getCachePicture().getCanvas(), this.showMode);
                            }
                            currentPath.draw(canvas, this.showMode);
                            currentPath.setHadDrawCache(true);
                        }
                        vectorUtil.setCurrentPath(null);
                        return;
                    }
                }
                // An uncommitted stroke is drawn live each frame; a committed one not yet cached
                // is drawn once more and dropped, and any other is dropped because the cache
                // already holds it.
                StrokePath pathItf = currentPath.getPathItf();
                boolean committed;
                synchronized (vectorUtil) {
                    committed = vectorUtil.pathCommitted;
                }
                if (!committed && !currentPath.hadDrawCache) {
                    if (pathItf instanceof TexturePencilEngine) {
                        TexturePencilEngine texturePath = (TexturePencilEngine) pathItf;
                        texturePath.setCurrentConfig(this.config);
                        // Texture strokes draw only their newest segment and skip drawing once
                        // fully erased.
                        if (!texturePath.isFullyErased()) {
                            texturePath.drawSegment(canvas, this.showMode);
                        }
                    } else {
                        currentPath.draw(canvas, this.showMode);
                    }
                } else {
                    boolean committedNow;
                    synchronized (vectorUtil) {
                        committedNow = vectorUtil.pathCommitted;
                    }
                    if (committedNow && !currentPath.hadDrawCache) {
                        if (pathItf instanceof TexturePencilEngine) {
                            TexturePencilEngine texturePath = (TexturePencilEngine) pathItf;
                            texturePath.setCurrentConfig(this.config);
                            if (!texturePath.isFullyErased()) {
                                texturePath.drawSegment(canvas, this.showMode);
                            }
                        } else {
                            currentPath.draw(canvas, this.showMode);
                        }
                        currentPath.setHadDrawCache(true);
                        this.vectorUtil.setCurrentPath(null);
                    } else {
                        this.vectorUtil.setCurrentPath(null);
                    }
                }
            }
        }
        vectorUtil.onFrameDrawn();
        NotePath previewPath;
        synchronized (vectorUtil) {
            previewPath = vectorUtil.previewPath;
        }
        // Preview paths other than texture pencils are drawn with a rounded corner effect, half
        // transparent for StrokeRenderer, and skipped when their colour is 0.
        if (previewPath != null && !(previewPath.getPathItf() instanceof TexturePencilEngine)) {
            synchronized (previewPath) {
                Path drawPath = previewPath.getPathItf().getDrawPath();
                if (drawPath != null && previewPath.getPathItf().getColor() != 0) {
                    Paint zipPaint = new Paint();
                    zipPaint.setAntiAlias(true);
                    zipPaint.setPathEffect(new CornerPathEffect(100.0F));
                    zipPaint.setColor(previewPath.getPathItf().getColor());
                    if (previewPath.getPathItf() instanceof StrokeRenderer) {
                        zipPaint.setAlpha(128);
                    }
                    canvas.drawPath(drawPath, zipPaint);
                }
            }
        }
        // A stroke-only selection floats as a bitmap at its current rect; selections with photos
        // are not drawn here.
        if (vectorUtil.getLassoUtil() != null && !vectorUtil.getLassoUtil().hasPhotoItems) {
            LassoUtil lassoUtil = vectorUtil.getLassoUtil();
            Bitmap lassoBitmap = lassoUtil.bitmap;
            if (lassoBitmap != null && lassoUtil.needsRedraw) {
                RectF rect = lassoUtil.locationRect;
                canvas.drawBitmap(lassoBitmap, rect.left, rect.top, lassoUtil.paint);
            }
        }
        // A lasso outline being drawn shows as a 5 px green dashed line.
        if (drawMode == 7 && vectorUtil.getLassoPath() != null && !pageHidden) {
            Path lassoPath = vectorUtil.getLassoPath();
            Paint zipPaint = MiscUtils.createAntiAliasPaint(true);
            zipPaint.setStyle(Paint.Style.STROKE);
            zipPaint.setStrokeCap(Paint.Cap.ROUND);
            zipPaint.setColor(Color.GREEN);
            zipPaint.setStrokeWidth(5.0F);
            zipPaint.setPathEffect(new DashPathEffect(new float[]{10.0F, 10.0F}, 0.0F));
            canvas.drawPath(lassoPath, zipPaint);
        }
        // While the hover dot is shown, each frame requests another, so it disappears on the first
        // frame more than 100 ms after setFloat.
        if (floatX > 0.0F && floatY > 0.0F && !pageHidden && System.currentTimeMillis() - lastDrawTime < 100L) {
            float boardX = floatX;
            float boardY = floatY;
            Paint zipPaint = MiscUtils.createAntiAliasPaint(true);
            zipPaint.setStyle(Paint.Style.STROKE);
            getContext();
            zipPaint.setStrokeWidth(DensityUtil.dp2px(1));
            zipPaint.setColor(Color.parseColor("#3783F5"));
            getContext();
            canvas.drawCircle(boardX, boardY, DensityUtil.dp2px(3), zipPaint);
            invalidateThrottled();
        } else {
            floatX = -1.0F;
            floatY = -1.0F;
        }
        // The eraser circle shows only while EraserEngine.eraserEnabled is false, i.e. during an eraser
        // gesture.
        if (!EraserEngine.eraserEnabled && !pageHidden) {
            EraserEngine penUtil = pencilUtil;
            if (penUtil.path != null && !EraserEngine.eraserEnabled) {
                canvas.drawPath(penUtil.path, penUtil.paint);
            }
        }
        // Bands outside the page rect are filled with the background paint, each reaching 1 px
        // into the page; pageRect is set earlier in this method, so it is not null here.
        Paint paintl = getBgPaint();
        if (pageRect.left > 0.0F) {
            canvas.drawRect(new RectF(0.0F, 0.0F, pageRect.left + 1.0F, this.getHeight()), paintl);
        }
        if (pageRect.right < this.getWidth()) {
            canvas.drawRect(new RectF(pageRect.right - 1.0F, 0.0F, this.getWidth(), this.getHeight()), paintl);
        }
        if (pageRect.top > 0.0F) {
            canvas.drawRect(new RectF(pageRect.left - 1.0F, 0.0F, pageRect.right, pageRect.top), paintl);
        }
        if (pageRect.bottom < this.getHeight()) {
            canvas.drawRect(new RectF(pageRect.left - 1.0F, pageRect.bottom, pageRect.right, this.getHeight()), paintl);
        }
    }

    /**
     * Replays strokes on a new thread into a replay bitmap at the static canvas size; the thread
     * is kept in drawThread so rebuildCachePicture and release can interrupt it.
     */
    public final void startReplayThread(int index2) {
        vectorUtil.setReplayBitmap(Bitmap.createBitmap(GraffitiView.canvasWidth, GraffitiView.canvasHeight, Bitmap.Config.ARGB_8888));
        vectorUtil.setReplayCanvas(new Canvas(vectorUtil.getReplayBitmap()));
        this.drawThread = new Thread(new TaskRunner2(index2, 7, this));
        this.drawThread.start();

    }

    /**
     * With recordChange and a live selection, the move is recorded in history and the lasso popup
     * closed; the lasso is then cleared, the mode set and the cache refreshed.
     */
    public final void setGraffitiModeAndClear(int mode, boolean recordChange) {
        if (recordChange && vectorUtil.getLassoUtil() != null) {
            ArrayList beforeState = LocusHistory.copyForSave(vectorUtil.getLassoUtil().selectedItems);
            vectorUtil.getLassoUtil().translateSelected();
            ArrayList afterState = LocusHistory.copyForSave(vectorUtil.getLassoUtil().selectedItems);
            getParentLayout().mLocusUtil.recordChange(beforeState, afterState);
            PopupWindow menuPopup = vectorUtil.getLassoUtil().popup;
            if (menuPopup != null && menuPopup.isShowing()) {
                menuPopup.dismiss();
            }
        }
        vectorUtil.setLassoUtil(null);
        vectorUtil.setLassoPath(null);
        setGraffitiMode(mode);
        refreshPendingTasks();
    }

    /**
     * Ends a replay: drops its bitmap, resets lastEraseTime to 0, refreshes the cache and clears
     * the preview path. Does nothing when no replay is running.
     */
    public final void clearReplay() {
        if (vectorUtil.getReplayBitmap() != null) {
            vectorUtil.setReplayBitmap(null);
            vectorUtil.setReplayCanvas(null);
            GraffitiView.lastEraseTime = 0L;
            this.refreshPendingTasks();
            vectorUtil.setPreviewPath(null);
        }
    }

    /**
     * Submits a frame without the 16 ms throttle or the queue limit; does nothing before the
     * queues exist.
     */
    public final void requestRedraw() {
        if (drawTaskQueue != null) {
            drawTaskQueue.submit(invalidateTaskB);
        }
    }

    /**
     * Flags every path to rebuild its geometry, holding the element list lock for the whole walk.
     */
    public final void markElementsForRecreate() {
        synchronized (elements) {
            for (Object e : elements) {
                if (e instanceof NotePath) {
                    ((NotePath) e).getPathItf().setReCreatePathEnable(true);
                }
            }
        }
    }

    /**
     * Re-renders the page after the element list or the page background changed: every path is
     * flagged to rebuild and a refresh task rebuilds the cache picture and cache bitmap.
     */
    public final void redraw() {
        markElementsForRecreate();
        refreshPendingTasks();
        invalidateThrottled();
    }

    /**
     * Called when the hosting screen is destroyed: stops a running replay thread, closes the zoom
     * popup and drops the caches so their bitmaps can be collected.
     */
    public final void release() {
        Thread thread = drawThread;
        if (thread != null && thread.isAlive()) {
            thread.interrupt();
        }
        drawThread = null;
        dismissPageZoomPopup();
        NoteViewState state = vectorUtil;
        if (state != null) {
            synchronized (state) {
                state.setReplayBitmap(null);
                state.setReplayCanvas(null);
                state.setCacheBitmap(null);
                state.setCacheCanvas(null);
                state.setCachePicture(null);
                state.setCurrentPath(null);
                state.setPreviewPath(null);
            }
        }
    }

    /**
     * Creates both queues and both render tasks together whenever refreshQueue or either task is
     * missing, so they always belong to the same generation.
     */
    public final void initTaskQueues() {
        if (refreshQueue == null || invalidateTaskB == null || invalidateTaskA == null) {
            refreshQueue = new FutureTracker();
            drawTaskQueue = new FutureTracker();
            invalidateTaskA = new PageRenderTask(this, 1);
            invalidateTaskB = new PageRenderTask(this, 2);
        }
    }

    /**
     * Sets up all per-view helpers. Because drawFrame can call it again, the previous surface
     * callback is removed before a new one is added, so callbacks do not stack; a re-run also
     * replaces config and the NoteViewState, dropping caches and any stroke in progress.
     */
    public final void init() {

        initTaskQueues();
        setKeepScreenOn(true);
        LogUtil.debug("instantiateItem", "!!!!!!!!!!!!!!");
        if (this.surfaceCallback != null) {
            getHolder().removeCallback(surfaceCallback);
        }
        TextBoxTouchHandler l = new TextBoxTouchHandler();
        // The text box starts one third of the default page width wide and 50 dp high.
        l.textBoxWidth = HiConfig.DEFAULT_PAGE_WIDTH / 3.0F;
        MyApplication.getInstance();
        l.textBoxHeight = DensityUtil.dp2px(50);
        l.view = this;
        this.longPressUtil = l;
        if (HwStrokeEstimate.isFeatureEnable()) {
            new HwMotionEventQueue();
        }
        this.surfaceCallback = new DrawingSurfaceCallback(this);
        getHolder().addCallback(this.surfaceCallback);
        this.recordProgressUtil = new RecordProgressUtil(this);
        this.recordProgressUtil.setOnTouchPathListener(new PathListenerAdapter(this));
        this.pencilUtil = new EraserEngine(this);
        // post runs the mode-0 render task on the UI thread after the current message, once the
        // view is attached.
        this.post(new PageRenderTask(this, 0));
        this.config = new GrConfig();
        NoteViewState noteViewState = new NoteViewState();
        // -1 means no pinch has started; onTouchEvent tests it to record a pinch's starting
        // values.
        noteViewState.startDistance = -1.0F;
        noteViewState.multiTouch = false;
        // Pinch zoom starts locked until a MOVE shows a clear scale or pan, and no stroke starts
        // out pending commit.
        noteViewState.scaleBlocked = true;
        noteViewState.dismissTime = 0L;
        noteViewState.pathCommitted = true;
        noteViewState.noteView = this;
        float scale = this.getConfig().mScale;
        noteViewState.scale = 1.0F;
        noteViewState.handler = new Handler(Looper.getMainLooper());
        noteViewState.hideZoomRunnable = new DispatchRunnable2(noteViewState, 5);
        this.vectorUtil = noteViewState;
        this.pathProcessor = new StrokePointFilter();
    }

}
