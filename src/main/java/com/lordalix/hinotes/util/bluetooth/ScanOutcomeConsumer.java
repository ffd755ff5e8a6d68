/*
 * Acts as a single RxJava Consumer class in two roles, chosen by kind. With kind 0, each item is
 * treated as a ScanResult and passed to BluetoothScanner$1.dispatchScanResult together with the
 * stored scanner and callback. With any other kind, the item is treated as a Throwable and passed
 * to dispatchScanError.
 */
package com.lordalix.hinotes.util.bluetooth;

import com.lordalix.hinotes.widget.itf.DeviceScanCallback;

import com.polidea.rxandroidble2.scan.ScanResult;

import io.reactivex.functions.Consumer;

public final class ScanOutcomeConsumer implements Consumer {
   /**
    * kind 0 means the result consumer and any other value means the error consumer. If kind does
    * not match the item type, the cast throws ClassCastException.
    */
   public final int kind;
   public final BluetoothScanner$1 scanner;
   public final DeviceScanCallback callback;

   public ScanOutcomeConsumer(BluetoothScanner$1 scanner, DeviceScanCallback deviceFindCallback, int kind) {
      this.kind = kind;
      this.scanner = scanner;
      this.callback = deviceFindCallback;
   }

   public final void accept(Object object) {
      switch (this.kind) {
         case 0: {
            DeviceScanCallback cb_fix = this.callback;
            ScanResult scanResult = (ScanResult) object;
            BluetoothScanner$1.dispatchScanResult(this.scanner, cb_fix, scanResult);

            break;
         }
         default: {
            DeviceScanCallback cb_fix = this.callback;
            Throwable throwable = (Throwable) object;
            BluetoothScanner$1.dispatchScanError(this.scanner, cb_fix, throwable);

         }
      }
   }
}
