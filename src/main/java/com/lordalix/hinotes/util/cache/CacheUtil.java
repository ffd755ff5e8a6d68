/*
 * Builds the app's storage paths and wraps the small file and image jobs the rest of the app
 * needs. Each path getter creates its folder as a side effect, so calling it is enough to make the
 * folder exist. The copy, write and read helpers catch their own IOExceptions and report failure
 * as false or null rather than throwing. Images are decoded downscaled and upright through
 * adapterBitmap, which works with readPictureDegree. Saved pages are read back through
 * SerializeUtils. Finished videos are published to the shared Movies folder, through MediaStore on
 * Android 10 and later or by a plain copy before that.
 */
package com.lordalix.hinotes.util.cache;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.ContextCompat;

import com.lordalix.hinotes.been.PageData;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Where the app keeps its files, and the small file helpers around them. Every getXxxPath creates
 * its directory and returns it with a trailing "/", so callers append file names directly.
 * Note data lives under the app's files dir (note/&lt;id&gt;/preview, note/&lt;id&gt;/record), the share
 * and import work area under the cache dir.
 */
public class CacheUtil {

    /**
     * Shared by every path getter: mkdirs runs only when the folder is missing and its result is
     * ignored, so the returned path may point at a folder that could not be made. For example,
     * dir(filesDir, "note/5") gives the absolute files path followed by "note/5/".
     */
    private static String dir(File parent, String child) {
        File file = new File(parent, child);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath() + "/";
    }

    /** 笔记目录：页面图片、录音等都在其中，删除笔记时整体删除 */
    public static String getNotePathById(Context context, int noteId) {
        // The note id is the folder name, so deleting this one folder removes every page image and
        // recording of the note.
        return dir(context.getFilesDir(), "note/" + noteId);
    }

    /** 页面背景、预览和图片元素 */
    public static String getCachePreview(Context context, int noteId) {
        // Calling this also creates the note folder, since getNotePathById runs first.
        return dir(new File(getNotePathById(context, noteId)), "preview");
    }

    /** 录音文件 */
    public static String getRecordPath(Context context, int noteId) {
        return dir(new File(getNotePathById(context, noteId)), "record");
    }

    public static String getCoverPath(Context context) {
        return dir(context.getFilesDir(), "cover");
    }

    public static String getLocusPath(Context context) {
        return dir(context.getFilesDir(), "locus");
    }

    /** 套索复制的图片 */
    public static String getClipBoardPath(Context context) {
        return dir(context.getFilesDir(), "clipboard");
    }

    /** 图片元素复制出的图片 */
    public static String getClipPicturePath(Context context) {
        return dir(context.getFilesDir(), "clip_picture");
    }

    /** 下载的教程页面 */
    public static String getTutorPath(Context context) {
        return dir(context.getCacheDir(), "tutor");
    }

    /** 分享、导入、云盘同步的临时目录：note.info、page/、resources/ */
    public static String getShareTempPath(Context context) {
        return dir(context.getCacheDir(), "share_temp");
    }

    public static String getShareTempPagePath(Context context) {
        return dir(new File(getShareTempPath(context)), "page");
    }

    public static String getShareTempResourcesPath(Context context) {
        return dir(new File(getShareTempPath(context)), "resources");
    }

    /** 批量分享时各笔记打包文件的目录，不在临时目录内 */
    public static String getShareBatchPath(Context context) {
        return dir(context.getCacheDir(), "share_batch");
    }

    /** 拍照输出文件 */
    public static File createNoteImg(Context context, int noteId) {
        // Only a path is built; the file itself is not created, although the preview folder is.
        // The name comes from the clock in milliseconds, so two calls within the same millisecond
        // give the same file.
        return new File(getCachePreview(context, noteId) + "camera_" + System.currentTimeMillis() + ".jpg");
    }

    /** Deletes a file, or a directory with everything in it. */
    public static void delFiles(File file) {
        // A null or missing file is a no-op, so deleting twice does no harm.
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            // listFiles returns null when the folder cannot be listed; the children are then
            // skipped, and the final delete of the still non-empty folder fails silently.
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    delFiles(child);
                }
            }
        }
        // Children go first because File.delete removes a directory only when it is empty. The
        // boolean result is ignored.
        file.delete();
    }

    public static void delFiles(String path) {
        if (path != null) {
            delFiles(new File(path));
        }
    }

    /**
     * Creates the missing folders above a target file so that FileOutputStream can open it; a bare
     * file name has no parent and is left alone.
     */
    private static void makeParent(String path) {
        File parent = new File(path).getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
    }

    /** @return false when the source is missing or unreadable */
    public static boolean copyFile(String oldPath, String newPath) {
        if (oldPath == null || newPath == null) {
            return false;
        }
        File source = new File(oldPath);
        // Directories, missing files and unreadable files all give false before any output file is
        // opened or created.
        if (!source.isFile() || !source.canRead()) {
            return false;
        }
        // Copying a file onto itself returns true at once, because opening the FileOutputStream
        // would truncate the source before it is read.
        if (source.getAbsolutePath().equals(new File(newPath).getAbsolutePath())) {
            return true;
        }
        try {
            // The stream overload takes ownership of the FileInputStream and closes it.
            return copyFile(new FileInputStream(source), newPath);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Copies the stream to newPath and closes it. */
    public static boolean copyFile(InputStream inputStream, String newPath) {
        if (inputStream == null) {
            return false;
        }
        makeParent(newPath);
        // Both streams are closed by try-with-resources even on failure, so the caller's stream is
        // always consumed and closed here.
        try (InputStream in = inputStream; OutputStream out = new FileOutputStream(newPath)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void saveByteToFile(String path, byte[] bytes) {
        // Null bytes, which includes null content passed through saveStringToFile, leave any
        // existing file untouched. Otherwise the file is overwritten.
        if (bytes == null) {
            return;
        }
        makeParent(path);
        try (OutputStream out = new FileOutputStream(path)) {
            out.write(bytes);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void saveStringToFile(String path, String content) {
        saveByteToFile(path, content == null ? null : content.getBytes(StandardCharsets.UTF_8));
    }

    /** @return the file's text, or null when it cannot be read */
    public static String fileToString(String path) {
        File file = new File(path);
        // A missing path or a directory gives null without opening anything.
        if (!file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // The whole file is buffered and then decoded as UTF-8, matching what saveStringToFile
            // writes.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns what Bitmap.compress reports, so an encoder failure is false even when the file was
     * opened; the output file is then left behind.
     */
    private static boolean saveBitmap(String path, Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
        if (bitmap == null || path == null) {
            return false;
        }
        makeParent(path);
        try (OutputStream out = new FileOutputStream(path)) {
            // PNG is lossless and ignores quality; only the JPEG call's 90 changes the output.
            return bitmap.compress(format, quality, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 保存为 PNG
     *
     * @return the path, or null when nothing was written
     */
    public static String saveImgByBitmap(Context context, String path, Bitmap bitmap) {
        return saveBitmap(path, bitmap, Bitmap.CompressFormat.PNG, 100) ? path : null;
    }

    /** 保存为 JPG（分享时压缩体积） */
    public static void saveImgByBitmapToJpg(Context context, String path, Bitmap bitmap) {
        saveBitmap(path, bitmap, Bitmap.CompressFormat.JPEG, 90);
    }

    /** Draws a drawable resource (e.g. a cover) into a PNG under the cover directory. */
    public static File drawableToFile(Context context, int resId, String fileName) {
        // The returned file is the target path under the cover folder, and it is returned even
        // when nothing was written, so callers should check exists().
        File file = new File(getCoverPath(context) + fileName);
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        if (drawable == null) {
            return file;
        }
        Bitmap bitmap;
        // A BitmapDrawable's own bitmap is saved directly; any other drawable is rendered onto a
        // new canvas.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            // Shape and color drawables report an intrinsic size of -1, so each side is raised to
            // at least 1, giving a 1x1 bitmap in that case.
            int width = Math.max(1, drawable.getIntrinsicWidth());
            int height = Math.max(1, drawable.getIntrinsicHeight());
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
        }
        saveBitmap(file.getAbsolutePath(), bitmap, Bitmap.CompressFormat.PNG, 100);
        return file;
    }

    /**
     * Decodes an image so that its longer side is at most maxSize, turned upright by its EXIF
     * orientation.
     *
     * @return null when the file cannot be decoded
     */
    public static Bitmap adapterBitmap(String path, int maxSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions; width or height 0 or less means the file is
        // not a decodable image.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int longer = Math.max(options.outWidth, options.outHeight);
        int sample = 1;
        // Picks the largest power of two that keeps the longer side at or above maxSize. For
        // example, a 4000x3000 image with maxSize 1500 stops at sample 2 (4000/4 = 1000 is below
        // 1500), so it decodes at about 2000x1500. A maxSize of 0 or less disables sampling.
        while (maxSize > 0 && longer / (sample * 2) >= maxSize) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        int bitmapLonger = Math.max(bitmap.getWidth(), bitmap.getHeight());
        // Sampling only halves, so an exact scale finishes the job. In the 2000x1500 case the
        // scale is 1500/2000 = 0.75, giving 1500x1125. With maxSize 1000, sampling reaches 4 and
        // 4000/4 = 1000 exactly, so no scale is added.
        if (maxSize > 0 && bitmapLonger > maxSize) {
            float scale = (float) maxSize / bitmapLonger;
            matrix.postScale(scale, scale);
        }
        // The rotation is posted after the scale, so the longer-side limit holds whichever way the
        // result is turned.
        int degree = readPictureDegree(path);
        if (degree != 0) {
            matrix.postRotate(degree);
        }
        // With no scaling and no rotation, the decoded bitmap is returned as is, without a copy.
        if (matrix.isIdentity()) {
            return bitmap;
        }
        // createBitmap may return its input unchanged; the source is recycled only when a new
        // bitmap was made, so the result is never a recycled bitmap.
        Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (result != bitmap) {
            bitmap.recycle();
        }
        return result;
    }

    /**
     * Only the three pure rotations map to degrees; mirrored orientations, a missing tag or an
     * unreadable file give 0.
     */
    private static int readPictureDegree(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    /**
     * Reads a page saved with SerializeUtils: a PageData or its element list.
     */
    public static PageData getNoteData(String filePath) {
        // A null path, a missing file or data that cannot be read all end in an empty PageData,
        // never null.
        Object obj = filePath == null ? null : SerializeUtils.serializeToObject(new File(filePath));
        if (obj instanceof PageData) {
            return (PageData) obj;
        }
        if (obj instanceof List) {
            // A page stored as a bare element list is wrapped into a PageData.
            return new PageData((List) obj);
        }
        return new PageData();
    }

    /**
     * 导出视频到系统相册 (Movies/HiNotes)
     *
     * @return the gallery uri, or null on failure
     */
    public static Uri publishVideoToGallery(Activity activity, File file) {
        ContentResolver resolver = activity.getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        // DATE_ADDED is stored in seconds, hence the division of the millisecond clock.
        values.put(MediaStore.Video.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Video.Media.RELATIVE_PATH, Environment.DIRECTORY_MOVIES + "/HiNotes");
            // IS_PENDING keeps the new entry hidden from other apps until the bytes are written
            // and the flag is cleared below.
            values.put(MediaStore.Video.Media.IS_PENDING, 1);
            Uri uri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            if (uri == null) {
                return null;
            }
            // openOutputStream can return null; the inserted row is then deleted so that no empty
            // gallery entry remains.
            try (InputStream in = new FileInputStream(file); OutputStream out = resolver.openOutputStream(uri)) {
                if (out == null) {
                    resolver.delete(uri, null, null);
                    return null;
                }
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            } catch (IOException e) {
                e.printStackTrace();
                // A failed copy also deletes the row, so the gallery never lists a partial video.
                resolver.delete(uri, null, null);
                return null;
            }
            ContentValues done = new ContentValues();
            done.put(MediaStore.Video.Media.IS_PENDING, 0);
            resolver.update(uri, done, null, null);
            return uri;
        } else {
            // Before Android 10 the file is copied into the public Movies subfolder, with copyFile
            // creating that folder, and then registered by its DATA path.
            File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "HiNotes");
            File target = new File(dir, file.getName());
            if (!copyFile(file.getAbsolutePath(), target.getAbsolutePath())) {
                return null;
            }
            values.put(MediaStore.Video.Media.DATA, target.getAbsolutePath());
            return resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        }
    }
}
