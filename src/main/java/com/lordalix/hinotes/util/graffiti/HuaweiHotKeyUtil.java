/*
 * Listens for a stylus double-press broadcast and forwards it to a listener together with a mode
 * read from global settings. registerHuaweiStylusActionReceiver creates the receiver and registers
 * it, passing an export flag on API 33 and above. Unregistering must use the same context. The
 * receiver passes the raw setting through without comparing it to the TOGGLE constants.
 */
package com.lordalix.hinotes.util.graffiti;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.provider.Settings;

/**
 * 接聽華為 手写笔双击按鍵
 *
 */
public class HuaweiHotKeyUtil {

    //荣耀或华为手机中，新增手写笔按键配置功能
    private final String ACTION_HUAWEI_STYLUS_BUTTON_DOUBLE_PRESSED = "com.huawei.stylus.action.BUTTON_DOUBLE_PRESSED";
    public static final int TOGGLE_ERASER = 0; //荣耀Pencil2  切換橡皮
    public static final int TOGGLE_PRE = 1;     //荣耀Pencil2  切换上一页
    public static final int TOGGLE_PIKE_COLOR = 2; //荣耀Pencil2 拾取颜色(屏幕当前位置)

    private HuaweiStylusActionReceiver huaweiStylusActionReceiver; // 定义广播接收实例对象
    private long lastPressedTime = 0;

    public void registerHuaweiStylusActionReceiver(Context context) {
        IntentFilter stylusActionFilter = new IntentFilter();
        //添加广播事件
        stylusActionFilter.addAction(ACTION_HUAWEI_STYLUS_BUTTON_DOUBLE_PRESSED);
        huaweiStylusActionReceiver = new HuaweiStylusActionReceiver();     // 实例化广播接收实例对象
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(huaweiStylusActionReceiver, stylusActionFilter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(huaweiStylusActionReceiver, stylusActionFilter);            // 注册（订阅）
        }
    }

    /**
     * Guarded so that calling it without a prior register does nothing; the receiver field is kept
     * afterwards.
     */
    public void unRegisterHuaweiStylusActionReceiver(Context context) {
        if (huaweiStylusActionReceiver != null) {
            context.unregisterReceiver(huaweiStylusActionReceiver);             // 注销（解除订阅）
        }
    }

    private class HuaweiStylusActionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 新增手写笔按键配置,默认为3
            int mode = Settings.Global.getInt(context.getContentResolver(), "double_click_switch_mode", 3);
            // Checked even though the filter has only this one action, so other intents delivered
            // to the receiver are ignored.
            if (ACTION_HUAWEI_STYLUS_BUTTON_DOUBLE_PRESSED.equals(intent.getAction())) {
                // The listener is looked up at delivery time, so it can be set before or after
                // registering.
                if (onDoubleClickListener != null) {
                    onDoubleClickListener.onDoubleClick(mode);
                }
            }
        }
    }

    private OnDoubleClickListener onDoubleClickListener;

    public void setOnDoubleClickListener(OnDoubleClickListener onDoubleClickListener) {
        this.onDoubleClickListener = onDoubleClickListener;
    }

    public interface OnDoubleClickListener {
        void onDoubleClick(int mode);
    }
}
