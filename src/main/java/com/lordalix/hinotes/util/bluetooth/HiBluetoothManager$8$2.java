package com.lordalix.hinotes.util.bluetooth;

import app.ui.BaseActivity;
import app.ui.MainActivity;

import android.view.View;

class HiBluetoothManager$8$2 implements View.OnClickListener {
   final HiBluetoothManager$8 outer;

   public HiBluetoothManager$8$2(HiBluetoothManager$8 task) {
      this.outer = task;
   }

   public void onClick(View view) {
      BaseActivity activity = this.outer.currentActivity;
      // Only MainActivity can handle a forgotten device password; on any other activity a tap does
      // nothing.
      if(activity instanceof MainActivity) {
         ((MainActivity)activity).forgetDevicePwd();
      }

   }
}
