package com.lordalix.hinotes;

import android.graphics.Color;

/**
 * App-wide settings. The three server base URLs sit under one server address taken from the
 * system property "hinotes.server.url" (default http://127.0.0.1:8086/, this machine), each with
 * its own path prefix so the interceptors can tell them apart; each ends with "/".
 */
public class HiConfig {

    /** Server address the base URLs are built on; the system property overrides the default. */
    public static String SERVER_URL = withSlash(System.getProperty("hinotes.server.url", "http://127.0.0.1:8086/"));

    /** Login server (domestic accounts, SMS codes). */
    public static String LOGIN_URL = SERVER_URL + "login/";
    /** Owner server (profile, device binding, firmware version, tutorial files). */
    public static String OWNER_URL = SERVER_URL + "owner/";
    /** Passport server (foreign e-mail accounts). */
    public static String FOREIGN_URL = SERVER_URL + "foreign/";

    /**
     * Root address of the Google Drive API (the Drive v3 stand-in in stubs/ on this machine);
     * system property "hinotes.google.drive.url".
     */
    public static String GOOGLE_DRIVE_URL = withSlash(System.getProperty("hinotes.google.drive.url", "http://127.0.0.1:8090/"));

    /**
     * The Baidu Netdisk hosts: OAuth ("hinotes.baidu.url"), files ("hinotes.baidu.pan.url") and
     * block upload ("hinotes.baidu.pcs.url"); by default all three are the Baidu stand-in in stubs/
     * on this machine.
     */
    public static String BAIDU_URL = withSlash(System.getProperty("hinotes.baidu.url", "http://127.0.0.1:8091/"));
    public static String BAIDU_PAN_URL = withSlash(System.getProperty("hinotes.baidu.pan.url", BAIDU_URL));
    public static String BAIDU_PCS_URL = withSlash(System.getProperty("hinotes.baidu.pcs.url", BAIDU_URL));

    /** Foreign build: e-mail accounts, Google drive; system property "hinotes.foreign". */
    public static boolean isForeign = Boolean.parseBoolean(System.getProperty("hinotes.foreign", "false"));

    /**
     * Debug logging; no crash handler. Set from SPKey.IS_DEBUG when the application starts, with
     * the system property "hinotes.debug" as the default.
     */
    public static boolean isDebug = Boolean.getBoolean("hinotes.debug");

    /** Page size in page units; changed at run time by the page size picker. */
    public static float DEFAULT_PAGE_WIDTH = 1410f;
    public static float DEFAULT_PAGE_HEIGHT = 1870f;
    public static float DEFAULT_LANDSCAPE_PAGE_HEIGHT = 1063f;
    public static float DEFAULT_HW_RATE = DEFAULT_PAGE_HEIGHT / DEFAULT_PAGE_WIDTH;

    /** true: the whole device area fits inside the page; false: the page is filled. */
    public static boolean isUseFullSizeDevice = true;

    /** Pressure in percent of the device maximum below which a pen sample counts as hovering. */
    public static float FILTER_PRESS = 1f;

    /** Stroke colour of notes synchronised from the pen's offline storage. */
    public static int DEFAULT_SYN_COLOR = Color.BLACK;

    private static String withSlash(String url) {
        return url.endsWith("/") ? url : url + "/";
    }
}
