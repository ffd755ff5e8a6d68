/*
 * Shows short text messages through one cached Toast held by a single enum instance. The first
 * show call inflates the toast view and fixes its gravity and offset; later calls only replace the
 * text and show again. The position therefore stays as first set until dismiss clears the cache.
 * Duration is long when HiConfig.isDebug is set and short otherwise.
 */
package com.lordalix.hinotes.widget;

import app.ui.DensityUtil;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lordalix.hinotes.HiConfig;
import com.lordalix.hinotes.R;

public enum CustomToast {
  INSTANCE;
  private TextView mTvToast;
  private Toast mToast;

  public void showBottomToast(Context context, String message) {
    if (mToast == null) {
      mToast = new Toast(context);
      mToast.setGravity(Gravity.BOTTOM, 0, DensityUtil.dp2px(69));
      mToast.setDuration(HiConfig.isDebug ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
      View inflate = LayoutInflater.from(context).inflate(R.layout.view_toast_simple, null);
      mTvToast = inflate.findViewById(R.id.tv_toast_content); // 显示内容
      mToast.setView(inflate);
    }
    mTvToast.setText(message);
    mToast.show();//最后显示toast
  }

  /**
   * Cancels the shown toast and drops both cached references, so the next show call rebuilds the
   * toast with its own gravity.
   */
  public void dismiss() {
    if (mToast != null) {
      mToast.cancel();
      mToast = null;
      mTvToast = null;
    }
  }

  /**
   * Center gravity only applies when no toast is cached; after a bottom toast this call reuses the
   * bottom position.
   */
  public void showCenterToast(Context context, String msg) {
    if (mToast == null) {
      mToast = new Toast(context);
      mToast.setGravity(Gravity.CENTER, 0, 0);
      mToast.setDuration(HiConfig.isDebug ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
      View inflate = LayoutInflater.from(context).inflate(R.layout.view_toast_simple, null);
      mTvToast = inflate.findViewById(R.id.tv_toast_content); // 显示内容
      mToast.setView(inflate);
    }
    mTvToast.setText(msg);
    mToast.show();//最后显示toast
  }
}
