/*
 * Shows a photo scaled to fit and centered, and lets the user mark a crop area: either a rectangle
 * with corner and edge handles, or a freehand outline that is closed on lift and can then be
 * dragged. onDraw reloads the source image from photoBeen, builds a cached scaled copy, and on the
 * first draw after setPhotoBeen derives mRect and mValidRect from the image's on-screen bounds.
 * onTouchEvent edits mRect or mPath, keeps them against mValidRect, and calls invalidate.
 * getBitmap sets isOutputBm so the next draw renders for export, then crops that render to mRect
 * or to the outline's bounds.
 */
package app.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lordalix.hinotes.been.PhotoBeen;
import com.lordalix.hinotes.widget.path.Point;

public class CropView extends View {

    /**
     * Source image, reset and reloaded from photoBeen on every draw; null when there is no photo
     * or the file cannot be decoded.
     */
    Bitmap mBitmap;

    /**
     * View-sized cache holding the scaled, centered image; null means the next draw rebuilds it.
     */
    Bitmap mTempBitmap;

    /**
     * Crop rectangle in view pixels; starts equal to mValidRect and is edited by touch in
     * rectangle mode.
     */
    Rect mRect;

    /**
     * On-screen bounds of the displayed image, fixed per photo; dimming, dragging and edge
     * clamping are measured against it.
     */
    Rect mValidRect;

    /**
     * Image-to-view scale factor, set when the cache is built and reused to place mRect.
     */
    float scale;

    /**
     * Mode values passed to setEdMode; they are compared by value against edMode.
     */
    public static int MODE_FREE = 1;

    public static int MODE_RECT = 2;

    int edMode = MODE_RECT;

    //拖拽点宽度
    float exWidth = DensityUtil.dpToPx(20);

    //触摸区间
    int mTouchRegion = -1;
    /**
     * Handle codes stored in mTouchRegion on touch down; -1 means nothing was hit, so move events
     * leave mRect unchanged.
     */
    final int TOUCH_LEFT_TOP = 1;
    final int TOUCH_LEFT_BOTTOM = 2;
    final int TOUCH_RIGHT_TOP = 3;
    final int TOUCH_RIGHT_BOTTOM = 4;
    final int TOUCH_LEFT_MID = 5;
    final int TOUCH_RIGHT_MID = 6;
    final int TOUCH_TOP_MID = 7;
    final int TOUCH_BOTTOM_MID = 8;
    final int TOUCH_MOVE = 9;

    //涂鸦最后点
    float preX;
    /**
     * Used as the control point of the next quadTo, so each segment curves toward the previous
     * sample.
     */
    float preY;
    //触摸点x y
    float moveX;
    /**
     * Updated after every drag step, so each move applies only the change since the last event.
     */
    float moveY;
    //涂鸦路径
    Path mPath;
    //涂鸦闭合
    boolean isClose;
    /**
     * Set on touch down: true when the press lands inside the existing outline, which then gets
     * dragged instead of replaced.
     */
    boolean isTouchInPath = false;

    /**
     * True only while getBitmap renders, switching onDraw to its export form.
     */
    boolean isOutputBm = false;

    /**
     * Renders the whole view into a new ARGB bitmap and crops it to the selection; the view must
     * already be laid out, since createBitmap rejects a zero width or height.
     */
    public Bitmap getBitmap() {
        isOutputBm = true;
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        // draw runs onDraw with isOutputBm set, so handles are left out and, in free mode, the
        // area outside the outline is cleared.
        draw(c);
        int bw, bh;
        if (edMode == MODE_FREE) {
            RectF rect = new RectF();
            if (mPath == null) {
                rect = new RectF(mValidRect);
            } else {
                // RectF.intersect leaves rect unchanged when there is no overlap, so an outline
                // lying wholly off the image keeps its own bounds.
                mPath.computeBounds(rect, false);
                rect.intersect(new RectF(mValidRect));
            }
            // Offsets are floored at 0 and sizes at 1. Example: bounds (-5.5, 10.2, 100.7, 50)
            // give bw 0, bh 10, w 106, h 39; the width is not reduced by the clamped left part, so
            // the checks below may trim it.
            bw = (int) (rect.left >= 0 ? rect.left : 0);
            bh = (int) (rect.top >= 0 ? rect.top : 0);
            int w = (int) rect.width() > 0 ? (int) rect.width() : 1;
            int h = (int) rect.height() > 0 ? (int) rect.height() : 1;
            // Trims the width to the bitmap's right edge, e.g. width 1080, bw 1000, w 120 gives w
            // 80; with nothing left the uncropped render is returned.
            if (bw + w > bitmap.getWidth()) {
                w = bitmap.getWidth() - bw;
                if (w <= 0) {
                    isOutputBm = false;
                    return bitmap;
                }
            }
            if (bh + h > bitmap.getHeight()) {
                h = bitmap.getHeight() - bh;
                if (h <= 0) {
                    isOutputBm = false;
                    return bitmap;
                }
            }
            bitmap = Bitmap.createBitmap(bitmap, bw, bh, w, h);
        } else if (edMode == MODE_RECT) {
            // With no usable rectangle the whole view render is returned.
            if (mRect == null || mRect.isEmpty()) {
                isOutputBm = false;
                return bitmap;
            }
            // createBitmap throws if mRect reaches past the view-sized render.
            bitmap = Bitmap.createBitmap(bitmap, mRect.left, mRect.top, mRect.width(), mRect.height());
        }
        isOutputBm = false;
        return bitmap;
    }

    /**
     * Image source: its in-memory bitmap if present, otherwise the file at filePath.
     */
    PhotoBeen photoBeen;

    public PhotoBeen getPhotoBeen() {
        return photoBeen;
    }

    public CropView(Context context) {
        super(context);
    }

    public CropView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBitmap = null;
        if (photoBeen != null) {
            if (photoBeen.getBitmap() != null) {
                mBitmap = photoBeen.getBitmap();
            } else {
                // BitmapFactory.decodeFile returns null for an unreadable file, in which case no
                // image is drawn and mRect stays empty.
                mBitmap = BitmapFactory.decodeFile(photoBeen.filePath);
            }
        }
        if (mBitmap != null) {
            // Built once per photo, because only setPhotoBeen clears the cache.
            if (mTempBitmap == null) {
                //居中显示
                Matrix m = new Matrix();
                // The smaller of the two ratios makes the image fit both dimensions. Example: view
                // 1080x1920, image 3000x4000 gives sa 0.36, sb 0.48, so scale 0.36.
                float sa = (float) getWidth() / (float) mBitmap.getWidth();
                float sb = (float) getHeight() / (float) mBitmap.getHeight();
                if (sa > sb) {
                    scale = sb;
                } else {
                    scale = sa;
                }
                // Leaves a small margin around the image: 0.36 becomes 0.34, drawing 1020x1360 at
                // offset (30, 280).
                scale -= 0.02f;
                m.setScale(scale, scale);
                m.postTranslate((getWidth() - (scale * mBitmap.getWidth())) / 2,
                        (getHeight() - (scale * mBitmap.getHeight())) / 2);

                mTempBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);

                Canvas c = new Canvas(mTempBitmap);
                c.drawBitmap(mBitmap, m, paint);
            }
            canvas.drawBitmap(mTempBitmap, 0, 0, paint);
        }

        //线条宽度
        float sw = DensityUtil.dpToPx(2);
        // Null on first draw or after setPhotoBeen; set to the image's on-screen bounds, mirrored
        // from left and top. With the example above that is (30, 280, 1050, 1640).
        if (mRect == null) {
            mRect = new Rect();
            if (mBitmap != null) {
                mRect.left = (int) ((getWidth() - (scale * mBitmap.getWidth())) / 2);
                mRect.right = getWidth() - mRect.left;
                mRect.top = (int) ((getHeight() - (scale * mBitmap.getHeight())) / 2);
                mRect.bottom = getHeight() - mRect.top;
            }
            // A separate copy, so later edits to mRect leave the image bounds untouched.
            mValidRect = new Rect(mRect);
        }

        if (edMode == MODE_RECT) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.parseColor("#77000000"));
            // Four strips dim the image outside mRect: full-height strips left and right, and top
            // and bottom strips spanning only mRect's width.
            canvas.drawRect(mValidRect.left, mValidRect.top, mRect.left, mValidRect.bottom, paint);
            canvas.drawRect(mRect.left, mValidRect.top, mRect.right, mRect.top, paint);
            canvas.drawRect(mRect.right, mValidRect.top, mValidRect.right, mValidRect.bottom, paint);
            canvas.drawRect(mRect.left, mRect.bottom, mRect.right, mValidRect.bottom, paint);
            // Border and handles are skipped during export so they don't end up in the cropped
            // image.
            if (!isOutputBm) {
                paint.setColor(Color.parseColor("#3783F5"));
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(DensityUtil.dpToPx(2));
                canvas.drawRect(mRect, paint);
                // exWidth is 25dp for the edge-midpoint marks, then set back to 20dp, because
                // onTouchEvent uses it as the hit radius and for the minimum size.
                exWidth = DensityUtil.dpToPx(25);
                //横竖中间的线
                canvas.drawLine((mRect.left + mRect.right - exWidth) / 2, mRect.top - sw, (mRect.left + mRect.right + exWidth) / 2, mRect.top - sw, paint);
                canvas.drawLine((mRect.left + mRect.right - exWidth) / 2, mRect.bottom + sw, (mRect.left + mRect.right + exWidth) / 2, mRect.bottom + sw, paint);
                canvas.drawLine(mRect.left - sw, (mRect.bottom + mRect.top - exWidth) / 2, mRect.left - sw, (mRect.bottom + mRect.top + exWidth) / 2, paint);
                canvas.drawLine(mRect.right + sw, (mRect.bottom + mRect.top - exWidth) / 2, mRect.right + sw, (mRect.bottom + mRect.top + exWidth) / 2, paint);

                paint.setStrokeCap(Paint.Cap.ROUND);
                exWidth = DensityUtil.dpToPx(20);
                //左上
                canvas.drawLine(mRect.left - sw, mRect.top - sw, mRect.left + exWidth, mRect.top - sw, paint);
                canvas.drawLine(mRect.left - sw, mRect.top - sw, mRect.left - sw, mRect.top + exWidth, paint);
                //右上
                canvas.drawLine(mRect.right + sw, mRect.top - sw, mRect.right - exWidth, mRect.top - sw, paint);
                canvas.drawLine(mRect.right + sw, mRect.top - sw, mRect.right + sw, mRect.top + exWidth, paint);
                //左下
                canvas.drawLine(mRect.left - sw, mRect.bottom + sw, mRect.left + exWidth, mRect.bottom + sw, paint);
                canvas.drawLine(mRect.left - sw, mRect.bottom + sw, mRect.left - sw, mRect.bottom - exWidth, paint);
                //右下
                canvas.drawLine(mRect.right + sw, mRect.bottom + sw, mRect.right - exWidth, mRect.bottom + sw, paint);
                canvas.drawLine(mRect.right + sw, mRect.bottom + sw, mRect.right + sw, mRect.bottom - exWidth, paint);
            }
        } else if (edMode == MODE_FREE && mPath != null) {
            // A closed outline dims the image outside it; an open one is only drawn as a dashed
            // line.
            if (isClose) {
                Path rectPath = new Path();
                rectPath.addRect(new RectF(mValidRect), Path.Direction.CCW);
                Path difPath = new Path(mPath);
                // REVERSE_DIFFERENCE keeps rectPath minus mPath, which is the part of the image
                // outside the outline.
                difPath.op(rectPath, Path.Op.REVERSE_DIFFERENCE);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.parseColor("#77000000"));
                if (isOutputBm) {
                    // During export those pixels are cleared to transparent instead of dimmed; the
                    // mode stays on the paint, so the outline stroke below also clears rather than
                    // paints.
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                }
                canvas.drawPath(difPath, paint);
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(Color.parseColor("#3783F5"));
                paint.setStrokeWidth(5);
                paint.setPathEffect(null);
                paint.setStrokeCap(Paint.Cap.ROUND);
                canvas.drawPath(mPath, paint);
            } else {
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(Color.parseColor("#3783F5"));
                paint.setStrokeWidth(5);
                paint.setPathEffect(new DashPathEffect(new float[]{10, 10}, 0));
                paint.setStrokeCap(Paint.Cap.ROUND);
                canvas.drawPath(mPath, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Always returns true, so the view keeps receiving the rest of each gesture.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Hit test order: corners within exWidth, then edge midpoints within exWidth/2,
                // then the interior for moving; the first match wins, so corners take precedence
                // where zones overlap.
                if (edMode == MODE_RECT) {
                    mTouchRegion = -1;
                    Point touchPoint = new Point(event.getX(), event.getY());
                    mTouchRegion = -1;
                    if (KeyboardUtil.distance(touchPoint, new Point(mRect.left, mRect.top)) < exWidth) {
                        mTouchRegion = TOUCH_LEFT_TOP;
                    } else if (KeyboardUtil.distance(touchPoint, new Point(mRect.left, mRect.bottom)) < exWidth) {
                        mTouchRegion = TOUCH_LEFT_BOTTOM;
                    } else if (KeyboardUtil.distance(touchPoint, new Point(mRect.right, mRect.top)) < exWidth) {
                        mTouchRegion = TOUCH_RIGHT_TOP;
                    } else if (KeyboardUtil.distance(touchPoint, new Point(mRect.right, mRect.bottom)) < exWidth) {
                        mTouchRegion = TOUCH_RIGHT_BOTTOM;
                    } else if (KeyboardUtil.distance(touchPoint, new Point(mRect.left, (mRect.top + mRect.bottom) / 2)) < exWidth / 2) {
                        mTouchRegion = TOUCH_LEFT_MID;
                    } else if (KeyboardUtil.distance(touchPoint, new Point(mRect.right, (mRect.top + mRect.bottom) / 2)) < exWidth / 2) {
                        mTouchRegion = TOUCH_RIGHT_MID;
                    } else if (KeyboardUtil.distance(touchPoint, new Point((mRect.left + mRect.right) / 2, mRect.top)) < exWidth / 2) {
                        mTouchRegion = TOUCH_TOP_MID;
                    } else if (KeyboardUtil.distance(touchPoint, new Point((mRect.left + mRect.right) / 2, mRect.bottom)) < exWidth / 2) {
                        mTouchRegion = TOUCH_BOTTOM_MID;
                    } else if (mRect.contains((int) touchPoint.x, (int) touchPoint.y)) {
                        mTouchRegion = TOUCH_MOVE;
                        moveX = touchPoint.x;
                        moveY = touchPoint.y;
                    }
                } else if (edMode == MODE_FREE) {
                    if (mPath != null) {
                        Region re = new Region();
                        RectF bounds = new RectF();
                        mPath.computeBounds(bounds, true);
                        // Region.setPath needs a clip region; the path's own bounds are used, so
                        // the test covers the outline's filled interior.
                        re.setPath(mPath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));
                        isTouchInPath = re.contains((int) event.getX(), (int) event.getY());
                        moveX = event.getX();
                        moveY = event.getY();
                        // A press inside the outline keeps it for dragging; anywhere else a new
                        // outline is started in place of the old one.
                        if (isTouchInPath) {
                            break;
                        }
                    }
                    mPath = new Path();
                    isClose = false;
                    mPath.moveTo(event.getX(), event.getY());
                    preX = event.getX();
                    preY = event.getY();
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (edMode == MODE_RECT) {
                    if (mBitmap != null) {
                        //最小宽高
                        float minRC = exWidth * 3;
                        switch (mTouchRegion) {
                            case TOUCH_LEFT_TOP:
                                mRect.left = (int) event.getX();
                                mRect.top = (int) event.getY();
                                if (mRect.width() < minRC) {
                                    mRect.left = (int) (mRect.right - minRC);
                                }
                                if (mRect.height() < minRC) {
                                    mRect.top = (int) (mRect.bottom - minRC);
                                }
                                break;
                            case TOUCH_LEFT_BOTTOM:
                                mRect.left = (int) event.getX();
                                mRect.bottom = (int) event.getY();
                                if (mRect.width() < minRC) {
                                    mRect.left = (int) (mRect.right - minRC);
                                }
                                if (mRect.height() < minRC) {
                                    mRect.bottom = (int) (mRect.top + minRC);
                                }
                                break;
                            case TOUCH_RIGHT_TOP:
                                mRect.right = (int) event.getX();
                                mRect.top = (int) event.getY();
                                if (mRect.width() < minRC) {
                                    mRect.right = (int) (mRect.left + minRC);
                                }
                                if (mRect.height() < minRC) {
                                    mRect.top = (int) (mRect.bottom - minRC);
                                }
                                break;
                            case TOUCH_RIGHT_BOTTOM:
                                mRect.right = (int) event.getX();
                                mRect.bottom = (int) event.getY();
                                if (mRect.width() < minRC) {
                                    mRect.right = (int) (mRect.left + minRC);
                                }
                                if (mRect.height() < minRC) {
                                    mRect.bottom = (int) (mRect.top + minRC);
                                }
                                break;
                            case TOUCH_LEFT_MID:
                                mRect.left = (int) event.getX();
                                if (mRect.width() < minRC) {
                                    mRect.left = (int) (mRect.right - minRC);
                                }
                                break;
                            case TOUCH_RIGHT_MID:
                                mRect.right = (int) event.getX();
                                if (mRect.width() < minRC) {
                                    mRect.right = (int) (mRect.left + minRC);
                                }
                                break;
                            case TOUCH_TOP_MID:
                                mRect.top = (int) event.getY();
                                if (mRect.height() < minRC) {
                                    mRect.top = (int) (mRect.bottom - minRC);
                                }
                                break;
                            case TOUCH_BOTTOM_MID:
                                mRect.bottom = (int) event.getY();
                                if (mRect.height() < minRC) {
                                    mRect.bottom = (int) (mRect.top + minRC);
                                }
                                break;
                            case TOUCH_MOVE:
                                int mx = (int) (event.getX() - moveX);
                                int my = (int) (event.getY() - moveY);
                                // Limits the step so the rectangle stays inside mValidRect.
                                // Example: valid left 30, rect left 40, step -25 becomes -10.
                                mx = Math.max(mValidRect.left - mRect.left, Math.min(mx, mValidRect.right - mRect.right));
                                my = Math.max(mValidRect.top - mRect.top, Math.min(my, mValidRect.bottom - mRect.bottom));
                                mRect.left += mx;
                                mRect.right += mx;
                                mRect.top += my;
                                mRect.bottom += my;
                                moveX = event.getX();
                                moveY = event.getY();
                                break;
                        }
                        //左右上下不过边界
                        if (mRect.left < mValidRect.left) {
                            mRect.left = mValidRect.left;
                            if (mRect.width() < exWidth * 3) {
                                mRect.right = (int) (mRect.left + exWidth * 3);
                            }
                        }

                        if (mRect.right > mValidRect.right) {
                            mRect.right = mValidRect.right;
                            if (mRect.width() < exWidth * 3) {
                                mRect.left = (int) (mRect.right - exWidth * 3);
                            }
                        }

                        if (mRect.bottom > mValidRect.bottom) {
                            mRect.bottom = mValidRect.bottom;
                            if (mRect.height() < exWidth * 3) {
                                mRect.top = (int) (mRect.bottom - exWidth * 3);
                            }
                        }

                        if (mRect.top < mValidRect.top) {
                            mRect.top = mValidRect.top;
                            if (mRect.height() < exWidth * 3) {
                                mRect.bottom = (int) (mRect.top + exWidth * 3);
                            }
                        }

                        invalidate();
                    }
                } else if (edMode == MODE_FREE) {
                    // A closed outline only moves when the press started inside it; other moves
                    // are ignored.
                    if (isClose) {
                        if (isTouchInPath && mPath != null) {
                            float mx = event.getX() - moveX;
                            float my = event.getY() - moveY;
                            moveX = event.getX();
                            moveY = event.getY();
                            Matrix m = new Matrix();
                            m.setTranslate(mx, my);
                            mPath.transform(m);
                            invalidate();
                        }
                        break;
                    }
                    // No outline yet, e.g. when the mode changed during a gesture, so this move
                    // starts one.
                    if (mPath == null) {
                        mPath = new Path();
                        isClose = false;
                        mPath.moveTo(event.getX(), event.getY());
                        preX = event.getX();
                        preY = event.getY();
                        invalidate();
                    } else {
                        // Curves to the midpoint with the previous sample as control, which
                        // smooths the stroke. Example: previous (100,100), touch (120,110) ends
                        // the segment at (110,105).
                        mPath.quadTo(preX, preY, (event.getX() + preX) / 2, (event.getY() + preY) / 2);
                        preX = event.getX();
                        preY = event.getY();
                        invalidate();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (edMode == MODE_FREE) {
                    // Closing on lift switches onDraw to dimming the outside and enables dragging
                    // on the next press.
                    mPath.close();
                    isClose = true;
                    preX = 0;
                    preY = 0;
                    invalidate();
                }
                break;
        }
        return true;
    }

    /**
     * Keeps both mRect and mPath, so switching back restores the earlier selection.
     */
    public void setEdMode(int edMode) {
        this.edMode = edMode;
        invalidate();
    }


    /**
     * Clearing the cache and both rectangles makes the next draw recompute scale, image bounds and
     * crop rectangle for the new photo; any outline is discarded.
     */
    public void setPhotoBeen(PhotoBeen photoBeen) {
        this.photoBeen = photoBeen;
        mTempBitmap = null;
        mRect = null;
        mValidRect = null;
        mPath = null;
        isClose = false;
        invalidate();
    }
}
