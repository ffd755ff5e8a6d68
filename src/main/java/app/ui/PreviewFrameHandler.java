/*
 * Delivers a camera preview frame to a Handler as a Message whose what is messageWhat, whose arg1
 * and arg2 are the owner's preview width and height, and whose obj is the frame bytes.
 */
package app.ui;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

public final class PreviewFrameHandler implements Camera.PreviewCallback {

   public Handler handler;
   public int messageWhat;
   public final CameraPreviewInfo owner;

   public PreviewFrameHandler(CameraPreviewInfo owner) {
      this.owner = owner;
   }

   @Override
   public final void onPreviewFrame(byte[] data, Camera camera) {
      Point previewSize = this.owner.previewSize;
      Handler targetHandler = this.handler;
      // Both the owner's preview size and a handler must be set; otherwise the frame is dropped
      // and only logged.
      if(previewSize != null && targetHandler != null) {
         Message message = targetHandler.obtainMessage(this.messageWhat, previewSize.x, previewSize.y, data);
         message.sendToTarget();
         // Clearing the handler makes delivery one-shot, so later frames are only logged until a
         // new handler is set.
         this.handler = null;
      } else {
         Log.d("\u3007o\u30070\u3007\u30070O", "Got preview callback, but no handler or resolution available");
      }
   }
}
