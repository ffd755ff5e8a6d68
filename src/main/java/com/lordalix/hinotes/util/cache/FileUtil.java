/*
 * Turns Android Uris into local file paths or display names. getFilePathByUri sends content Uris
 * to getRealPathFromUriAboveApi19, which picks a strategy from the document provider's authority,
 * and returns the path part of file Uris. Where a MediaStore style lookup is needed both routes
 * end in getDataColumn, which reads the _data column. getRealFilePath is a separate route that
 * queries the image data column and, when that yields nothing, builds a path in the Pictures
 * folders from the Uri's last segment. getFileRealNameFromUri reads the display name instead of a
 * path.
 */
package com.lordalix.hinotes.util.cache;

import app.ui.MiscUtils;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;

public class FileUtil {

    private static final String TAG = "FileUtil";

    /**
     * 根据content的uri查找图片的真实路径
     */
    private static String getDataColumn(Context context, Uri uri, String selection,
                                        String[] selectionArgs) {
        // Returns the _data value of the first row, or null when the cursor is null or empty or
        // the query throws; the finally closes the cursor on every path, including the early
        // return.
        Cursor cursor = null;
        final String column = "_data";
        String[] projection = {column};

        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs,
                    null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(index);
            }
        } catch (Exception e) {
            // fall through and return null
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return null;
    }

    /**
     * Only content and file schemes are handled; any other scheme gives null.
     */
    public static String getFilePathByUri(Context context, Uri fileUri) {
        if (ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(fileUri.getScheme())) {
            return getRealPathFromUriAboveApi19(context, fileUri);
        } else if (ContentResolver.SCHEME_FILE.equalsIgnoreCase(fileUri.getScheme())) {
            return fileUri.getPath();
        } else {
            return null;
        }
    }

    /**
     * 根据Uri name
     */
    public static String getFileRealNameFromUri(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }

        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = resolver.query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null,
                    null, null);
            // A null cursor makes moveToFirst throw, which the catch turns into null; a row whose
            // name column is null also ends in null.
            if (cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            Log.w("DocumentFile", "Failed query: " + e);
        } finally {
            if (cursor != null) {
                try {
                    // A RuntimeException from closing is rethrown out of the finally, while
                    // checked exceptions are swallowed.
                    MiscUtils.closeQuietly(cursor);
                } catch (RuntimeException e) {
                    throw e;
                } catch (Exception ignored) {
                }
            }
        }
        return null;
    }

    // uri转真实路径
    public static String getRealFilePath(final Context context, final Uri uri) {
        if (null == uri) return null;
        final String scheme = uri.getScheme();
        String data = null;
        // A Uri without a scheme is treated like a file Uri and its path is used as is.
        if (scheme == null)
            data = uri.getPath();
        else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            try {
                Cursor cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.ImageColumns.DATA }, null, null, null);
                if (null != cursor) {
                    if (cursor.moveToFirst()) {
                        int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                        if (index > -1) {
                            data = cursor.getString(index);
                        }
                    }
                    cursor.close();
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                return null;
            }

        }
        if (data == null || data.equals("")) {
            String uristring = uri.toString();
            String filepath = uristring.substring(uristring.lastIndexOf("/"));
            File sdCarddic = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            File file = new File(sdCarddic, filepath);
            if (file.exists() == true) { //最好先判断有没有sd卡读取权限以及有没有sd卡
                return file.getAbsolutePath();
            } else {
                File sdPrivatePictureDic = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                File file2 = new File(sdPrivatePictureDic, filepath);
                return file2.getAbsolutePath();
            }
        }
        return data;
    }

    @SuppressLint("NewApi")
    private static String getRealPathFromUriAboveApi19(Context context, Uri uri) {
        String filePath = null;
        if (DocumentsContract.isDocumentUri(context, uri)) {
            // 如果是document类型的 uri, 则通过document id来进行处理
            String documentId = DocumentsContract.getDocumentId(uri);
            if (isMediaDocument(uri)) { // MediaProvider
                // 使用':'分割
                String id = documentId.split(":")[1];

                // Example: document id image:42 yields id 42 and type image, so the Images
                // collection is queried for _ID = 42; video and audio pick their own collections,
                // and any other type leaves contentUri null.
                String selection = MediaStore.Images.Media._ID + "=?";
                String[] selectionArgs = {id};
                Uri contentUri = null;
                if ("image".equals(documentId.split(":")[0])) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(documentId.split(":")[0])) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(documentId.split(":")[0])) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                filePath = getDataColumn(context, contentUri, selection, selectionArgs);
            } else if (isDownloadsDocument(uri)) { // DownloadsProvider
                // A "raw:" id carries the file's path; a numeric id is looked up in the public
                // downloads, and any other id gives null.
                if (documentId.startsWith("raw:")) {
                    filePath = documentId.substring(4);
                } else if (TextUtils.isDigitsOnly(documentId)) {
                    Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(documentId));

                    filePath = getDataColumn(context, contentUri, null, null);
                }
            } else if (isExternalStorageDocument(uri)) {
                // Example: primary:DCIM/a.jpg maps to the external storage root plus /DCIM/a.jpg;
                // ids for other volumes leave the path null.
                String[] split = DocumentsContract.getDocumentId(uri).split(":");
                String type = split[0];
                if ("primary".equalsIgnoreCase(type)) {
                    filePath = Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            }
        }else if (ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(uri.getScheme())) {
            // 如果是 content 类型的 Uri
            filePath = getDataColumn(context, uri, null, null);
        } else if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            // 如果是 file 类型的 Uri,直接获取图片对应的路径
            filePath = uri.getPath();
        }
        return filePath;
    }

    private static String getRealPathFromUriBelowAPI19(Context context, Uri uri) {
        return getDataColumn(context, uri, null, null);
    }

    /**
     * @return 是否是来自媒体文件的Uri，使用MediaStore的的Uri
     */
    private static boolean isMediaDocument(Uri uri) {
        // These three checks compare only the Uri authority with a system provider's fixed
        // authority string.
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    /**
     * @return 是否是来自下载文件的Uri  DownloadsProvider
     */
    private static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    /**
     * @return 是否是来自于外部文件的Uri  ExternalStorageProvider
     */
    private static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }
}
