/*
 * Each run rebinds the dialog's input, forgot and confirm handlers to new listener objects that
 * hold this task, so a later run replaces the callback and device an earlier run's listeners would
 * have acted on. The dialog is recreated only when it belongs to another activity, and is shown
 * only when not already showing.
 */
package com.lordalix.hinotes.util.bluetooth;

import app.ui.BaseActivity;
import app.ui.LoadingDialog3;

import android.graphics.Color;

import com.lordalix.hinotes.MyApplication;
import com.lordalix.hinotes.been.BlueDeviceBeen;

/**
 * Shows the device password prompt, reusing one dialog held by the manager across runs.
 */
class ShowPwdPromptTask implements Runnable {
   final HiBluetoothManager manager;
   final BaseActivity currentActivity;
   final BtCallback fCallback;
   final BlueDeviceBeen been;

   public ShowPwdPromptTask(HiBluetoothManager manager, BaseActivity currentActivity, BtCallback fCallback, BlueDeviceBeen been) {
      this.manager = manager;
      this.currentActivity = currentActivity;
      this.fCallback = fCallback;
      this.been = been;
   }

   public void run() {
      // The dialog is rebuilt when this run comes from another activity. Otherwise later runs
      // only rebind its listeners to this run's callback and device.
      if(this.manager.mPwdVerifyDialog == null || this.manager.mPwdVerifyDialog.getOwnerActivity() != this.currentActivity) {
         this.manager.mPwdVerifyDialog = new LoadingDialog3(this.currentActivity);
         // Recording the owner is what lets the check above recognise the same activity on the
         // next run.
         this.manager.mPwdVerifyDialog.setOwnerActivity(this.currentActivity);
      }

      // PwdInputCallback receives this task, as the other two listeners do.
      this.manager.mPwdVerifyDialog.progressView.setOnInputListener(new PwdInputCallback(this));
      this.manager.mPwdVerifyDialog.buttonText.setOnClickListener(new ForgotPwdClickListener(this));
      this.manager.mPwdVerifyDialog.confirmListener = new PwdPromptCancelListener(this);
      // Set on every run, whether the dialog is new or reused.
      this.manager.mPwdVerifyDialog.titleText.setTextColor(Color.parseColor("#59606A"));
      this.manager.mPwdVerifyDialog.titleText.setText(MyApplication.getInstance().getResources().getString(2131820809));
      // Prevents a second show call when this runs again while the prompt is open.
      if(!this.manager.mPwdVerifyDialog.isShowing()) {
         this.manager.mPwdVerifyDialog.show();
      }

   }
}
