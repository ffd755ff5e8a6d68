package com.lordalix.hinotes.util.bluetooth;

import ui.BaseActivity;
import app.ui.LoadingDialog3;

import android.graphics.Color;

import com.lordalix.hinotes.MyApplication;
import com.lordalix.hinotes.been.BlueDeviceBeen;

/**
 * Shows the device password prompt, reusing one dialog held by the manager across runs.
 */
class HiBluetoothManager$8 implements Runnable {
   final HiBluetoothManager outer;
   final BaseActivity currentActivity;
   final BtCallback fCallback;
   final BlueDeviceBeen been;

   public HiBluetoothManager$8(HiBluetoothManager manager, BaseActivity currentActivity, BtCallback fCallback, BlueDeviceBeen been) {
      this.outer = manager;
      this.currentActivity = currentActivity;
      this.fCallback = fCallback;
      this.been = been;
   }

   public void run() {
      // The dialog keeps the activity it was first built with. Later runs only rebind its
      // listeners to this run's callback and device.
      if(this.outer.mPwdVerifyDialog == null) {
         this.outer.mPwdVerifyDialog = new LoadingDialog3(this.currentActivity);
      }

      this.outer.mPwdVerifyDialog.progressView.setOnInputListener(new HiBluetoothManager$8$1(this));
      this.outer.mPwdVerifyDialog.buttonText.setOnClickListener(new HiBluetoothManager$8$2(this));
      this.outer.mPwdVerifyDialog.confirmListener = new HiBluetoothManager$8$3(this);
      this.outer.mPwdVerifyDialog.titleText.setTextColor(Color.parseColor("#59606A"));
      this.outer.mPwdVerifyDialog.titleText.setText(MyApplication.getInstance().getResources().getString(2131820809));
      // Prevents a second show call when this runs again while the prompt is open.
      if(!this.outer.mPwdVerifyDialog.isShowing()) {
         this.outer.mPwdVerifyDialog.show();
      }

   }
}
