/*
 * Sets up the app process. onCreate loads the debug flag and page size from preferences, installs
 * the crash handler outside debug mode, and creates the database, device manager, clipboard and
 * drive; the getters recreate the first three lazily if they are null. Static helpers keep the
 * user info cached in memory and mirrored in preferences as JSON, and store the token and cookie
 * directly in preferences.
 */
package com.lordalix.hinotes;

import android.app.Application;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lordalix.hinotes.been.UserInfo;
import com.lordalix.hinotes.util.CrashHandler;
import com.lordalix.hinotes.util.cache.DatabaseUtil;
import com.lordalix.hinotes.util.cache.DeviceManager;
import com.lordalix.hinotes.util.cache.SPKey;
import com.lordalix.hinotes.util.cache.SPUtil;
import com.lordalix.hinotes.util.graffiti.Clipboard;
import com.lordalix.hinotes.util.icloud.DriveItf;
import com.lordalix.hinotes.util.icloud.GoogleDrive;
import com.lordalix.hinotes.util.icloud.HuaweiIcloudUtil;
import com.lordalix.hinotes.util.icloud.baidu.BaiduIcloudUtil;

/**
 * The application: holds the note database, the device list, the lasso clipboard and the active
 * cloud drive, and keeps the signed-in user, token and cookie in preferences.
 */
public class MyApplication extends Application {

    /**
     * Set at the start of onCreate and null before that, a case isPad checks for.
     */
    private static MyApplication instance;

    /**
     * In-memory copy of the user stored under SPKey.USER_INFO; it is filled on first read and
     * replaced by every setUSERINFO.
     */
    private static UserInfo userInfo;

    private DatabaseUtil databaseUtil;
    private DeviceManager deviceManager;
    private Clipboard clipboard;
    private DriveItf drive;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first, so code run by the rest of onCreate can already reach the application
        // through getInstance.
        instance = this;
        // 调试开关在关于页连点版本号切换，下次启动生效
        HiConfig.isDebug = SPUtil.getBoolean(SPKey.IS_DEBUG, HiConfig.isDebug);
        if (!HiConfig.isDebug) {
            CrashHandler.getInstance().init(this);
        }
        // 1 is the default code when nothing is saved, which takes the 1410 by 1870 branch.
        initPageSize(SPUtil.getInt(SPKey.DEFAULT_PAGE_SIZE, 1));
        databaseUtil = new DatabaseUtil(this);
        deviceManager = new DeviceManager();
        clipboard = new Clipboard();
        initDrive();
    }

    @Override
    public void onTerminate() {
        // After closing, the field is set to null, so a later getDatabaseUtil opens a new database
        // helper instead of returning the closed one.
        if (databaseUtil != null) {
            databaseUtil.close();
            databaseUtil = null;
        }
        super.onTerminate();
    }

    /**
     * Page size codes as stored by the size picker: 2 = 2100x2970, 3 = 1050x1480, else 1410x1870.
     */
    private void initPageSize(int size) {
        if (size == 2) {
            HiConfig.DEFAULT_PAGE_WIDTH = 2100f;
            HiConfig.DEFAULT_PAGE_HEIGHT = 2970f;
            HiConfig.DEFAULT_LANDSCAPE_PAGE_HEIGHT = 1485f;
        } else if (size == 3) {
            HiConfig.DEFAULT_PAGE_WIDTH = 1050f;
            HiConfig.DEFAULT_PAGE_HEIGHT = 1480f;
            HiConfig.DEFAULT_LANDSCAPE_PAGE_HEIGHT = 745f;
        } else {
            HiConfig.DEFAULT_PAGE_WIDTH = 1410f;
            HiConfig.DEFAULT_PAGE_HEIGHT = 1870f;
            HiConfig.DEFAULT_LANDSCAPE_PAGE_HEIGHT = 1063f;
        }
        // Recomputed last so the ratio matches the chosen size, e.g. 2970 / 2100 ≈ 1.414 for code
        // 2 and 1480 / 1050 ≈ 1.410 for code 3.
        HiConfig.DEFAULT_HW_RATE = HiConfig.DEFAULT_PAGE_HEIGHT / HiConfig.DEFAULT_PAGE_WIDTH;
    }

    /**
     * Tablet layout when the smallest screen side is at least 600dp; read each time, so it follows
     * configuration changes (e.g. unfolding).
     */
    public static boolean isPad() {
        if (instance == null) {
            return false;
        }
        Configuration configuration = instance.getResources().getConfiguration();
        return configuration.smallestScreenWidthDp >= 600;
    }

    public DatabaseUtil getDatabaseUtil() {
        if (databaseUtil == null) {
            databaseUtil = new DatabaseUtil(this);
        }
        return databaseUtil;
    }

    public DeviceManager getDeviceManager() {
        if (deviceManager == null) {
            deviceManager = new DeviceManager();
        }
        return deviceManager;
    }

    public Clipboard getClipboard() {
        if (clipboard == null) {
            clipboard = new Clipboard();
        }
        return clipboard;
    }

    public DriveItf getDrive() {
        return drive;
    }

    /**
     * Builds the drive named by SPKey.DRIVE_NAME ("google", "huawei", "baidu"); any other name leaves no
     * drive. A drive of the same name is kept, so its login state survives.
     */
    public void initDrive() {
        String name = SPUtil.getString(SPKey.DRIVE_NAME, "");
        // Switching from "google" to "baidu" builds a new drive, and an empty or unknown name
        // clears it, so callers of getDrive must expect null.
        if (drive != null && name.equals(drive.getDriveName())) {
            return;
        }
        if ("google".equals(name)) {
            drive = new GoogleDrive();
        } else if ("huawei".equals(name)) {
            drive = new HuaweiIcloudUtil();
        } else if ("baidu".equals(name)) {
            drive = new BaiduIcloudUtil();
        } else {
            drive = null;
        }
    }

    public static UserInfo getUSERINFO() {
        // When preferences hold no JSON, the field stays null and the preferences are read again
        // on the next call.
        if (userInfo == null) {
            String json = SPUtil.getString(SPKey.USER_INFO, "");
            if (!TextUtils.isEmpty(json)) {
                userInfo = new Gson().fromJson(json, UserInfo.class);
            }
        }
        return userInfo;
    }

    public static void setUSERINFO(UserInfo info) {
        userInfo = info;
        // Passing null logs out: the cached object and the stored JSON are both removed, so
        // getUSERINFO then returns null.
        if (info == null) {
            SPUtil.remove(SPKey.USER_INFO);
        } else {
            SPUtil.putString(SPKey.USER_INFO, new Gson().toJson(info));
        }
    }

    public static String getToken() {
        return SPUtil.getString(SPKey.TOKEN, "");
    }

    public static void setTOKEN(String token) {
        // null is stored as an empty string, the same value getToken returns when nothing was
        // saved.
        SPUtil.putString(SPKey.TOKEN, token == null ? "" : token);
    }

    public static String getCookie() {
        return SPUtil.getString(SPKey.COOKIE, "");
    }

    public static void setCOOKIE(String cookie) {
        SPUtil.putString(SPKey.COOKIE, cookie == null ? "" : cookie);
    }

    /**
     * 登录失效：清除用户、设备列表、token 和 cookie
     */
    public static void clearLogCache() {
        setUSERINFO(null);
        // The getter is used instead of the field, so the list is cleared even if the manager had
        // not been created yet.
        getInstance().getDeviceManager().clearAllDevice();
        setTOKEN("");
        setCOOKIE("");
    }
}
