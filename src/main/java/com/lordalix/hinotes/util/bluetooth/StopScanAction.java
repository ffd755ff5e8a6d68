/*
 * Acts as a stateless RxJava Action whose run() only calls BluetoothScanner$1.noOp().
 */
package com.lordalix.hinotes.util.bluetooth;

import io.reactivex.functions.Action;

public final class StopScanAction implements Action {
   public final void run() {
      BluetoothScanner$1.noOp();
   }
}
