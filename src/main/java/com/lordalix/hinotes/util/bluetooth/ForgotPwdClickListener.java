/*
 * Click handler for the password prompt's forgot button. It reads the activity from the
 * ShowPwdPromptTask that created it, so each run of that task binds the handler to that run's
 * activity.
 */
package com.lordalix.hinotes.util.bluetooth;

import app.ui.BaseActivity;
import app.ui.MainActivity;

import android.view.View;

class ForgotPwdClickListener implements View.OnClickListener {
   final ShowPwdPromptTask outer;

   public ForgotPwdClickListener(ShowPwdPromptTask task) {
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
