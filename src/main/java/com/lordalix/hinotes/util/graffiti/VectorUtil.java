/*
 * Tracks two-finger pinch and pan gestures on the drawing view, and holds shared drawing state:
 * the cache and record bitmaps and canvases, the current, predicted and play paths, the lasso path
 * and the current page. The first multi-pointer move snapshots the finger distance, the midpoint
 * and the page rectangle. Later moves scale and shift the view's page rectangle from that snapshot
 * and show a menu that reports the scale and can lock the view position. touchUp copies the
 * rectangle's scale and offsets back into the view config and marks every path and text box for
 * rebuilding before refreshing the cache. Every accessor is synchronized on the instance.
 */
package com.lordalix.hinotes.util.graffiti;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Picture;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.MotionEvent;
import android.view.PixelCopy;
import android.view.View;

import com.lordalix.hinotes.MyApplication;
import com.lordalix.hinotes.R;
import com.lordalix.hinotes.been.NoteLocation;
import com.lordalix.hinotes.dialog.LockScaleMenu;
import com.lordalix.hinotes.util.LogUtil;
import com.lordalix.hinotes.util.cache.SPKey;
import com.lordalix.hinotes.util.cache.SPUtil;
import com.lordalix.hinotes.widget.CachePicture;
import com.lordalix.hinotes.widget.GraffitiView;
import com.lordalix.hinotes.widget.Page;
import com.lordalix.hinotes.widget.PageRect;
import com.lordalix.hinotes.widget.path.ActionPath;
import com.lordalix.hinotes.widget.path.Point;

public class VectorUtil {
    /**
     * Starts true and blocks scaling until an early part of the gesture moves far enough; more
     * than two pointers set it back to true.
     */
    private boolean isMistake = true;
    private long clickTime;
    /**
     * A value of -1 means no gesture snapshot has been taken yet; clear() restores it.
     */
    private float nativeDistance = -1;//双指按下时的初始距离
    private float oldScale;
    /**
     * Scale applied to the snapshot rectangle during the current gesture. While scaling is turned
     * off in preferences it keeps its old value, so the rectangle only pans.
     */
    private float canvasScan;
    private Point centerPoint;
    private float oldDistanceX, oldDistanceY;
    private PageRect nativePageRect;
    private float distanceX;
    private float distanceY;
    /**
     * Pan scale of the page rectangle at gesture start, used to keep the combined scale between 1
     * and 4.
     */
    private float nativeCurrentPageScan;
    private LassoUtil mLassoUtil;
    private GraffitiView mGraffitiView;
    private Picture nativePicture;
    /**
     * Screen copy filled asynchronously by getNativePicture, only when the pixel copy succeeds.
     */
    private Bitmap mNativeBitmap;
    private boolean enable = false;
    private Bitmap mCacheBitmap;
    private Canvas mCaCheCanvas, mRecordCanvas;
    private Bitmap mRecordBitmap;
    private CachePicture mCachePicture;
    private float nativeScale;
    private ActionPath mCurrentDrawPath;
    private Path lassoPath;
    private boolean isFinishDrawCurrentPath = true;
    private ActionPath playPath;
    private LockScaleMenu mLockScaleMenu;
    private ActionPath predictPath;
    /**
     * Extra factor on the rectangle size, set to 1 whenever a gesture snapshot is taken.
     */
    private float pageScale;
    private Page mPage;
    /**
     * Saved view position shared by all instances. It is set when the scale menu locks or when
     * scaling is disabled, and cleared when the menu unlocks.
     */
    public static NoteLocation NOTE_LOCATION;

    public synchronized Page getPage() {
        return mPage;
    }

    public synchronized void setPage(Page page) {
        mPage = page;
    }

    public synchronized ActionPath getPredictPath() {
        return predictPath;
    }

    public synchronized void setPredictPath(ActionPath predictPath) {
        this.predictPath = predictPath;
    }

    public VectorUtil(GraffitiView graffitiView) {
        this.mGraffitiView = graffitiView;
        this.oldScale = mGraffitiView.getConfig().mScale;
        this.canvasScan = 1.0f;
    }

    private Thread thread;

    public synchronized void touchDown(MotionEvent event) {
    }

    public synchronized void touchMove(MotionEvent event) {
        // Single-pointer moves are ignored here.
        if (event.getPointerCount() <= 1) {
            return;
        }

        // The first multi-pointer move only records the baseline; nothing is scaled until a
        // following move.
        if (nativeDistance == -1) {
            clickTime = System.currentTimeMillis();
            nativeDistance = (float) Math.sqrt(Math.pow(Math.abs(event.getX(0) - event.getX(1)), 2) + Math.pow(Math.abs(event.getY(0) - event.getY(1)), 2));
            nativeCurrentPageScan = mGraffitiView.getPageRect().getPanScale();
            centerPoint = new Point((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
            oldScale = mGraffitiView.getConfig().mScale;
            oldDistanceX = mGraffitiView.getConfig().mDistanceX;
            oldDistanceY = mGraffitiView.getConfig().mDistanceY;
            nativeScale = mGraffitiView.getConfig().mScale;
            nativePageRect = new PageRect(mGraffitiView.getPageRect());
            pageScale = 1;
        } else {
            if (thread != null) {
                thread.interrupt();
                thread = null;
            }
            float currentDistance = (float) Math.sqrt(Math.pow(Math.abs(event.getX(0) - event.getX(1)), 2) + Math.pow(Math.abs(event.getY(0) - event.getY(1)), 2));
            // The change in finger distance is amplified by 1.5 before it becomes a ratio. For
            // example, a start distance of 200 and a current distance of 300 give 1.5*100+200 =
            // 350, so scan is 1.75.
            float scan = 1.5f * (currentDistance - nativeDistance) + nativeDistance;
            scan = scan / nativeDistance;
            Point currentPoint = new Point((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
            float disX = currentPoint.x - centerPoint.x;
            float disY = currentPoint.y - centerPoint.y;
            /**
             * 如果点击事件超过阈值就继续进行放大缩小
             */
            if (System.currentTimeMillis() - clickTime < 400) {
                // Within the first 400 ms, a scale outside 0.8 to 1.2 or a midpoint shift over 250
                // px unlocks the gesture. After that window the flag stays as it was.
                if (scan > 1.2 || scan < 0.8) {
                    isMistake = false;
                }
                if (Math.abs(disX) > 250 || Math.abs(disY) > 250) {
                    isMistake = false;
                }
            }


            // A third finger blocks the gesture again even after it was unlocked, and the return
            // below skips all changes.
            if (event.getPointerCount() > 2) {
                isMistake = true;
            }
            if (isMistake) return;

            distanceX = disX;
            distanceY = disY;
            // Clamps scan so the page's pan scale times scan stays between 1 and 4. For example,
            // starting at pan scale 2, a scan of 3 is cut to 2 and a scan of 0.3 is raised to 0.5.
            if (nativeCurrentPageScan * scan >= 4) {
                scan = (float) 4 / nativeCurrentPageScan;
            }
            if (nativeCurrentPageScan * scan <= 1) {
                scan = (float) 1 / nativeCurrentPageScan;
            }

            // With scaling disabled in preferences, the previous canvasScan is kept, so the
            // rectangle only follows the pan.
            canvasScan = SPUtil.getBoolean(SPKey.SCALE_ENABLE,true)?scan:canvasScan;

            // The rectangle is scaled about the starting midpoint so that point stays fixed, then
            // shifted by the midpoint's movement. For example, a midpoint at x 500, a snapshot
            // left of 100 and a canvasScan of 2 give left = 500 - 400*2 = -300 before the pan is
            // added.
            mGraffitiView.getPageRect().left = (int) ((centerPoint.x) - ((centerPoint.x - nativePageRect.left) * canvasScan) * pageScale);
            mGraffitiView.getPageRect().top = (int) ((centerPoint.y) - ((centerPoint.y - nativePageRect.top) * canvasScan * pageScale));
            mGraffitiView.getPageRect().right = (int) (mGraffitiView.getPageRect().left + (nativePageRect.width() * canvasScan * pageScale));
            mGraffitiView.getPageRect().bottom = (int) (mGraffitiView.getPageRect().top + (nativePageRect.height() * canvasScan * pageScale));

            mGraffitiView.getPageRect().left += distanceX;
            mGraffitiView.getPageRect().right += distanceX;

            mGraffitiView.getPageRect().top += distanceY;
            mGraffitiView.getPageRect().bottom += distanceY;
            // The lock menu is built once. Locking saves the current config and rectangle into
            // NOTE_LOCATION, and unlocking clears it.
            if (mLockScaleMenu == null) {
                mLockScaleMenu = new LockScaleMenu(mGraffitiView.getActivity());
                mLockScaleMenu.setOnLockListener(new LockScaleMenu.OnLockListener() {
                    @Override
                    public void onLock(boolean isLock) {
                        if (isLock) {

                            NOTE_LOCATION = new NoteLocation(
                                    mGraffitiView.getConfig().mScale,
                                    mGraffitiView.getConfig().mWidthScale,
                                    mGraffitiView.getConfig().mHeightScale,
                                    mGraffitiView.getConfig().mDistanceX,
                                    mGraffitiView.getConfig().mDistanceY,
                                    mGraffitiView.getPageRect().newInstance()
                            );
                        } else {
                            NOTE_LOCATION = null;
                        }

                    }
                });
            }
            if (!mLockScaleMenu.isShowing()) {
                View lockView;
                // The menu anchors to a different layout on pads than on other devices.
                if (MyApplication.isPad()) {
                    lockView = mGraffitiView.getActivity().getWindow().getDecorView().getRootView().findViewById(android.R.id.content).findViewById(R.id.handler_layout);
                } else {
                    lockView = mGraffitiView.getActivity().getWindow().getDecorView().getRootView().findViewById(android.R.id.content).findViewById(R.id.action_layout);
                }
                mLockScaleMenu.show(lockView);
            }
            // The menu shows the live pan scale on each move, and the surface is redrawn
            // afterwards.
            mLockScaleMenu.setScale(mGraffitiView.getPageRect().getPanScale());
            mGraffitiView.invalidSurFace();
        }
    }

    public synchronized void touchUp(MotionEvent event) {
        // A final pan scale above 0.95 and at most 1 clears the page and rebuilds it through
        // initPage.
        if ((mGraffitiView.getPageRect().getPanScale() > 0.95 && mGraffitiView.getPageRect().getPanScale() <= 1)) {
            mGraffitiView.setPage(null);
            mGraffitiView.initPage();
        }
        // The config takes its scale and offsets from the rectangle, so later view-to-page
        // conversions, such as those in TextGraffitiUtil, use the new view.
        mGraffitiView.getConfig().mScale = mGraffitiView.getPageRect().getScale();
        mGraffitiView.getConfig().mWidthScale = mGraffitiView.getPageRect().getWidthScale();
        mGraffitiView.getConfig().mHeightScale = mGraffitiView.getPageRect().getHeightScale();
        mGraffitiView.getConfig().mDistanceX = mGraffitiView.getPageRect().left;
        mGraffitiView.getConfig().mDistanceY = mGraffitiView.getPageRect().top;

        // Every path is told to rebuild and every text box to refresh at the new scale before the
        // cache bitmap is redrawn.
        for (Object element : mGraffitiView.getElements()) {
            if (element instanceof ActionPath) {
                ((ActionPath) element).getPathItf().setReCreatePathEnable(true);
            } else if (element instanceof TextBox) {
                ((TextBox) element).setRefresh(true);
            }
        }
        mGraffitiView.reFreshCacheBitmap();
        // With scaling disabled, the position is saved on every release, as if the menu were
        // locked.
        if (!SPUtil.getBoolean(SPKey.SCALE_ENABLE,true)) {
            NOTE_LOCATION = new NoteLocation(
                    mGraffitiView.getConfig().mScale,
                    mGraffitiView.getConfig().mWidthScale,
                    mGraffitiView.getConfig().mHeightScale,
                    mGraffitiView.getConfig().mDistanceX,
                    mGraffitiView.getConfig().mDistanceY,
                    mGraffitiView.getPageRect().newInstance()
            );
        }
    }


    public synchronized float getCanvasScan() {
        return canvasScan;
    }

    public synchronized void setCanvasScan(float canvasScan) {
        this.canvasScan = canvasScan;
    }

    /**
     * Returns a new empty point instead of null when no gesture midpoint has been recorded.
     */
    public synchronized Point getCenterPoint() {
        if (centerPoint == null) {
            return new Point();
        }
        return centerPoint;
    }

    public synchronized void setCenterPoint(Point centerPoint) {
        this.centerPoint = centerPoint;
    }

    public synchronized float getDistanceX() {
        return distanceX;
    }

    public synchronized float getDistanceY() {
        return distanceY;
    }

    /**
     * On the first call after a reset, wraps the cache picture and requests an asynchronous copy
     * of the view's pixels on a new handler thread. The result is stored in mNativeBitmap only on
     * success, and the thread quits either way. Below API level N no copy is requested, so the
     * bitmap stays null. Later calls return the same picture until clear() drops it.
     */
    public synchronized Picture getNativePicture(CachePicture cachePicture) {
        if (nativePicture == null) {
            nativePicture = new Picture(cachePicture);
            HandlerThread handlerThread = new HandlerThread("GraffitiView");
            handlerThread.start();
            Bitmap bitmap = Bitmap.createBitmap(mGraffitiView.getWidth(), mGraffitiView.getHeight(), Bitmap.Config.ARGB_8888);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                PixelCopy.request((mGraffitiView), bitmap, new PixelCopy.OnPixelCopyFinishedListener() {
                    @Override
                    public void onPixelCopyFinished(int cp) {
                        if (PixelCopy.SUCCESS == cp) {
                            mNativeBitmap = bitmap;
                        }
                        handlerThread.quitSafely();
                    }
                }, new Handler(handlerThread.getLooper()));
            }
        }
        return nativePicture;
    }

    public synchronized boolean isEnable() {
        return enable;
    }

    /**
     * Turning on resets the gesture snapshot and the cached picture first; turning off keeps them.
     */
    public synchronized void setEnable(boolean enable) {
        if (enable)
            clear();
        this.enable = enable;
    }

    /**
     * Restores the start-of-gesture state. nativeDistance at -1 makes the next multi-pointer move
     * take a new snapshot, and isMistake at true blocks scaling until the gesture qualifies again.
     */
    private synchronized void clear() {
        this.oldScale = mGraffitiView.getConfig().mScale;
        this.canvasScan = 1.0f;
        isMistake = true;
        nativeDistance = -1;
        nativeScale = 0;
        centerPoint = null;
        oldDistanceX = 0;
        oldDistanceY = 0;
        nativePageRect = null;
        pageScale = 0;
        distanceX = 0;
        distanceY = 0;
        nativeCurrentPageScan = 0;
        nativePicture = null;
        if (mNativeBitmap != null) {
            mNativeBitmap = null;
        }

    }

    public synchronized boolean isMistake() {
        return isMistake;
    }

    public synchronized void setMistake(boolean mistake) {
        isMistake = mistake;
    }

    public synchronized Bitmap getNativeBitmap() {
        return mNativeBitmap;
    }

    public synchronized void setNativeBitmap(Bitmap nativeBitmap) {
        mNativeBitmap = nativeBitmap;
    }

    public synchronized Bitmap getCacheBitmap() {
        return mCacheBitmap;
    }

    public synchronized void setCacheBitmap(Bitmap cacheBitmap) {
        LogUtil.e("setCacheBitmap", (cacheBitmap == null) + "");
        mCacheBitmap = cacheBitmap;
    }

    public synchronized Canvas getCaCheCanvas() {
        return mCaCheCanvas;
    }

    public synchronized void setCaCheCanvas(Canvas caCheCanvas) {
        mCaCheCanvas = caCheCanvas;
    }

    public synchronized Canvas getRecordCanvas() {
        return mRecordCanvas;
    }

    public synchronized void setRecordCanvas(Canvas recordCanvas) {
        mRecordCanvas = recordCanvas;
    }

    public synchronized Bitmap getRecordBitmap() {
        return mRecordBitmap;
    }

    public synchronized void setRecordBitmap(Bitmap recordBitmap) {
        mRecordBitmap = recordBitmap;
    }

    public synchronized CachePicture getCachePicture() {
        return mCachePicture;
    }

    public synchronized void setCachePicture(CachePicture cachePicture) {
        mCachePicture = cachePicture;
    }

    public synchronized ActionPath getCurrentDrawPath() {
        return mCurrentDrawPath;
    }

    public synchronized void setCurrentDrawPath(ActionPath currentDrawPath) {
        mCurrentDrawPath = currentDrawPath;
    }

    public synchronized LassoUtil getLassoUtil() {
        return mLassoUtil;
    }

    public synchronized void setLassoUtil(LassoUtil lassoUtil) {
        mLassoUtil = lassoUtil;
    }

    public synchronized Path getLassoPath() {
        return lassoPath;
    }

    public synchronized void setLassoPath(Path lassoPath) {
        this.lassoPath = lassoPath;
    }

    public synchronized void setFinishDrawCurrentPath(boolean finishDrawCurrentPath) {
        isFinishDrawCurrentPath = finishDrawCurrentPath;
    }

    public synchronized boolean isFinishDrawCurrentPath() {
        return isFinishDrawCurrentPath;
    }

    public synchronized ActionPath getPlayPath() {
        return playPath;
    }

    public synchronized void setPlayPath(ActionPath playPath) {
        this.playPath = playPath;
    }

    /**
     * Returns null until the first scaling move builds the menu.
     */
    public synchronized LockScaleMenu getLockScaleMenu() {
        return mLockScaleMenu;
    }
}
