/*
 * Runs a barcode scan between the camera, a DecodeThread and the scanner view, as a Handler on the
 * thread that creates it. The constructor starts the decode thread, sets the state to SUCCESS and
 * starts the camera preview if it isn't running. It then calls requestPreview, which switches to
 * PREVIEW and asks the camera for a frame sent to the decode thread's handler. Messages drive the
 * cycle from there: code 1 delivers a result and returns it to the activity, code 2 requests
 * another frame, code 0 calls requestPreview again, and any other code is ignored.
 */
package com.mylhyl.zxing.scanner;

import app.ui.CameraController;
import app.ui.CameraHolder;
import app.ui.CameraPreviewCallback;
import app.ui.ClockHost;
import app.ui.DecodeThread;
import app.ui.ScanResultActivity;
import app.ui.ScannerHolder;
import app.ui.SwipeFlags;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.google.zxing.Result;
import com.google.zxing.client.result.ResultParser;

public final class ScannerViewHandler extends Handler {
    public final CameraController cameraManager;
    public final DecodeThread decodeThread;
    public final ScannerHolder scannerHolder;
    /**
     * Gates requestPreview, which acts only while the state is SUCCESS and then moves it to
     * PREVIEW. The constructor and each code 1 result set SUCCESS, so a second call before the
     * next result does nothing.
     */
    public ScannerViewHandler$State state;

    public ScannerViewHandler(SwipeFlags swipeFlags, CameraController cameraController, ScannerHolder scannerHolder) {
        this.cameraManager = cameraController;
        this.scannerHolder = scannerHolder;
        // getClass() here only serves as a null check: a null swipeFlags throws
        // NullPointerException before the decode thread is started.
        swipeFlags.getClass();
        this.decodeThread = new DecodeThread(cameraController, this);
        decodeThread.start();
        this.state = ScannerViewHandler$State.SUCCESS;
        // The controller is locked so that checking previewing and starting the preview happen
        // together. Setting previewing makes a later check skip startPreview.
        synchronized (this.cameraManager) {
            CameraHolder cameraHolder = this.cameraManager.cameraHolder;
            if (cameraHolder != null && !this.cameraManager.previewing) {
                ((Camera) cameraHolder.camera).startPreview();
                this.cameraManager.previewing = true;
                this.cameraManager.previewCallback = new CameraPreviewCallback((Camera) cameraHolder.camera);
            }
        }
        requestPreview();
    }

    public final void requestPreview() {
        if (this.state == ScannerViewHandler$State.SUCCESS) {
            this.state = ScannerViewHandler$State.PREVIEW;
            DecodeThread decodeThread = this.decodeThread;
            try {
                // wait until the decode thread has created its handler
                decodeThread.handlerInitLatch.await();
            } catch (InterruptedException e) {
            }
            this.cameraManager.requestPreviewFrame(decodeThread.handler);
            ScannerHolder scannerHolder = this.scannerHolder;
            if (scannerHolder != null) {
                View view = scannerHolder.scannerView.viewfinderView;
                view.invalidate();
            }
        }
    }

    @Override
    public final void handleMessage(Message message) {
        Bitmap bitmap = null;
        int i = message.what;
        if (i != 0) {
            if (i != 1) {
                if (i != 2) {
                    return;
                }
                // Unlike requestPreview, code 2 asks for a new frame whatever the current state
                // is.
                this.state = ScannerViewHandler$State.PREVIEW;
                DecodeThread decodeThread = this.decodeThread;
                try {
                    // wait until the decode thread has created its handler
                    decodeThread.handlerInitLatch.await();
                } catch (InterruptedException e) {
                }
                this.cameraManager.requestPreviewFrame(decodeThread.handler);
                return;
            }
            // Code 1 puts the state back to SUCCESS so that a later requestPreview can ask for
            // frames again.
            this.state = ScannerViewHandler$State.SUCCESS;
            Bundle data = message.getData();
            if (data != null) {
                byte[] byteArray = data.getByteArray("barcode_bitmap");
                if (byteArray != null && byteArray.length > 0) {
                    // The bundle bytes are decoded and copied into a mutable ARGB_8888 bitmap. A
                    // missing or empty array leaves bitmap null.
                    bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length, null).copy(Bitmap.Config.ARGB_8888, true);
                }
                data.getFloat("barcode_scaled_factor");
            }
            ScannerHolder scannerHolder = this.scannerHolder;
            if (scannerHolder != null) {
                Result result = (Result) message.obj;
                ScannerView scanView = scannerHolder.scannerView;
                ClockHost clockHost = scanView.clockHost;
                // The result goes back only when the view has a clockHost. Its text is put in the
                // scan_code extra, result code -1 (Activity.RESULT_OK) is set, and the activity
                // finishes.
                if (clockHost != null) {
                    if (result != null) {
                        ResultParser.parseResult(result);
                    }
                    Intent intent = new Intent();
                    intent.putExtra("scan_code", result.getText());
                    Activity activity = (ScanResultActivity) clockHost.activityHolder;
                    activity.setResult(-1, intent);
                    activity.finish();
                }
                scanView.resultDrawer.getClass();
                if (bitmap != null) {
                    scanView.resultDrawer.getClass();
                }
            }
            return;
        }
        // Code 0 arrives here and goes through the same SUCCESS check as the constructor's call.
        requestPreview();
    }
}
