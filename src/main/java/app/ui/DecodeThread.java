/*
 * Runs a looper thread that owns a DecodeHandler configured with barcode-format hints. run()
 * creates the handler, releases the ready latch, then loops until the looper quits; callers should
 * await ready before reading handler, which is null until then.
 */
package app.ui;

import android.os.Looper;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;

import java.util.Collection;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.concurrent.CountDownLatch;

public final class DecodeThread extends Thread {
    public final ResultCallback5 callback;
    public DecodeHandler handler;
    public final CountDownLatch ready;
    public final EnumMap hints;
    public final com.mylhyl.zxing.scanner.O8u3007oO8u300788 scanner;

    public DecodeThread(ResultCallback5 callback2, com.mylhyl.zxing.scanner.O8u3007oO8u300788 scanner2) {
        this.callback = callback2;
        this.scanner = scanner2;
        this.ready = new CountDownLatch(1);
        this.hints = new EnumMap(DecodeHintType.class);
        // EnumSet union of the four format groups, so a format present in several groups appears
        // once.
        Collection allFormats = EnumSet.noneOf(BarcodeFormat.class);
        allFormats.addAll(DecodeFormats.PRODUCT_FORMATS);
        allFormats.addAll(DecodeFormats.INDUSTRIAL_FORMATS);
        allFormats.addAll(DecodeFormats.QR_CODE_FORMATS);
        allFormats.addAll(DecodeFormats.DATA_MATRIX_FORMATS);
        this.hints.put(DecodeHintType.POSSIBLE_FORMATS, allFormats);
        Log.i("DecodeThread", "Hints: " + this.hints);
    }

    @Override  // java.lang.Thread, java.lang.Runnable
    public final void run() {
        // Prepare must come before handler creation so the handler binds to this thread's looper.
        Looper.prepare();
        this.handler = new DecodeHandler(this.callback, this.scanner, this.hints);
        this.ready.countDown();
        Looper.loop();
    }
}
