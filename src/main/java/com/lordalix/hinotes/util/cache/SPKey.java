/*
 * Names the keys under which settings are stored through SPUtil, each a short numeric string. It
 * also maps a tablet device name to a page-size type and derives from that type the key holding
 * the synced note id for that device.
 */
package com.lordalix.hinotes.util.cache;

import app.ui.Utils;

public class SPKey {
    /**
     * The strings are the stored key names themselves: changing one reads and writes a different
     * entry, and two fields with the same string would share one value.
     */
    public static String ERASER_CONFIG = "1";
    public static String PEN_CONFIG = "2";
    public static String LASSO_CONFIG = "3";

    public static String PEN_WIDTH_CONFIG = "4";
    public static String ERASER_WIDTH_CONFIG = "5";
    public static String SCALE_ENABLE = "9";

    public static String COLOR_PICKER_MARKER_CACHE = "6.5";
    public static String COLOR_PICKER_TEXT_CACHE = "6.75";

    public static String CLIP_PICTURE = "8";
    public static String CLIP_BOARD_RECT = "7";
    public static String COLOR_PICKER_ORDINARY_CACHE = "6";
    public static String BIND_NOTE_SYN = "11";


    public static String DEFAULT_SYN_NOTE_ID = "12";
    public static String DEFAULT_PAGE = "14";
    public static String DEFAULT_PAGE_BG_COLOR = "14.5";
    public static String IS_FIRST_START = "15";
    public static String IS_AGREE_POLICY = "16";
    public static String USER_INFO = "17";
    public static String COOKIE = "18";
    public static String IS_OPEN_ONLINE = "19";
    public static String TOKEN = "20";
    public static String HAD_DEVICE = "21";
    public static String PUB_DEV_ARR = "22";
    public static String IS_OPEN_AUTO_CNN = "23";

    // 是否已经创建过签名教程文档
    public static String IS_CREATE_TUTOR = "24";
    public static String GET_SMS_TIME = "26";
    public static String IS_SHOW_MAIN_GUI = "27";
    public static String IS_CREATE_OPERATE = "28";
    public static String TEXT_CONFIG = "29";
    public static String IS_SHOW_LOGIN_TIP = "30";
    public static String IS_SHOW_NOTE_GUI = "31";
    public static String DEVICE_NAME_FLAG = "32";
    public static String PEN_UP_KEY_SHORTCUT_FUN_MESSAGE = "33";
    public static String IS_DEBUG = "34";
    public static String IS_SEND = "35";
    public static String IS_OPEN_DRIVE = "36";
    public static String DRIVE_NAME = "37";
    public static String BAIDU_AC_TOKEN = "38";
    public static String BAIDU_REFRESH_TOKEN = "39";

    public static String DEFAULT_PAGE_LANDSCAPE = "40";
    public static String PAGE_LANDSCAPE_NOT_TIPS = "41";
    public static String CURRENT_PAGE_LANDSCAPE = "42";
    // 0：默认 ，1:x10, 2:x30,3:x20
    public static String DEFAULT_PAGE_SIZE = "43";


    /**
     * One key per nonzero page-size type, built from DEFAULT_SYN_NOTE_ID and the suffixes _1 to _3
     * that getSynNoteIdKey adds.
     */
    public static String[] getAllSynNoteIdKeys() {
        return new String[]{
                Utils.appendTwo(new StringBuilder(),DEFAULT_SYN_NOTE_ID , "_" + 1),
                Utils.appendTwo(new StringBuilder(),DEFAULT_SYN_NOTE_ID , "_" + 2),
                Utils.appendTwo(new StringBuilder(),DEFAULT_SYN_NOTE_ID , "_" + 3)
        };
    }

    public static int getPageSizeTypeFromDeviceName(String deviceName) {
        int type = 0;//0：默认；1:x10, 2:x30, 3:x20
        if (deviceName == null) return type;
        // Matching ignores case and surrounding spaces, so " lordalix tablet_t910 " gives 2, the
        // same as X30; a null or unknown name gives 0.
        deviceName = deviceName.trim();
        if (deviceName.equalsIgnoreCase("Lordalix Tablet_X10")) {
            type = 1;
        } else if (deviceName.equalsIgnoreCase("Lordalix Tablet_X30")) {
            type = 2;
        } else if (deviceName.equalsIgnoreCase("Lordalix Tablet_T910")) {
            type = 2;
        } else if (deviceName.equalsIgnoreCase("Lordalix Tablet_X20")) {
            type = 3;
        }
        return type;
    }

    public static String getSynNoteIdKey(String deviceName) {
        int type = getPageSizeTypeFromDeviceName(deviceName);
        // Example: an X20 name gives type 3 and key "12_3", while an unknown device uses plain
        // "12" with no suffix.
        if (type>0){
            return DEFAULT_SYN_NOTE_ID+ "_" + type;
        } else {
            return DEFAULT_SYN_NOTE_ID;
        }
    }

}
