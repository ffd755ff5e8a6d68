/*
 * Picks the uri form for sharing an app file according to the running Android version.
 */
package com.lordalix.hinotes.util.cache;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * A uri for handing an app file to another app (e.g. the camera): a content uri through the app's
 * FileProvider from Android 7 on, a file uri before.
 */
public class FileProvider7 {

    public static Uri getUriForFile(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority is the package name plus ".fileprovider". FileProvider.getUriForFile
            // throws IllegalArgumentException for a file outside the paths configured for that
            // authority.
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        }
        return Uri.fromFile(file);
    }
}
