/*
 * Sends named analytics events to the Umeng MobclickAgent SDK, always using the application
 * instance as the context. The public static strings are the event ids that callers pass in. They
 * are not final, so any code can reassign them at run time. event(id) always sends the label
 * "done". event(id, ad) sends the caller's label and also logs it through LogUtil under the tag
 * "hieven", which only prints while HiConfig.isDebug is set.
 */
package com.lordalix.hinotes.util;

import com.lordalix.hinotes.MyApplication;
import com.umeng.analytics.MobclickAgent;

/**
 * 友盟事件统一放在这个类里面，需要带参数的则这样调用HiUMEvent.event(HiUMEvent.KEY_PAGE，"参数"）,相关的变量可以在HiUMEvent添加.
 */

public class HiUMEvent {

    /**
     * Each value is the event id string sent to the SDK, so changing a value changes which event
     * the reports count, while renaming a field only affects callers.
     */
    public static String KEY_TUTOR = "click_tutorial";
    public static String KEY_NOTE_COUNT = "create_note_count";
    public static String KEY_NOTE_PAGE_COUNT = "create_page_count";
    public static String KEY_PAGE_COLOR = "page_color";
    public static String KEY_IMP_PDF = "click_Import_PDF";

    public static String KEY_SYN_COUNT = "click_Offline_synchronization";
    public static String KEY_DEVICE_CONNECT = "click_device_connection";
    public static String KEY_LOGIN = "click_Login";
    public static String KEY_REGISTER = "Register";
    public static String KEY_MY_ACCOUNT = "click_My_Account";
    public static String KEY_SEND_SMS = "click_send_sms_verification_code";
    public static String KEY_CHANGE_A_NOTE = "click_Change_A_Notebook";
    public static String KEY_TUTOR_5S = "exposure_tutorial";
    public static String KEY_CNN_SUCCESS = "cnn_success";
    public static String KEY_CNN_GUI_TIME = "cnn_gui_time";
    public static String KEY_SCREEN = "screen";
    public static String KEY_PEN_WIDTH = "pen_witd";
    public static String KEY_PAGE = "pageRes";
    public static String KEY_PEN = "click_fountain_pen";
    public static String KEY_COVER = "click_yes";
    public static String KEY_BANNER = "click_banner";
    public static String KEY_GRAFFITI = "graffiti";
    public static String KEY_ENCODE = "click_Device_Encryption";
    public static String KEY_PAGE_MOVE = "click_move";
    public static String KEY_RESTORE = "click_restore";
    public static String KEY_RCY_CLEAR = "click_clear";

    public static String KEY_SCAN_CNN = "click_Scan_to_connect";
    public static String KEY_BLUETOOTH_CNN = "click_Connect_via_Bluetooth";
    public static String KEY_DEVICE_COUNT = "DeviceCount";
    public static String KEY_HOTKEY_DEVICE = "hot_key_device";


    public static void event(String eventId) {
        // With a fixed label, every call through this overload is counted under the same value for
        // its event.
        MobclickAgent.onEvent(MyApplication.getInstance(), eventId, "done");
    }

    public static void event(String eventId, String ad) {
        // The label is logged before it is sent, so debug output shows what the SDK received.
        LogUtil.e("hieven", ad);
        MobclickAgent.onEvent(MyApplication.getInstance(), eventId, ad);
    }
}
