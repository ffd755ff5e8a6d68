/*
 * Renders a whiteboard's element list of strokes (ActionPath), photos (PhotoBeen) and text boxes
 * (TextBox) onto canvases in list order, so later elements paint over earlier ones. The same list
 * drives static redraws, lasso selection, splitting into lasso and non-lasso layers, step-by-step
 * playback from a point number, replay timed by the static GraffitiView.lastEraseTime clock, and
 * encoding the replay into a video through ImageToVideoUtil. Playback numbers positions by
 * counting each stroke's draw points plus one per photo, and in play one per text box; play and
 * seekPlay both walk the list keeping that running count. Photos share one scale-rotate-translate
 * transform built from GrConfig's mScale and mDistanceX/Y, used both to draw them and to hit-test
 * them. The remaining helpers clear canvases, merge a page background with content, and compute
 * bitmap sample sizes.
 */
package com.lordalix.hinotes.util.graffiti;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;

import com.lordalix.hinotes.been.GrConfig;
import com.lordalix.hinotes.been.LassoConfig;
import com.lordalix.hinotes.been.PhotoBeen;
import com.lordalix.hinotes.been.RecordBeen;
import com.lordalix.hinotes.util.LogUtil;
import com.lordalix.hinotes.util.video.ImageToVideoUtil;
import com.lordalix.hinotes.widget.CachePicture;
import com.lordalix.hinotes.widget.GraffitiView;
import com.lordalix.hinotes.widget.itf.OnNotePlayStatusListener;
import com.lordalix.hinotes.widget.path.ActionPath;
import com.lordalix.hinotes.widget.path.Point;

import java.util.ArrayList;
import java.util.List;

public class PathUtil {

    private static final String TAG = "PathUtil";
    /**
     * Modes are forwarded to ActionPath.draw. Within this class, drawByPath compares only against
     * SHOW_MODE_EXCEPT_PHOTO to leave photos out. seekToPlayRecord uses SHOW_MODE_RECORD for
     * strokes the recording clock has not reached yet, and playRecord passes the literal 0, equal
     * to SHOW_MODE_EXCEPT_NONE.
     */
    public final static int SHOW_MODE_EXCEPT_NONE = 0x00000000;
    public final static int SHOW_MODE_EXCEPT_PHOTO = 0x00000001;
    public final static int SHOW_MODE_EXCEPT_TEXT_BOX = 0x00000002;
    public final static int SHOW_MODE_RECORD = 0x00000003;

    /**
     * 绘制
     */
    public static Canvas drawByPath(List<Object> multyPath, CachePicture pic, int showMode, GrConfig mConfig) {
        // Records at the picture's full size; the returned canvas is the one beginRecording gave,
        // and nothing in this method ends the recording.
        Canvas canvas = pic.beginRecording(pic.getWidth(), pic.getHeight());
        drawByPath(multyPath, canvas, showMode, mConfig);
        // The caller's list is emptied after drawing, so each element passed in is drawn into this
        // recording once and then dropped from that list.
        multyPath.clear();
        return canvas;
    }

    /**
     * Draws in index order, so a later element covers earlier ones where they overlap. Elements
     * flagged as lasso selected are left out in all three branches; splitLassoBitmap draws those
     * onto a separate lasso canvas instead.
     */
    public static void drawByPath(List<Object> multyPath, Canvas canvas, int showMode, GrConfig mConfig) {
        // 将列表中的元素绘制到画布中
        for (int i = 0; i < multyPath.size(); i++) {
            Object pathObj = multyPath.get(i);
            if (pathObj instanceof ActionPath) {
                ActionPath p = (ActionPath) pathObj;
                //当前的画笔粗细 画板的缩放比
                p.setGrConfig(mConfig);
                if (!p.isLasso()) {
                    p.draw(canvas, showMode);
                }
            } else if (pathObj instanceof PhotoBeen && showMode != SHOW_MODE_EXCEPT_PHOTO) {
                PhotoBeen pb = (PhotoBeen) pathObj;
                if (pb.isShow) {
                    if (!pb.isLasso()) {
                        drawPhoto(canvas, pb, mConfig);
                    }
                }
            } else if (pathObj instanceof TextBox) {
                TextBox pb = (TextBox) pathObj;
                // A text box that is being edited is not drawn here.
                if (!pb.isEdit() && !pb.isLasso) {
                    pb.draw(canvas);
                }
            }
        }

    }

    /**
     * 绘制照片
     */
    public static void drawPhoto(Canvas mCanvas, PhotoBeen pb, GrConfig mConfig) {
        // The bitmap is decoded lazily from filePath on first use and kept on the PhotoBeen, so
        // later draws reuse it; if decoding yields null the photo is skipped. Decoding happens
        // before the canvas check, so a null canvas still loads the bitmap.
        if (pb.getBitmap() == null) {
            pb.setBitmap(BitmapFactory.decodeFile(pb.filePath, new BitmapFactory.Options()));
            if (pb.getBitmap() == null) {
                return;
            }
        }
        if (mCanvas == null) {
            return;
        }

        // Scale first, then rotate about the centre of the scaled bitmap, then translate so that
        // centre lands on the photo centre mapped to view space (centre × mScale + distance).
        // Example: a 200×100 bitmap with scaleW = scaleH = 1, mScale 2, centre (150, 80) and
        // distance (10, 20) scales to 400×200 and rotates about (200, 100). It then shifts by (300
        // + 10 − 200, 160 − 100 + 20) = (110, 80), which puts its centre at (310, 180).
        Matrix m = new Matrix();
        m.setScale(pb.scaleW * mConfig.mScale, pb.scaleH * mConfig.mScale);
        m.postRotate(pb.rotate, pb.getBitmap().getWidth() * pb.scaleW * mConfig.mScale / 2, pb.getBitmap().getHeight() * pb.scaleH * mConfig.mScale / 2);
        m.postTranslate(pb.centerX * mConfig.mScale + mConfig.mDistanceX - pb.getBitmap().getWidth() * pb.scaleW * mConfig.mScale / 2, pb.centerY * mConfig.mScale - pb.getBitmap().getHeight() * pb.scaleH * mConfig.mScale / 2 + mConfig.mDistanceY);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        mCanvas.drawBitmap(pb.getBitmap(), m, paint);

    }

    /**
     * 保存成视频
     */
    public static void saveVideo(List<Object> multyPath, int speed, boolean drawPage, GraffitiView surface, OnNotePlayStatusListener onNotePlayStatusListener) {
        //初始化引擎
        ImageToVideoUtil videoUtil = new ImageToVideoUtil();
        // screenScale stays 1 unless the full-size init succeeds; 1 means every frame is shrunk by
        // half before encoding, to match the half-size encoder. encoderReady is set only after one
        // of the two inits returns, so the finally block drains only an encoder that started; if
        // both inits throw, the outer catch reports onStop(null).
        int screenScale = 1;
        boolean encoderReady = false;
        try {
            try {
                videoUtil.init(surface.getWidth(), surface.getHeight());
                screenScale = 0;
            } catch (Exception e) {
                // 原尺寸初始化失败时改用一半尺寸
                videoUtil = new ImageToVideoUtil();
                videoUtil.init(surface.getWidth() / 2, surface.getHeight() / 2);
            }
            encoderReady = true;
            /**
             *  创建背景图片
             */
            Bitmap background = Bitmap.createBitmap(surface.getWidth(), surface.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas backCanvas = new Canvas(background);
            if (drawPage) {
                backCanvas.drawPicture(surface.getPage());
            } else {
                backCanvas.drawColor(Color.WHITE);
            }
            // targetPathBitmap holds only the stroke in progress, and frame is the composite of
            // background plus that layer; both are cleared for every sampled point.
            Bitmap targetPathBitmap = Bitmap.createBitmap(surface.getWidth(), surface.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas pathCanvas = new Canvas(targetPathBitmap);
            Bitmap frame = Bitmap.createBitmap(surface.getWidth(), surface.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas frameCanvas = new Canvas(frame);
            Paint paint = new Paint();
            paint.setAntiAlias(true); //设置画笔的锯齿效果
            int frameCount = 0;
            // Points are stepped by 8.5 × speed, truncated after each add. With speed 1, i goes 0,
            // 8, 16, 24 … (8 + 8.5 = 16.5 → 16), so one frame is encoded per eight points. speed
            // must be at least 1 for i to advance.
            float playSpeed = 8.5f * speed;
            int paintColor = 0;
            // frameint counts list elements processed and is what onProgress receives, so progress
            // moves one step per element rather than per frame.
            int frameint = 0;
            for (Object pathObj : multyPath) {
                if (pathObj instanceof ActionPath) {
                    ActionPath path = (ActionPath) pathObj;
                    int totalPlays = path.getDrawPoints().size();
                    for (int i = 0; i < totalPlays; i = (int) (i + playSpeed)) {
                        Point p = path.getDrawPoints().get(i);
                        // Points flagged isN with a transparent colour produce no frame.
                        if (p.isN && p.getColor() == Color.TRANSPARENT) {
                            continue;
                        }
                        paintColor = p.color;
                        //清除画布
                        clear(pathCanvas);
                        clear(frameCanvas);
                        // The path layer was just cleared, so in this frame it shows only what
                        // drawPoint renders for p.
                        path.drawPoint(pathCanvas, p);
                        paint = new Paint();
                        paint.setAntiAlias(true); //设置画笔的锯齿效果
                        // Background goes down first and the mostly transparent stroke layer over
                        // it; reversing the order would hide the stroke.
                        frameCanvas.drawBitmap(background, 0, 0, paint);
                        frameCanvas.drawBitmap(targetPathBitmap, 0, 0, paint);
                        // Cancellation is by thread interrupt. The thrown InterruptedException
                        // lands in the outer catch, which reports onStop(null) and clears the
                        // listener so the finally block reports no output path.
                        if (Thread.currentThread().isInterrupted()) {
                            throw new InterruptedException();
                        }

                        // With the half-size encoder, a filtered half-scale copy of frame is
                        // encoded instead of frame itself.
                        if (screenScale != 0) {
                            Matrix mt = new Matrix();
                            mt.postScale(0.5f, 0.5f); //长和宽放大缩小的比例
                            videoUtil.drawframe(Bitmap.createBitmap(frame, 0, 0, frame.getWidth(), frame.getHeight(), mt, true), frameCount);
                        } else {
                            videoUtil.drawframe(frame, frameCount);
                        }
                        // frameCount is the running index handed to drawframe; it advances once
                        // per encoded frame across all strokes.
                        frameCount++;

                    }
                    if (path != null) {
                        paint.setColor(paintColor);
                        // With null as the point, the stroke is drawn onto background, which is
                        // then encoded as its own frame and lies under every later frame.
                        path.drawPoint(backCanvas, null);
                        if (Thread.currentThread().isInterrupted()) {
                            throw new InterruptedException();
                        }
                        if (screenScale != 0) {
                            Matrix mt = new Matrix();
                            mt.postScale(0.5f, 0.5f); //长和宽放大缩小的比例
                            videoUtil.drawframe(Bitmap.createBitmap(background, 0, 0, frame.getWidth(), frame.getHeight(), mt, true), frameCount);
                        } else {
                            videoUtil.drawframe(background, frameCount);
                        }
                        frameCount++;
                    }

                    //画线
                } else if (pathObj instanceof PhotoBeen) {
                    // Photos and text boxes get no frame of their own; they are drawn onto
                    // background and appear in the next frame encoded.
                    PhotoBeen p = (PhotoBeen) pathObj;
                    PathUtil.drawPhoto(backCanvas, p, surface.getConfig());
                    surface.invalidateThrottled();
                } else if (pathObj instanceof TextBox) {
                    TextBox p = (TextBox) pathObj;
                    p.draw(backCanvas);
                    surface.invalidateThrottled();
                }
                frameint++;
                if (onNotePlayStatusListener != null) {
                    onNotePlayStatusListener.onProgress(frameint);
                }
            }
            if (Thread.currentThread().isInterrupted()) {
                throw new InterruptedException();
            }
            // A final frame of the finished background closes the video, so photos or text boxes
            // that come after the last stroke still appear in it.
            if (screenScale != 0) {
                Matrix mt = new Matrix();
                mt.postScale(0.5f, 0.5f); //长和宽放大缩小的比例
                videoUtil.drawframe(Bitmap.createBitmap(background, 0, 0, frame.getWidth(), frame.getHeight(), mt, true), frameCount);
            } else {
                videoUtil.drawframe(background, frameCount);
            }

        } catch (Exception e) {
            e.printStackTrace();
            if (onNotePlayStatusListener != null) {
                onNotePlayStatusListener.onStop(null);
                onNotePlayStatusListener = null;
            }
        } finally {
            // The encoder is drained whenever it was initialised. A listener remains only when no
            // exception occurred, and then the output path is reported.
            if (encoderReady) {
                videoUtil.drainEnd();
            }
            if (onNotePlayStatusListener != null) {
                onNotePlayStatusListener.onStop(videoUtil.getOutputVideoPath());
            }
        }
    }

    /**
     * 画板播放
     *
     * @param no          播放坐标点的编号
     * @param multyPath   播放的图层
     * @param canvas      需要修改的画板
     * @param graffitiBox 画板控件
     */
    public static void play(int no, List<Object> multyPath, Canvas canvas, GraffitiView graffitiBox, OnNotePlayStatusListener onNotePlayStatusListener) {
        LogUtil.e("play", "!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
        // reDraw is the list index to resume from, and serialNumber is the count of numbered
        // positions before it: each stroke adds its draw-point count, and each photo or text box
        // adds one.
        int reDraw = -1;
        int serialNumber = 0;
        try {
            // Example: for [stroke of 100 points, photo, stroke of 50] and no = 101, the first
            // stroke fails 101 ≤ 100 and serialNumber becomes 100. The photo fails 101 < 101 and
            // it becomes 101. The second stroke passes 101 ≤ 151, giving reDraw = 2 with
            // serialNumber 101.
            for (int i = 0; i < multyPath.size(); i++) {
                Object pathObj = multyPath.get(i);
                //判断编号所在的path
                if (pathObj instanceof ActionPath) {
                    if (no <= ((ActionPath) pathObj).getDrawPoints().size() + serialNumber) {
                        reDraw = i;
                        break;
                    } else {
                        serialNumber = serialNumber + (((ActionPath) pathObj).getDrawPoints().size());
                    }
                } else if (pathObj instanceof PhotoBeen) {
                    if (no < serialNumber + 1) {
                        reDraw = i;
                        break;
                    }
                    serialNumber++;
                } else if (pathObj instanceof TextBox) {
                    if (no < serialNumber + 1) {
                        reDraw = i;
                        break;
                    }
                    serialNumber++;
                }
            }
            if (reDraw == -1) {
                // 未找到编号时从头开始播放
                serialNumber = -1;
                reDraw = 0;
            }
            //重绘需要的画笔
            Paint paint = new Paint();
            paint.setAntiAlias(true); //设置画笔的锯齿效果
            for (int i = reDraw; i < multyPath.size(); i++) {
                //计算每次播放的步长
                int speed = graffitiBox.getSpeed() * 2;
                Object pathObj = multyPath.get(i);
                if (Thread.currentThread().isInterrupted()) {
                    break;
                }
                if (pathObj instanceof ActionPath) {
                    ActionPath p = (ActionPath) pathObj;
                    int totalPlays = p.getDrawPoints().size();
                    // frame numbers each sampled point in the same scheme as no, continuing from
                    // the positions counted before this stroke.
                    int frame = serialNumber;
                    int paintColor = 0;
                    try {
                        for (int u = 0; u < totalPlays; u = u + speed) {
                            frame = frame + speed;
                            // 跳过编号之前的点
                            if (frame < no) {
                                continue;
                            }
                            // Progress reports the frame number of the point about to be drawn,
                            // not a list index.
                            if (onNotePlayStatusListener != null) {
                                onNotePlayStatusListener.onProgress(frame);
                            }
                            Point operator = p.getDrawPoints().get(u);
                            // Points flagged isN with a transparent colour are gaps: they get no
                            // draw and no sleep.
                            if (operator.isN && operator.getColor() == Color.TRANSPARENT) {
                                continue;
                            }
                            paintColor = operator.color;
                            // Locked on the stroke because the finally block below also locks it
                            // while drawing the whole stroke into the caches.
                            synchronized (p) {
                                p.drawPoint(null, operator);
                            }
                            // The view state has no overlay slot for an ActionPath (the old play
                            // path was never drawn either); the stroke shows once it is drawn into
                            // the caches below.
                            graffitiBox.invalidateThrottled();
                            try {
                                // The 15 ms pause per sampled point sets the playback pace, and an
                                // interrupt during it is the stop signal.
                                Thread.currentThread().sleep(15);
                            } catch (InterruptedException e) {
                                // On interrupt, the stroke's current draw path is painted into
                                // both caches and the method returns. The return still passes
                                // through the finally block below, which draws the stroke again,
                                // and through the outer finally, which reports onStop("").
                                e.printStackTrace();
                                paint.setColor(paintColor);
                                graffitiBox.getVectorUtil().getCachePicture().getCanvas().drawPath(p.getPathItf().getDrawPath(), paint);
                                graffitiBox.getVectorUtil().getCacheCanvas().drawPath(p.getPathItf().getDrawPath(), paint);
                                graffitiBox.getVectorUtil().setCurrentPath(null);
                                graffitiBox.invalidateThrottled();
                                return;
                            }
                        }
                        // Only a stroke that ran to its end adds its full point count here.
                        serialNumber = serialNumber + totalPlays;
                    } finally {
                        // 将整条线绘制到缓存画板中
                        synchronized (graffitiBox.vectorUtil) {
                            // Runs however the point loop ended, whether normally, by the
                            // interrupt return or by an exception. Locks are taken as vectorUtil
                            // then stroke, and the draw is skipped when the cache canvas is null.
                            if (p != null && graffitiBox.getVectorUtil().getCacheCanvas() != null) {
                                synchronized (p) {
                                    paint.setColor(paintColor);
                                    // Path re-creation is switched on before these full draws, as
                                    // seekPlay and seekToPlayRecord also do before full draws.
                                    p.getPathItf().setReCreatePathEnable(true);
                                    p.draw(graffitiBox.getVectorUtil().getCachePicture().getCanvas(), graffitiBox.getShowMode());
                                    p.draw(graffitiBox.getVectorUtil().getCacheCanvas(), graffitiBox.getShowMode());
                                    graffitiBox.getVectorUtil().setCurrentPath(null);
                                    graffitiBox.invalidateThrottled();
                                }
                            }
                        }
                    }
                } else if (pathObj instanceof PhotoBeen) {
                    PhotoBeen p = (PhotoBeen) pathObj;
                    // Photos and text boxes go onto the caller's canvas, not the vectorUtil caches
                    // used for strokes, and each advances the count by one.
                    PathUtil.drawPhoto(canvas, p, graffitiBox.getConfig());
                    serialNumber++;
                    if (onNotePlayStatusListener != null) {
                        onNotePlayStatusListener.onProgress(serialNumber);
                    }
                    try {
                        // An interrupt here stops the element loop and leaves later elements
                        // undrawn; the outer finally still reports onStop("").
                        Thread.currentThread().sleep(15);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        break;
                    }
                    graffitiBox.invalidateThrottled();
                } else if (pathObj instanceof TextBox) {
                    TextBox p = (TextBox) pathObj;
                    p.draw(canvas);
                    serialNumber++;
                    if (onNotePlayStatusListener != null) {
                        onNotePlayStatusListener.onProgress(serialNumber);
                    }
                    try {
                        Thread.currentThread().sleep(15);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        break;
                    }
                    graffitiBox.invalidateThrottled();
                }
            }
        } finally {
            // onStop("") is sent whenever a listener is set, whether playback ended, was
            // interrupted or threw.
            if (onNotePlayStatusListener != null) {
                onNotePlayStatusListener.onStop("");
            }
        }
    }

    /**
     * 根据 滑动刻度重绘画板
     *
     * @param no          播放坐标点的编号
     * @param multyPath   播放的图层
     * @param graffitiBox 画板控件
     */
    public static void seekPlay(int no, List<Object> multyPath, GraffitiView graffitiBox) {
        //新建一个 画布对象
        Bitmap bit = Bitmap.createBitmap(GraffitiView.canvasWidth, GraffitiView.canvasHeight, Bitmap.Config.ARGB_8888);   //创建一个这么大的空白位图
        // The cache is rebuilt from scratch: a fresh canvasWidth × canvasHeight bitmap gets the
        // page picture and then every element up to position no. The result is then swapped in as
        // the view's cache bitmap and canvas.
        Canvas keepCanvas = new Canvas(bit);
        //缓存 用户绘制在页面上到图片
        if (graffitiBox.vectorUtil.getPage() != null) {
            keepCanvas.drawPicture(graffitiBox.vectorUtil.getPage());
        }

        //记录总长度
        int serialNumber = 0;
        // Counting follows play for strokes and photos, but here text boxes are always drawn and
        // add nothing to serialNumber.
        for (int j = 0; j < multyPath.size(); j++) {
            Object pathObj = multyPath.get(j);
            if (pathObj instanceof ActionPath) {
                ActionPath p = (ActionPath) pathObj;
                if (no <= p.getDrawPoints().size() + serialNumber) {
                    // showCount = serial + size − no + 1, so ou = size − showCount = no − serial −
                    // 1, the zero-based index of point no within this stroke. Example:
                    // serialNumber 100, 50 points and no 120 give showCount 31 and ou 19, the 20th
                    // point. Only ou > 0 draws, so when no is this stroke's first point nothing of
                    // the stroke is drawn.
                    int showCount = serialNumber + p.getDrawPoints().size() - no + 1;
                    int ou = p.getDrawPoints().size() - showCount;
                    if (ou < p.getDrawPoints().size() && ou > 0) {
                        p.drawPoint(keepCanvas, p.getDrawPoints().get(ou));
                    }
                    break;
                } else {
                    // Strokes that lie wholly before no are drawn in full, with path re-creation
                    // enabled.
                    p.getPathItf().setReCreatePathEnable(true);
                    p.draw(keepCanvas, graffitiBox.getShowMode());
                    serialNumber = serialNumber + p.getDrawPoints().size();
                }
            } else if (pathObj instanceof PhotoBeen) {
                // A photo is drawn whether or not no falls on it; when no ≤ serialNumber + 1 the
                // walk stops after it, so nothing later is drawn.
                if (no <= serialNumber + 1) {
                    PhotoBeen pb = (PhotoBeen) pathObj;
                    drawPhoto(keepCanvas, pb, graffitiBox.getConfig());
                    break;
                } else {
                    serialNumber++;
                    PhotoBeen pb = (PhotoBeen) pathObj;
                    drawPhoto(keepCanvas, pb, graffitiBox.getConfig());
                }
            } else if (pathObj instanceof TextBox) {
                TextBox pb = (TextBox) pathObj;
                pb.draw(keepCanvas);
            }
        }
        // The current path is cleared before the new bitmap and canvas replace the view's cache,
        // and then a redraw is requested.
        graffitiBox.getVectorUtil().setCurrentPath(null);
        graffitiBox.getVectorUtil().setCacheBitmap(bit);
        graffitiBox.getVectorUtil().setCacheCanvas(keepCanvas);
        graffitiBox.invalidateThrottled();
    }

    /**
     * 音画同步 播放
     *
     * @param multyPath    播放的图层
     * @param canvas       需要修改的画板
     * @param graffitiView 画板
     * @param no           需要播放的index
     */
    public static void playRecord(List<Object> multyPath, Canvas canvas, GraffitiView graffitiView, int no) {
        // Starts at list index no, not a point number. Only strokes with a non-zero begin time are
        // animated; other strokes, photos and text boxes are passed over without drawing.
        for (int i = no; i < multyPath.size(); i++) {
            Object pathObj = multyPath.get(i);
            if (pathObj instanceof ActionPath) {
                ActionPath p = (ActionPath) pathObj;

                if (p.getNativePathData().getBegin() != 0) {
                    //等待到达该线条的开始时间
                    while (p.getNativePathData().getBegin() > GraffitiView.lastEraseTime) {

                        try {
                            Thread.currentThread().sleep(1);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            return;
                        }

                        // lastEraseTime is the shared playback clock. The clock dropping to 0, the
                        // presenter's player no longer playing, or an interrupt each end the
                        // replay at once.
                        if (GraffitiView.lastEraseTime != 0) {
                        } else {
                            return;
                        }
                        if (!graffitiView.getParentLayout().getParentLayout().getActivity().getPresenter().player.isPlaying()) {
                            return;
                        }
                    }

                    int totalPlays = p.getDrawPoints().size();
                    //播放单条线的时间
                    long duration = p.getNativePathData().getDuration();
                    //播放单个点子的间隔时间
                    double removeTime = (double) duration / totalPlays;
                    // Point u is due at begin + u × duration / totalPlays. With duration 2000 and
                    // 100 points, each point waits 20 units of clock, so point 50 appears once the
                    // clock reaches begin + 1000. The body never runs for a stroke with no points.
                    for (int u = 0; u < totalPlays; u++) {
                        //需要播放的时间
                        while (removeTime * u + p.getNativePathData().getBegin() > GraffitiView.lastEraseTime) {
                            try {
                                Thread.currentThread().sleep(1);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                                return;
                            }

                            if (GraffitiView.lastEraseTime != 0) {
                            } else {
                                return;
                            }
                            if (!graffitiView.getParentLayout().getParentLayout().getActivity().getPresenter().player.isPlaying()) {
                                return;
                            }
                        }
                        Point operator = p.getDrawPoints().get(u);
                        // Every isN point is skipped here regardless of colour, unlike play and
                        // saveVideo, which skip it only when it is also transparent.
                        if (operator.isN) {
                            continue;
                        }
                        p.drawPoint(null, operator);
                        // No overlay slot for an ActionPath (see play); the stroke is drawn onto
                        // the canvas once complete.
                        graffitiView.invalidateThrottled();
                    }
                    // After its last point, the whole stroke is drawn onto the canvas with mode 0.
                    p.draw(canvas, 0);
                }
                //画线
            }
        }
        graffitiView.getVectorUtil().setCurrentPath(null);

        while ((GraffitiView.lastEraseTime != 0) || graffitiView.isEditEnabled()) {
            //等待播放时间归零且退出编辑状态
            try {
                Thread.currentThread().sleep(5);
            } catch (InterruptedException e) {
                e.printStackTrace();
                return;
            }
        }
        // Reached only after a normal finish; the early returns above leave drawThread and the
        // pending tasks as they are.
        graffitiView.drawThread = null;
        graffitiView.refreshPendingTasks();
    }


    /**
     * 找到当前播放到位置
     */
    public static int seekToPlayRecord(List<Object> multyPath, Canvas canvas, GraffitiView graffitiView) {
        // position ends as the list index of the first recorded stroke the clock has not passed
        // yet, or 0 when there is none; this is an index of the same form as playRecord's no.
        int position = -1;
        for (int i = 0; i < multyPath.size(); i++) {
            Object pathObj = multyPath.get(i);
            if (pathObj instanceof ActionPath) {
                ActionPath p = (ActionPath) pathObj;
                if (p.getNativePathData().getBegin() != 0) {
                    p.getPathItf().setReCreatePathEnable(true);
                    // Recorded strokes whose begin lies before the clock draw in normal mode and
                    // later ones in SHOW_MODE_RECORD. Strokes without a recording (begin 0) always
                    // draw in normal mode, and photos and text boxes are always drawn.
                    if (p.getNativePathData().getBegin() < GraffitiView.lastEraseTime) {
                        p.draw(canvas, SHOW_MODE_EXCEPT_NONE);
                    } else {
                        if (position == -1) {
                            position = i;
                        }
                        p.draw(canvas, SHOW_MODE_RECORD);
                    }
                } else {
                    p.draw(canvas, SHOW_MODE_EXCEPT_NONE);
                }
                //画线
            } else if (pathObj instanceof PhotoBeen) {
                PhotoBeen pb = (PhotoBeen) pathObj;
                drawPhoto(canvas, pb, graffitiView.getConfig());
            } else if (pathObj instanceof TextBox) {
                TextBox pb = (TextBox) pathObj;
                pb.draw(canvas);
            }
        }
        if (position == -1) {
            position = 0;
        }
        return position;
    }

    public static void clear(CachePicture mCachePicture) {
        if (mCachePicture != null) {
            mCachePicture.clear();
        }
    }

    public static void clear(Canvas mCanvas) {

        // The CLEAR transfer mode sets every pixel inside the canvas clip to fully transparent; a
        // null canvas is ignored.
        if (mCanvas != null) {
            Paint paint = new Paint();
            PorterDuffXfermode porterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
            paint.setXfermode(porterDuffXfermode);
            mCanvas.drawPaint(paint);
        }
    }

    /**
     * 绘制套索路径到画板中
     */
    public static void drawLassoPath(Canvas canvas, Path mPath) {

        // Produces a 5-pixel green dashed outline with round caps, using dashes of 10 on and 10
        // off starting at phase 0.
        Paint paint = new Paint();
        paint.setAntiAlias(true); //设置画笔的锯齿效果
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.GREEN);
        paint.setStrokeWidth(5);
        //虚线的间隔
        PathEffect mEffects = new DashPathEffect(new float[]{10, 10}, 0);
        paint.setPathEffect(mEffects);
        //画蚂蚁线
        canvas.drawPath(mPath, paint);
    }

    /**
     * 套索路径
     */
    public static boolean lassoPath(List<Object> multyPath, Path mPath, LassoConfig config, GraffitiView graffitiBox) {
        // Sets each element's lasso flag from whether it overlaps the lasso shape, only for the
        // element kinds enabled in config, and returns true if any element was selected.
        boolean isSelect = false;
        //获取手指的路径
        RectF mBounds = new RectF();
        // The lasso region is the path's filled area, clipped to its integer-truncated bounds; it
        // is built once and reused for every element.
        mPath.computeBounds(mBounds, true);
        Region mShapeRegion = new Region();
        mShapeRegion.setPath(mPath, new Region((int) mBounds.left, (int) mBounds.top, (int) mBounds.right, (int) mBounds.bottom));
        for (Object pathObj : multyPath) {
            if (pathObj instanceof ActionPath && config.isGraffiti) {
                ActionPath p = (ActionPath) pathObj;
                // The flag is reset first, so a stroke outside this lasso loses any earlier
                // selection; a stroke with no draw path stays unselected.
                p.setLasso(false);
                RectF pathBounds = new RectF();
                Path path = p.getPathItf().getDrawPath();
                if (path == null) {
                    continue;
                }
                path.computeBounds(pathBounds, true);
                Region pathRegion = new Region();
                pathRegion.setPath(path, new Region((int) pathBounds.left, (int) pathBounds.top, (int) pathBounds.right, (int) pathBounds.bottom));

                //判断线是否在套索路径里面
                RectF rect3 = new RectF(mBounds);
                //有相交的部分
                if (rect3.contains(pathBounds) || rect3.intersect(pathBounds)) {
                    // When RectF.intersect returns true it shrinks rect3 to the overlap, which is
                    // why it works on a copy of mBounds. A stroke whose filled region is empty,
                    // such as an open straight line with no area, is selected only if its bounds
                    // lie wholly inside the lasso bounds. Any other stroke's region must overlap
                    // the lasso region.
                    if (pathRegion.isEmpty() && rect3.contains(pathBounds)) {
                        p.setLasso(true);
                    } else {
                        Region shapeRegion = new Region(mShapeRegion);
                        // op replaces pathRegion with its overlap with the lasso region, and an
                        // empty overlap leaves the stroke unselected.
                        pathRegion.op(shapeRegion, Region.Op.INTERSECT);
                        if (pathRegion.isEmpty()) {
                            continue;
                        }
                        p.setLasso(true);
                    }
                    isSelect = true;
                } else {
                    continue;
                }

            } else if (pathObj instanceof PhotoBeen && config.isPicture) {
                PhotoBeen p = (PhotoBeen) pathObj;
                p.setLasso(false);
                // PDF photos are never lasso selected.
                if (p.isPdf) {
                    continue;
                }

                Region pathRegion = new Region();
                //用来判断不规则区域
                RectF pathBounds = new RectF();
                // The photo's area is its rotated rectangle in view coordinates, built with the
                // same transform that drawPhoto uses.
                Path path = calculatePhotoLocation(p, graffitiBox);
                path.computeBounds(pathBounds, true);
                pathRegion.setPath(path, new Region((int) pathBounds.left, (int) pathBounds.top, (int) pathBounds.right, (int) pathBounds.bottom));

                // quickReject is true when the lasso region cannot meet the photo's bounding
                // rectangle, a cheap exit before the exact region test; op returns whether the
                // intersection is non-empty.
                if (mShapeRegion.quickReject(new Rect((int) pathBounds.left, (int) pathBounds.top, (int) pathBounds.right, (int) pathBounds.bottom))) {
                    continue;
                } else {
                    boolean op = pathRegion.op(mShapeRegion, Region.Op.INTERSECT);
                    if (!op) {//如果区域不相交
                        continue;
                    }
                    p.setLasso(true);
                    isSelect = true;
                }
            } else if (pathObj instanceof TextBox
                    && config.isText
            ) {
                TextBox p = (TextBox) pathObj;
                // Text bounds are mapped to view space as value × mScale + distance and then
                // tested as an axis-aligned rectangle.
                RectF pathBounds = new RectF(p.textBeen.getLeft() * graffitiBox.getConfig().mScale + graffitiBox.getConfig().mDistanceX, p.textBeen.getTop() * graffitiBox.getConfig().mScale + graffitiBox.getConfig().mDistanceY, p.textBeen.getRight() * graffitiBox.getConfig().mScale + graffitiBox.getConfig().mDistanceX, p.textBeen.getBottom() * graffitiBox.getConfig().mScale + graffitiBox.getConfig().mDistanceY);
                Region pathRegion = new Region(new Rect((int) pathBounds.left, (int) pathBounds.top, (int) pathBounds.right, (int) pathBounds.bottom));
                boolean op = pathRegion.op(mShapeRegion, Region.Op.INTERSECT);
                if (!op) {//如果区域不相交
                    continue;
                }
                p.setLasso(true);
                isSelect = true;
            }
        }
        return isSelect;
    }

    /**
     * 试算照片位置
     */
    public static Path calculatePhotoLocation(PhotoBeen p, GraffitiView graffitiBox) {
        // Builds the photo outline as a rectangle from 0,0 to w×h and applies drawPhoto's matrix.
        // It uses getW/getH instead of the decoded bitmap size, so no bitmap has to be loaded.
        Path path;
        Matrix m = new Matrix();
        RectF pathBounds = new RectF();
        path = new Path();
        path.addRect(pathBounds = new RectF(0, 0, p.getW(), p.getH()), Path.Direction.CCW);
        m.setScale(p.scaleW * graffitiBox.getConfig().mScale, p.scaleH * graffitiBox.getConfig().mScale);
        m.postRotate(p.rotate, p.getW() * p.scaleW * graffitiBox.getConfig().mScale / 2, p.getH() * p.scaleH * graffitiBox.getConfig().mScale / 2);
        m.postTranslate(p.centerX * graffitiBox.getConfig().mScale + graffitiBox.getConfig().mDistanceX - p.getW() * p.scaleW * graffitiBox.getConfig().mScale / 2, p.centerY * graffitiBox.getConfig().mScale - p.getH() * p.scaleH * graffitiBox.getConfig().mScale / 2 + graffitiBox.getConfig().mDistanceY);
        //线条转化数据
        path.transform(m);
        return path;
    }

    /**
     * 生成套索 照片 路径画板的图像
     *
     * @param lassoCanvas 套索画板
     * @param pathCanvas  路径画板
     * @param multyPath   总路径
     */
    public static void splitLassoBitmap(Canvas lassoCanvas, CachePicture pathCanvas, List<Object>
            multyPath, GraffitiView graffitiBox) {
        //清屏
        clear(lassoCanvas);
        // Both targets are wiped, then each element goes to exactly one of them by its lasso flag;
        // hidden photos and text boxes being edited are drawn on neither.
        clear(pathCanvas);
        for (Object pathObj : multyPath) {
            if (pathObj instanceof ActionPath) {
                ActionPath p = (ActionPath) pathObj;
                //在套索画板中重绘 是否是套索
                p.draw(p.isLasso() ? lassoCanvas : pathCanvas.getCanvas(), graffitiBox.getShowMode());
                //画线
            } else if (pathObj instanceof PhotoBeen) {
                PhotoBeen p = (PhotoBeen) pathObj;
                if (p.isShow) {
                    drawPhoto(p.isLasso() ? lassoCanvas : pathCanvas.getCanvas(), p, graffitiBox.getConfig());
                }
            } else if (pathObj instanceof TextBox) {
                TextBox p = (TextBox) pathObj;
                if (!p.isEdit()) {
                    p.draw(p.isLasso ? lassoCanvas : pathCanvas.getCanvas());
                }
            }
        }
    }

    public static List<Object> copyElements(List<Object> copyElements) {
        List<Object> saveElements = new ArrayList<>();
        // Shallow copy in the same order: walking from the end and inserting at 0 keeps the order,
        // and the elements themselves are shared with the source list. The size check skips any
        // index past the end, should the source list shrink while copying.
        for (int i = copyElements.size() - 1; i >= 0; i--) {
            if (i >= copyElements.size()) {
                continue;
            }
            saveElements.add(0, copyElements.get(i));
        }
        return saveElements;
    }

    public static void refreshRecordInfo(List<Object> multyPath, List<RecordBeen> recordList) {
        long total = System.currentTimeMillis();
        String recordids = "";
        // Ids 3 and 7 join as "#3#7#", so a lookup of "#7#" cannot match id 17; an empty list
        // gives an empty string, which matches no id.
        for (int recordL = 0; recordL < recordList.size(); recordL++) {
            if (recordL == recordList.size() - 1) {
                recordids = recordids + "#" + recordList.get(recordL).getId() + "#";
            } else {
                recordids = recordids + "#" + recordList.get(recordL).getId();
            }
        }
        for (Object pathObj : multyPath) {
            if (pathObj instanceof ActionPath) {
                ActionPath p = (ActionPath) pathObj;
                // A stroke tied to a recording (non-zero begin) whose record id is not in the list
                // loses its timing: begin and duration become 0 and recordId −1. playRecord then
                // no longer animates it, and seekToPlayRecord draws it in normal mode.
                if (recordids.indexOf("#" + p.getNativePathData().getRecordId() + "#") == -1 && p.getNativePathData().getBegin() != 0) {
                    p.getNativePathData().setBegin(0);
                    p.getNativePathData().setDuration(0);
                    p.getNativePathData().setRecordId(-1);
                }
            }
        }
    }


    //加载背景图片并绘制到画板
    public static Bitmap margetPageAndContent(Context context, Bitmap imgBitmap, int backColor, int backbookImgId) {

        // The page image is decoded at native size and stretched to the content size; the result
        // is a new bitmap with the content's dimensions.
        Bitmap imgPage = getPageBm(context, imgBitmap.getWidth(), imgBitmap.getHeight(), backbookImgId);

        Bitmap resultBitmap = Bitmap.createBitmap(imgBitmap.getWidth(), imgBitmap.getHeight(), Bitmap.Config.ARGB_8888);//通过原图片大小创建一个新的图片
        Canvas canvas = new Canvas(resultBitmap);//创建新图片画板
        Matrix matrix = new Matrix();//矩阵对象
        // The scale factors are content size over page size per axis; for example, 1080×1920
        // content over a 540×960 page gives 2 × 2.
        matrix.setScale((float) imgBitmap.getWidth() / imgPage.getWidth(), (float) imgBitmap.getHeight() / imgPage.getHeight());//矩阵缩放处理
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // Layers from the bottom: solid backColor, the stretched page, then the content at the
        // origin.
        canvas.drawColor(backColor);
        canvas.drawBitmap(imgPage, matrix, paint);//按照矩阵将页面背景图画到新建画板
        canvas.drawBitmap(imgBitmap, 0, 0, paint);//将内容图片画到新建画板
        return resultBitmap;
    }

    /**
     * 重新加载 背景图片
     */

    public static Bitmap getPageBm(Context context, float width, float height, int resId) {
        BitmapFactory.Options optionsOrg = new BitmapFactory.Options();
        BitmapFactory.Options options = new BitmapFactory.Options();

        // inScaled false turns off density scaling and inSampleSize 1 keeps every pixel, so the
        // bitmap has the resource's own pixel size; the width and height arguments do not affect
        // decoding.
        options.inSampleSize = 1;
        options.inScaled = false;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(context.getResources(), resId, options);
    }

    /**
     * 计算bitmap缩放的大小
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, float reqWidth, float reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        // Expects outWidth and outHeight already filled, as after a bounds-only decode. Returns 1
        // when the image fits; otherwise it doubles the factor until half the size divided by it
        // fits, then doubles once more. Example: 4000×3000 against 1000×1000 halves to 2000×1500,
        // factor 2 gives 1000×750, which fits, so 4 is returned and the decode is 1000×750. The
        // result is always a power of two.
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            while (halfHeight / inSampleSize > reqHeight || halfWidth / inSampleSize > reqWidth) {
                inSampleSize *= 2;
            }
            return inSampleSize * 2;
        }
        return inSampleSize;
    }

}
