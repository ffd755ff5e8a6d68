/*
 * Runnable that holds a kind code, two object slots and an integer, and in run() casts the slots
 * to the types that kind expects and does one job. The jobs are setting a TextView typeface,
 * replaying a GraffitiView's recorded elements onto its canvas with progress reports, sizing and
 * loading an image into a list cell, or reporting an imported note to a PageImportTask listener.
 * The integer serves as typeface style, replay start, or list position. Replay blocks for 15 ms
 * per step and ends on interruption or when the view's drawing flag is set.
 */
package app.ui;

import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.lordalix.hinotes.MyApplication;
import com.lordalix.hinotes.been.NoteInfo;
import com.lordalix.hinotes.been.PhotoBeen;
import com.lordalix.hinotes.widget.GraffitiView;
import com.lordalix.hinotes.widget.path.Point;

import java.util.List;

public final class ActionRunnable implements Runnable {
    /**
     * Selects the branch in run(): 0 typeface, 4 replay, 6 image cell, and any other value the
     * note-update report.
     */
    public final int kind;
    /**
     * For kind 0 the TextView, 4 the ProgressListener, 6 the ImageViewHolder, and otherwise the
     * imported NoteInfo.
     */
    public final Object source;
    /**
     * For kind 0 the Typeface, 4 the GraffitiView, 6 the ImageAdapter, and otherwise the
     * PageImportTask.
     */
    public final Object target;
    /**
     * Typeface style for kind 0, replay start in progress units for 4, adapter position for 6, and
     * the note index passed on for the rest.
     */
    public final int position;

    /**
     * The two general constructors take the same values in different parameter orders.
     */
    public ActionRunnable(Object target, int position, Object source, int kind) {
        this.kind = kind;
        this.target = target;
        this.position = position;
        this.source = source;
    }

    public ActionRunnable(Object target, Object source, int position, int kind) {
        this.kind = kind;
        this.target = target;
        this.source = source;
        this.position = position;
    }

    /**
     * Builds a kind-0 task with the TextView in source and the typeface in target, matching the
     * casts in run().
     */
    public ActionRunnable(TextView textView, Typeface typeface, int position) {
        this.kind = 0;
        this.source = textView;
        this.target = typeface;
        this.position = position;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int index = 0;
        int kind = this.kind;
        Object source = this.source;
        int position = this.position;
        Object target = this.target;
        switch (kind) {
            // position is passed on as the style argument.
            case 0:
                ((TextView) source).setTypeface((Typeface) target, position);
                return;
            case 4: {
                GraffitiView graffitiView = (GraffitiView) target;
                // A start of zero rebuilds the backing bitmap at the shared canvas size and
                // redraws the page picture onto it, so replay begins on a bitmap holding only the
                // page.
                if (position == 0) {
                    Bitmap bitmap = Bitmap.createBitmap(GraffitiView.canvasWidth, GraffitiView.canvasHeight, Bitmap.Config.ARGB_8888);
                    Canvas pageCanvas = new Canvas(bitmap);
                    if (graffitiView.getPage() != null) {
                        pageCanvas.drawPicture(graffitiView.vectorUtil.getPage());
                    }
                    graffitiView.vectorUtil.setBitmap(bitmap);
                    graffitiView.vectorUtil.setCanvas(pageCanvas);
                    graffitiView.invalidateThrottled();
                }
                int start = position;
                List elements = graffitiView.elements;
                // Taken after any rebuild above, so photo and text elements land on the new
                // canvas.
                Canvas canvas = graffitiView.vectorUtil.getCanvas();
                ProgressListener progressListener = (ProgressListener) source;
                LogUtil.log("play", "!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
                try {
                    int elementIndex = 0;
                    int progress = 0;
                    // Skip the elements that lie before the start position
                    while (true) {
                        // When start lies past every element, progress becomes -1 and replay
                        // restarts from the first element.
                        if (elementIndex >= elements.size()) {
                            progress = -1;
                            elementIndex = 0;
                            break;
                        }
                        Object element = elements.get(elementIndex);
                        if (element instanceof NotePath) {
                            // Progress counts one unit per path point and one per photo or text
                            // element; other element types count nothing. Example: elements
                            // [10-point path, photo, 8-point path] with start 12: the first path
                            // is skipped (12 > 10, progress 10), the photo too (12 >= 11, progress
                            // 11), and the loop stops at the second path since 12 is not above 19.
                            if (start > ((NotePath) element).getDrawPoints().size() + progress) {
                                progress += ((NotePath) element).getDrawPoints().size();
                                elementIndex++;
                                continue;
                            }
                            break;
                        } else if (element instanceof PhotoBeen) {
                            int next = progress + 1;
                            if (start >= next) {
                                progress = next;
                                elementIndex++;
                                continue;
                            }
                            break;
                        } else if (element instanceof TextPictureRenderer) {
                            int next = progress + 1;
                            if (start >= next) {
                                progress = next;
                                elementIndex++;
                                continue;
                            }
                            break;
                        }
                        elementIndex++;
                    }
                    if (elementIndex == -1) {
                        elementIndex = elements.size() - 1;
                    }
                    Paint paint = new Paint();
                    paint.setAntiAlias(true);
                    int color = 0;
                    playback:
                    while (elementIndex < elements.size()) {
                        // Read for each element, so a speed change applies from the next element;
                        // step is both the point stride and the progress increment.
                        int step = graffitiView.getSpeed() * 2;
                        Object element = elements.get(elementIndex);
                        // Interruption is checked only between elements; inside a path the sleep's
                        // exception handles it.
                        if (Thread.currentThread().isInterrupted()) {
                            break;
                        }
                        if (element instanceof NotePath) {
                            NotePath notePath = (NotePath) element;
                            int size = notePath.getDrawPoints().size();
                            int pointProgress = progress;
                            boolean stopped = false;
                            for (int pointIndex = 0; pointIndex < size; pointIndex += step) {
                                pointProgress += step;
                                try {
                                    // Points whose running count is below start are stepped over
                                    // without drawing. Continuing the example with speed 1 and
                                    // step 2, pointProgress begins at 11, so index 0 gives 13 and
                                    // is drawn.
                                    if (pointProgress < start) {
                                        continue;
                                    }
                                    progressListener.onProgress(pointProgress);
                                    Point point = notePath.getDrawPoints().get(pointIndex);
                                    // Points flagged isN with color 0 are skipped; the color of
                                    // the last drawn point is kept for the commit.
                                    if (point.isN && point.color == 0) {
                                        continue;
                                    }
                                    color = point.color;
                                    synchronized (notePath) {
                                        notePath.drawPoint(null, point);
                                    }
                                    // The view's drawing flag ends replay; the path is committed
                                    // afterwards only if the flag is still false when rechecked.
                                    if (graffitiView.drawing) {
                                        stopped = true;
                                        break;
                                    }
                                    graffitiView.getVectorUtil().setCurrentPath(notePath);
                                    graffitiView.invalidateThrottled();
                                    try {
                                        Thread.currentThread();
                                        // Paces replay at one drawn point per 15 ms plus drawing
                                        // time.
                                        Thread.sleep(15L);
                                    } catch (InterruptedException e) {
                                        // Clears the interrupt status and ends this path through
                                        // the commit below.
                                        Thread.interrupted();
                                        stopped = true;
                                        break;
                                    }
                                } catch (Throwable e) {
                                    // Commit the partly played path before passing the error on
                                    if (graffitiView.drawing) {
                                        break playback;
                                    }
                                    // drawing is rechecked while holding drawLock so the test and
                                    // the commit happen under the same lock.
                                    synchronized (graffitiView.drawLock) {
                                        if (graffitiView.drawing) {
                                            break playback;
                                        }
                                        if (graffitiView.getVectorUtil().getCanvas() != null) {
                                            synchronized (notePath) {
                                                paint.setColor(color);
                                                notePath.getPathItf().setReCreatePathEnable(true);
                                                // The path goes to both the cache picture and the
                                                // live canvas, and the current path is cleared so
                                                // the view stops drawing it separately.
                                                notePath.draw(graffitiView.getVectorUtil().getCachePicture().getCanvas(), graffitiView.getShowMode());
                                                notePath.draw(graffitiView.getVectorUtil().getCanvas(), graffitiView.getShowMode());
                                                graffitiView.getVectorUtil().setCurrentPath(null);
                                                graffitiView.invalidateThrottled();
                                            }
                                        }
                                    }
                                    // The finally block still reports onStop before the error
                                    // leaves run().
                                    throw e;
                                }
                            }
                            // A path stopped early is committed the same way and ends replay.
                            if (stopped) {
                                if (graffitiView.drawing) {
                                    break;
                                }
                                synchronized (graffitiView.drawLock) {
                                    if (!graffitiView.drawing && graffitiView.getVectorUtil().getCanvas() != null) {
                                        synchronized (notePath) {
                                            paint.setColor(color);
                                            notePath.getPathItf().setReCreatePathEnable(true);
                                            notePath.draw(graffitiView.getVectorUtil().getCachePicture().getCanvas(), graffitiView.getShowMode());
                                            notePath.draw(graffitiView.getVectorUtil().getCanvas(), graffitiView.getShowMode());
                                            graffitiView.getVectorUtil().setCurrentPath(null);
                                            graffitiView.invalidateThrottled();
                                        }
                                    }
                                }
                                break;
                            }
                            if (graffitiView.drawing) {
                                break;
                            }
                            // Only a fully played path adds its whole point count to progress.
                            progress += size;
                            synchronized (graffitiView.drawLock) {
                                if (graffitiView.drawing) {
                                    break;
                                }
                                if (graffitiView.getVectorUtil().getCanvas() != null) {
                                    synchronized (notePath) {
                                        paint.setColor(color);
                                        notePath.getPathItf().setReCreatePathEnable(true);
                                        notePath.draw(graffitiView.getVectorUtil().getCachePicture().getCanvas(), graffitiView.getShowMode());
                                        notePath.draw(graffitiView.getVectorUtil().getCanvas(), graffitiView.getShowMode());
                                        graffitiView.getVectorUtil().setCurrentPath(null);
                                        graffitiView.invalidateThrottled();
                                    }
                                }
                            }
                        } else if (element instanceof PhotoBeen) {
                            if (graffitiView.drawing) {
                                break;
                            }
                            // Photos and text renderers each add one progress unit and get the
                            // same 15 ms pause; an interruption during that pause ends replay.
                            PageRenderer.drawPhoto(canvas, (PhotoBeen) element, graffitiView.getConfig());
                            progress++;
                            progressListener.onProgress(progress);
                            try {
                                Thread.currentThread();
                                Thread.sleep(15L);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                                break;
                            }
                            if (graffitiView.drawing) {
                                break;
                            }
                            graffitiView.invalidateThrottled();
                        } else if (element instanceof TextPictureRenderer) {
                            if (graffitiView.drawing) {
                                break;
                            }
                            ((TextPictureRenderer) element).draw(canvas);
                            progress++;
                            progressListener.onProgress(progress);
                            try {
                                Thread.currentThread();
                                Thread.sleep(15L);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                                break;
                            }
                            if (graffitiView.drawing) {
                                break;
                            }
                            graffitiView.invalidateThrottled();
                        }
                        elementIndex++;
                        // Reset so the next path does not carry this path's color.
                        color = 0;
                    }
                } finally {
                    // Runs on every exit, including a rethrown error, with an empty message.
                    progressListener.onStop("");
                }
                // Reached only on a normal exit from replay.
                graffitiView.vectorUtil.setCurrentPath(null);
                return;
            }
            case 6:
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Decodes only the resource's dimensions without allocating pixels; inScaled false
                // keeps them free of density scaling.
                options.inJustDecodeBounds = true;
                options.inScaled = false;
                ImageAdapter imageAdapter = (ImageAdapter) target;
                BitmapFactory.decodeResource(imageAdapter.context.getResources(), ((Integer) imageAdapter.items.get(position)).intValue(), options);
                ImageViewHolder imageViewHolder2 = (ImageViewHolder) source;
                View view = imageViewHolder2.imageView;
                ImageView imageView = imageViewHolder2.imageView;
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                int outWidth = options.outWidth;
                if (outWidth > 0 && options.outHeight > 0) {
                    // Height keeps the image's aspect ratio at the view's current width. Example:
                    // width 300 and a 600x400 resource give 300 / 600 * 400 = 200.
                    layoutParams.height = (int) (((float) imageView.getWidth()) / outWidth * options.outHeight);
                } else {
                    // WRAP_CONTENT is used when the bounds decode gives no size.
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
                imageView.setLayoutParams(layoutParams);
                // Glide then loads the same resource id into the sized view.
                Glide.with(MyApplication.getInstance()).load((Integer) imageAdapter.items.get(position)).into(imageView);
                return;
            default:
                PageImportTask pageImportTask = (PageImportTask) target;
                // Any kind other than 0, 4 and 6 lands here and reports the total file count, this
                // position and the note to the task's listener.
                pageImportTask.listener.onNoteUpdated(pageImportTask.files.size(), position, (NoteInfo) source);
                return;
        }
    }
}
