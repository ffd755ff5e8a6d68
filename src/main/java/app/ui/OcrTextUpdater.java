/*
 * Writes OCR results into an OcrActivity by joining every detected text, one per line. It then
 * sets the activity's text view, makes its progress dialog cancelable, and dismisses it. Because
 * it touches views, it must run on the main thread.
 */
package app.ui;

import com.lordalix.hinotes.been.OcrBeen;

public final class OcrTextUpdater implements Runnable {

    public final DragCallback callback;
    public final Object ocrResult;

    public OcrTextUpdater(DragCallback dragCallback, Object obj) {
        this.callback = dragCallback;
        this.ocrResult = obj;
    }

    @Override
    public final void run() {
        String string = "";
        // ocrResult must be an OcrBeen; each text ends with a newline, so detections "A" and "B"
        // give "A\nB\n", and none gives "".
        for (final OcrBeen.TextDetectionsDTO ocrBaiDuBeenDTO : ((OcrBeen) this.ocrResult).getTextDetections()) {
            string = new StringBuilder(string).append(ocrBaiDuBeenDTO.getDetectedText()).append("\n").toString();
        }
        final DragCallback dragCallback = this.callback;
        ((OcrActivity)dragCallback.target).mOcrText.setText(string);
        ((OcrActivity)dragCallback.target).getProgressDialog().setCancelable(true);
        ((OcrActivity)dragCallback.target).dismissProgressDialog();
    }
}
