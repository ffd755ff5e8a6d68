/*
 * Handles dismissal of the password prompt using the state of the ShowPwdPromptTask that created
 * it. It disconnects, reports failure as -1 to a waiting callback, and stops auto-connect for the
 * device when the device manager knows it and it reports isLocate.
 */
package com.lordalix.hinotes.util.bluetooth;

import android.view.View;

import com.lordalix.hinotes.MyApplication;
import com.lordalix.hinotes.been.netbeen.NetDevice;

class PwdPromptCancelListener implements View.OnClickListener {
   final ShowPwdPromptTask outer;

   public PwdPromptCancelListener(ShowPwdPromptTask task) {
      this.outer = task;
   }

   public void onClick(View view) {
      // Disconnect runs whether or not a callback is waiting, so the link is dropped every time
      // the prompt is dismissed.
      this.outer.manager.disconnect();
      BtCallback callback = this.outer.fCallback;
      if(callback != null) {
         // The connecting flag is cleared only when a callback is waiting to hear of the failure.
         HiBluetoothManager.isConnecting = false;
         callback.mainCallback(-1, false);
      }

      NetDevice device = MyApplication.getInstance().getDeviceManager().getDevice(this.outer.been.getAddress());
      // Only devices reporting isLocate are excluded from auto-connect after the password prompt
      // is dismissed.
      if(device != null && device.isLocate()) {
         MyApplication.getInstance().getDeviceManager().setDisAutoConnect(device.getMac_addr());
      }

   }
}
