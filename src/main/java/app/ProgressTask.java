package app;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.lordalix.hinotes.been.PhotoBeen;
import com.lordalix.hinotes.widget.GraffitiView;
import com.lordalix.hinotes.widget.path.Point;

import java.util.List;

import app.ui.NotePath;
import app.ui.NoteViewState;
import app.ui.PageRenderer;
import app.ui.ProgressListener;
import app.ui.TextPictureRenderer;

/**
 * Plays the page back point by point from a point number (the video screen's seek position): each
 * stroke takes as many numbers as it has draw points, a photo or text picture takes one. Progress
 * is reported as the number reached; onStop("") ends every run.
 */
public final class ProgressTask implements Runnable {

    public final GraffitiView view;
    public final int startNo;
    public final ProgressListener listener;
    public final int type;

    public ProgressTask(GraffitiView view, int startNo, ProgressListener listener, int type) {
        this.view = view;
        this.startNo = startNo;
        this.listener = listener;
        this.type = type;
    }

    @Override
    public void run() {
        GraffitiView view = this.view;
        ProgressListener listener = this.listener;
        int no = this.startNo;
        List elements = view.elements;
        NoteViewState state = view.getVectorUtil();
        try {
            // Finds the element holding number no and the count reached before it.
            int reDraw = -1;
            int serialNumber = 0;
            for (int i = 0; i < elements.size(); i++) {
                Object element = elements.get(i);
                if (element instanceof NotePath) {
                    int size = ((NotePath) element).getDrawPoints().size();
                    if (no <= size + serialNumber) {
                        reDraw = i;
                        break;
                    }
                    serialNumber += size;
                } else if (element instanceof PhotoBeen || element instanceof TextPictureRenderer) {
                    if (no < serialNumber + 1) {
                        reDraw = i;
                        break;
                    }
                    serialNumber++;
                }
            }
            // No element holds no: playback starts over from the first element.
            if (reDraw == -1) {
                serialNumber = -1;
                reDraw = 0;
            }
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            for (int i = reDraw; i < elements.size(); i++) {
                // Step between played points: twice the view's speed.
                int step = Math.max(1, view.getSpeed() * 2);
                Object element = elements.get(i);
                if (Thread.currentThread().isInterrupted()) {
                    break;
                }
                if (element instanceof NotePath) {
                    NotePath path = (NotePath) element;
                    List<Point> points = path.getDrawPoints();
                    int total = points.size();
                    int frame = serialNumber;
                    try {
                        for (int u = 0; u < total; u += step) {
                            frame += step;
                            // Points before the start number are skipped without drawing.
                            if (frame < no) {
                                continue;
                            }
                            if (listener != null) {
                                listener.onProgress(frame);
                            }
                            Point point = points.get(u);
                            if (point.isN && point.color == Color.TRANSPARENT) {
                                continue;
                            }
                            synchronized (path) {
                                path.drawPoint(null, point);
                            }
                            state.setPreviewPath(path);
                            view.invalidateThrottled();
                            try {
                                Thread.sleep(15L);
                            } catch (InterruptedException e) {
                                // Interrupted: the finally below commits the whole stroke.
                                return;
                            }
                        }
                        serialNumber += total;
                    } finally {
                        // The whole stroke goes into the cache canvases once played.
                        synchronized (state) {
                            Canvas cacheCanvas = state.getCacheCanvas();
                            if (cacheCanvas != null) {
                                synchronized (path) {
                                    path.getPathItf().setReCreatePathEnable(true);
                                    if (state.getCachePicture() != null) {
                                        path.draw(state.getCachePicture().getCanvas(), view.getShowMode());
                                    }
                                    path.draw(cacheCanvas, view.getShowMode());
                                }
                            }
                            state.setPreviewPath(null);
                        }
                        view.invalidateThrottled();
                    }
                } else if (element instanceof PhotoBeen || element instanceof TextPictureRenderer) {
                    Canvas cacheCanvas = state.getCacheCanvas();
                    if (cacheCanvas != null) {
                        if (element instanceof PhotoBeen) {
                            PageRenderer.drawPhoto(cacheCanvas, (PhotoBeen) element, view.getConfig());
                        } else {
                            ((TextPictureRenderer) element).draw(cacheCanvas);
                        }
                    }
                    serialNumber++;
                    if (listener != null) {
                        listener.onProgress(serialNumber);
                    }
                    try {
                        Thread.sleep(15L);
                    } catch (InterruptedException e) {
                        break;
                    }
                    view.invalidateThrottled();
                }
            }
        } finally {
            if (listener != null) {
                listener.onStop("");
            }
        }
    }
}
