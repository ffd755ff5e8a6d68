/*
 * Renders a drawing's elements stroke by stroke into video frames and reports progress and the
 * output file to a listener. run() opens an ImageToVideoUtil encoder sized to the page rectangle
 * and keeps a base bitmap holding everything already committed. For each stroke it draws an
 * in-progress layer, composites base plus layer into a frame bitmap and encodes it. Photos and
 * text pictures go straight onto the base. The frame index grows by one per encoded frame across
 * the whole export, and the thread's interrupt flag is polled before each encode so the export can
 * be cancelled.
 */
package app.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import com.lordalix.hinotes.been.PhotoBeen;
import com.lordalix.hinotes.util.video.ImageToVideoUtil;
import com.lordalix.hinotes.widget.GraffitiView;
import com.lordalix.hinotes.widget.path.Point;

import java.util.List;

public final class VideoExportTask implements Runnable {

    public final GraffitiView widget;
    public final int speed;
    public final boolean drawPage;
    public final ProgressListener listener;

    public VideoExportTask(GraffitiView widget, int speed, boolean drawPage, ProgressListener listener) {
        this.widget = widget;
        this.speed = speed;
        this.drawPage = drawPage;
        this.listener = listener;
    }

    @Override
    public void run() {
        // A full-canvas bitmap and its canvas are handed to the widget's vectorUtil; the size
        // comes from GraffitiView's static canvas dimensions, not from this widget's size.
        Bitmap ori = Bitmap.createBitmap(GraffitiView.canvasWidth, GraffitiView.canvasHeight, Bitmap.Config.ARGB_8888);
        widget.vectorUtil.setBitmap(ori);
        widget.vectorUtil.setCanvas(new Canvas(ori));

        RectF pageRect = widget.pageRect;
        GraffitiView self = widget;
        List list = self.elements;
        int speed = this.speed;
        boolean drawPage = this.drawPage;
        ProgressListener listener = this.listener;
        ImageToVideoUtil util = new ImageToVideoUtil();
        boolean useHalfSizeExport = false;
        boolean encoderStarted = false;

        try {
            int videoWidth = self.getWidth();
            int videoHeight = self.getHeight();
            int rectWidth = (int) (pageRect.width());
            int rectHeight = (int) (pageRect.height());
            try {
                // The encoder is sized and offset by the page rectangle, truncated to whole
                // pixels.
                util.init(rectWidth, rectHeight, (int) pageRect.left, (int) pageRect.top);
            } catch (Exception e) {
                // Fall back to half resolution
                ImageToVideoUtil util2 = new ImageToVideoUtil();
                util = util2;
                // If the full size is refused, a fresh encoder gets half the width, height and
                // offset, for example 1080x1920 at (0,120) becomes 540x960 at (0,60). Every later
                // frame is then scaled by 0.5 to match. If this init also throws, the outer catch
                // runs while encoderStarted is still false.
                util2.init(rectWidth / 2, rectHeight / 2, (int) (pageRect.left / 2), (int) (pageRect.top / 2));
                useHalfSizeExport = true;
            }
            // Reached only after an init succeeded; the finally block uses this flag to decide
            // whether a failed export must still drain the encoder.
            encoderStarted = true;

            Bitmap bitmap = Bitmap.createBitmap(self.getWidth(), self.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // bitmap is the base layer: it starts as the page picture or plain white, and every
            // finished stroke, photo and text is then committed onto it.
            if (drawPage) {
                canvas.drawPicture(self.getPage());
            } else {
                canvas.drawColor(Color.WHITE);
            }

            // innerLays holds only the stroke being animated, and innerAll is the composed frame
            // that gets encoded; both are cleared and redrawn for each frame.
            Bitmap innerLays = Bitmap.createBitmap(self.getWidth(), self.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas innerLayCanvas = new Canvas(innerLays);
            Bitmap innerAll = Bitmap.createBitmap(self.getWidth(), self.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas innerAllCanvas = new Canvas(innerAll);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            // Point stride for plain strokes is speed times 8.5, truncated; for example, speed 2
            // gives 17, so every 17th point becomes a frame.
            int sam = (int) (speed * 8.5f);
            int count = 0;
            int progress = 0;
            for (Object data : list) {
                if (data instanceof NotePath) {
                    NotePath event = (NotePath) data;
                    // texture engine draw procedure
                    if (event.getPathItf() instanceof TexturePencilEngine) {
                        TexturePencilEngine engine = (TexturePencilEngine) event.getPathItf();
                        engine.setCanvasWidthHeight(self.getWidth(), self.getHeight());
                        engine.setCurrentConfig(self.getGrConfig());
                        engine.fromData(event.getNativePathData());
                        event.setGrConfig(self.getGrConfig());

                        //Sanity check for duration
                        int fragmentCount = (int) (event.getNativePathData().getDuration() / (16 * speed));
                        if (fragmentCount < 1) {
                            fragmentCount = 1;
                        }
                        for (int i = 0; i <= fragmentCount; i++) {
                            float currentFraction = (((float) i) / fragmentCount);

                            // The layer is redrawn from scratch at this fraction, then stacked
                            // over the base so earlier strokes stay visible.
                            PageRenderer.clearCanvas(innerLayCanvas);
                            engine.drawAnimated(innerLayCanvas, currentFraction);
                            PageRenderer.clearCanvas(innerAllCanvas);
                            innerAllCanvas.drawBitmap(bitmap, 0, 0, paint);
                            innerAllCanvas.drawBitmap(innerLays, 0, 0, paint);

                            // isInterrupted leaves the flag set. Throwing here lands in the outer
                            // catch, which reports null and stops producing frames.
                            if (Thread.currentThread().isInterrupted()) {
                                throw new InterruptedException();
                            }
                            // Half-size mode encodes a copy scaled by 0.5 to match the smaller
                            // encoder.
                            if (useHalfSizeExport) {
                                Matrix transformation = new Matrix();
                                transformation.postScale(0.5f, 0.5f);
                                util.drawframe(Bitmap.createBitmap(innerAll, 0, 0, innerAll.getWidth(), innerAll.getHeight(), transformation, true), count);
                            } else {
                                util.drawframe(innerAll, count);
                            }
                            count++;
                        }

                        //Commit final frame
                        PageRenderer.clearCanvas(innerLayCanvas);
                        // The finished stroke is drawn into the cleared layer and merged into the
                        // base, so later frames include it; no frame is encoded for this step.
                        event.drawSegment(innerLayCanvas, 0);
                        canvas.drawBitmap(innerLays, 0, 0, paint);
                    } else {
                        int size = event.getDrawPoints().size();
                        int prevColor = Color.TRANSPARENT;
                        for (int i = 0; i < size; i += sam) {
                            Point point = event.getDrawPoints().get(i);
                            // Points flagged isN with a transparent color produce no frame and
                            // leave prevColor unchanged.
                            if (point.isN && point.color == Color.TRANSPARENT) {
                                continue;
                            }
                            // prevColor ends as the color of the last point that produced a frame,
                            // or transparent if none did.
                            prevColor = point.color;
                            PageRenderer.clearCanvas(innerLayCanvas);
                            PageRenderer.clearCanvas(innerAllCanvas);

                            event.drawPoint(innerLayCanvas, point);
                            paint = new Paint();
                            paint.setAntiAlias(true);
                            innerAllCanvas.drawBitmap(bitmap, 0, 0, paint);
                            innerAllCanvas.drawBitmap(innerLays, 0, 0, paint);

                            if (Thread.currentThread().isInterrupted()) {
                                throw new InterruptedException();
                            }
                            if (useHalfSizeExport) {
                                Matrix transformation = new Matrix();
                                transformation.postScale(0.5f, 0.5f);
                                util.drawframe(Bitmap.createBitmap(innerAll, 0, 0, innerAll.getWidth(), innerAll.getHeight(), transformation, true), count);
                            } else {
                                util.drawframe(innerAll, count);
                            }
                            count++;
                        }
                        paint.setColor(prevColor);

                        // The whole stroke is committed to the base with a null point, then the
                        // base alone is encoded as one more frame showing the completed stroke.
                        event.drawPoint(canvas, null);

                        if (Thread.currentThread().isInterrupted()) {
                            throw new InterruptedException();
                        }
                        if (useHalfSizeExport) {
                            Matrix transformation = new Matrix();
                            transformation.postScale(0.5f, 0.5f);
                            util.drawframe(Bitmap.createBitmap(bitmap, 0, 0, innerAll.getWidth(), innerAll.getHeight(), transformation, true), count);
                        } else {
                            util.drawframe(bitmap, count);
                        }
                        count++;
                    }
                } else if (data instanceof PhotoBeen) {
                    // Photos and text pictures produce no frame of their own; they appear in the
                    // next encoded frame, which is built from the base.
                    PageRenderer.drawPhoto(canvas, (PhotoBeen) data, self.getConfig());
                    self.invalidateThrottled();
                } else if (data instanceof TextPictureRenderer) {
                    ((TextPictureRenderer) data).draw(canvas);
                    self.invalidateThrottled();
                }
                // Progress counts every element, including types not handled above, so the last
                // reported value equals the list size.
                progress++;
                if (listener != null) {
                    listener.onProgress(progress);
                }
            }

            // A closing frame of the base captures any photo or text drawn after the last stroke.
            if (Thread.currentThread().isInterrupted()) {
                throw new InterruptedException();
            }
            if (useHalfSizeExport) {
                Matrix transformation = new Matrix();
                transformation.postScale(0.5f, 0.5f);
                util.drawframe(Bitmap.createBitmap(bitmap, 0, 0, innerAll.getWidth(), innerAll.getHeight(), transformation, true), count);
            } else {
                util.drawframe(bitmap, count);
            }
        } catch (Exception e) {
            // Any exception ends the export here, including the InterruptedException thrown for
            // cancellation and a second failed encoder init.
            e.printStackTrace();
            if (listener != null) {
                listener.onStop(null);
                // Already reported; skip finishing the video below
                listener = null;
            }
        } finally {
            // A listener remains only on success, so the encoder is drained and the path reported
            // exactly once. A failed or cancelled export still drains and releases a started
            // encoder; what that throws (the codec may be broken already) is only logged.
            if (listener != null) {
                util.drainEnd();
                listener.onStop(util.getOutputVideoPath());
            } else if (encoderStarted) {
                try {
                    util.drainEnd();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
