/*
 * Static shortcuts to one private SharedPreferences file, opened from the application instance on
 * first use and reused afterwards. Every put or remove opens an editor, changes one key and calls
 * commit, which writes synchronously, so each call blocks until the write finishes.
 */
package com.lordalix.hinotes.util.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.lordalix.hinotes.MyApplication;

public class SPUtil {

    /**
     * Changing this name opens a different file, leaving all earlier values behind.
     */
    private static final String spName = "hiNote2021";
    /**
     * Cached by getSharedPreferences, so the Context passed in matters only on the first call.
     */
    private static SharedPreferences mSharedPreferences = null;

    public static void putString(String key, String str) {
        SharedPreferences sp = getSharedPreferences(MyApplication.getInstance());
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, str);
        editor.commit();
    }

    public static String getString(String key, String default_str) {
        SharedPreferences sp = getSharedPreferences(MyApplication.getInstance());
        return sp.getString(key, default_str);
    }

    /**
     * The Long default is unboxed for getLong, so it must not be null; the same holds for the
     * value given to putLong.
     */
    public static Long getLong(String key, Long default_str) {
        SharedPreferences sp = getSharedPreferences(MyApplication.getInstance());
        return sp.getLong(key, default_str);
    }

    /**
     * Reading a key that was stored as another type makes SharedPreferences throw
     * ClassCastException.
     */
    public static int getInt(String key, int default_int) {
        SharedPreferences sp = getSharedPreferences(MyApplication.getInstance());
        return sp.getInt(key, default_int);
    }

    public static boolean getBoolean(String key, boolean defaultBoolean) {
        SharedPreferences sp = getSharedPreferences(MyApplication.getInstance());
        return sp.getBoolean(key, defaultBoolean);
    }

    public static void putInt(String key, int value) {
        SharedPreferences sp = getSharedPreferences(MyApplication.getInstance());
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static void putLong(String key, Long value) {
        SharedPreferences sp = getSharedPreferences(MyApplication.getInstance());
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public static void putBoolean(String key, boolean value) {
        SharedPreferences sp = getSharedPreferences(MyApplication.getInstance());
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static void remove(String key) {
        SharedPreferences sp = getSharedPreferences(MyApplication.getInstance());
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(key);
        editor.commit();
    }

    private static SharedPreferences getSharedPreferences(Context context) {
        if (mSharedPreferences == null) {
            mSharedPreferences = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        }
        return mSharedPreferences;
    }
}
