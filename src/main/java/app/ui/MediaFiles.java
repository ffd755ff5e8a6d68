/*
 * Static helpers that forward to ContentResolver.query and to java.nio path and symbolic link
 * calls, adding no checks of their own.
 */
package app.ui;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.FileAttribute;

public abstract class MediaFiles {
    /**
     * Queries external image media with a null projection, so every column is returned, and passes
     * no cancellation signal.
     */
    public static Cursor queryImages(ContentResolver contentResolver, Bundle bundle) {
        return contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, bundle, null);
    }

    public static void createSymbolicLink(Path path, Path path2, FileAttribute[] fileAttributeArr) throws IOException {
        Files.createSymbolicLink(path, path2, fileAttributeArr);
    }

    /**
     * Prefixes the segments with "..", so {"a", "b"} gives ../a/b on a slash-separated file
     * system.
     */
    public static Path parentRelativePath(String[] strArr) {
        return Paths.get("..", strArr);
    }

    public static Cursor query(ContentResolver contentResolver, Uri uri, Bundle bundle) {
        return contentResolver.query(uri, null, bundle, null);
    }

    /**
     * An empty first part adds nothing, so {"a", "b"} gives the relative path a/b.
     */
    public static Path relativePath(String[] strArr) {
        return Paths.get("", strArr);
    }

    public static Cursor queryWithProjection(ContentResolver contentResolver, Uri uri, String[] strArr, Bundle bundle) {
        return contentResolver.query(uri, strArr, bundle, null);
    }
}
