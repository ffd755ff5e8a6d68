/*
 * Packs a note into a shareable archive, unpacks such archives back into the database, and shares
 * files or rendered page images through Android chooser intents. packResourcesFile writes the JSON
 * for each page and for note.info into the share cache, copies in the backgrounds, recordings and
 * cover, then compresses the folder into a .ahn file. importNote reverses this: it decompresses
 * into the same cache and copies the resources into the note's own directories. All three flows
 * use the CacheUtil share cache, and packResourcesFile (with clearTemp) and shareJPG delete it
 * first, so one run can remove files left by another.
 */
package com.lordalix.hinotes.util;

import app.ui.PermissionChecker;
import app.ui.TexturePencilEngine;
import app.ui.MiscUtils;
import app.ui.BaseActivity;
import app.ui.MultiRoleDispatcher;
import app.ui.LogUtil;
import app.ui.PageRenderer;
import app.ui.PermissionHelper;
import app.ui.EventPoster;
import app.ui.TextPictureRenderer;
import app.ui.NotePath;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.google.gson.Gson;
import com.lordalix.hinotes.MyApplication;
import com.lordalix.hinotes.been.GrConfig;
import com.lordalix.hinotes.been.NoteElement;
import com.lordalix.hinotes.been.NoteInfo;
import com.lordalix.hinotes.been.PageInfo;
import com.lordalix.hinotes.been.PathData;
import com.lordalix.hinotes.been.PhotoBeen;
import com.lordalix.hinotes.been.RecordBeen;
import com.lordalix.hinotes.been.TextBeen;
import com.lordalix.hinotes.util.cache.CacheUtil;
import com.lordalix.hinotes.util.cache.JacksonUtil;
import com.lordalix.hinotes.util.cache.ZipUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ShareUtil {

    private static final String TAG = "ShareUtil";

    /**
     * Replaces each NotePath with its getNativePathData() result and leaves every other element as
     * is. Gson then serializes the whole list as one JSON array, so an empty list gives "[]".
     */
    public static String elementToJson(List<Object> elements) {
        List<Object> data = new ArrayList<>();
        for (Object o : elements) {
            if (o instanceof NotePath) {
                data.add(((NotePath) o).getNativePathData());
            } else {
                data.add(o);
            }
        }
        return new Gson().toJson(data);
    }

    /**
     * Returns a content URI for the image file: looked up in (or inserted into) the MediaStore
     * below Android 11, otherwise obtained through the FileProvider.
     **/
    public static Uri getImageContentUri(Context context, File imageFile) {
        // The choice is by API level only, so on Android 11 and above the file is never registered
        // in the MediaStore.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            String filePath = imageFile.getAbsolutePath();
            // Matches the absolute path against the DATA column to find an image row already
            // registered for this file.
            Cursor cursor = context.getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media._ID},
                    MediaStore.Images.Media.DATA + "=? ",
                    new String[]{filePath}, null);
            if (cursor != null && cursor.moveToFirst()) {
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                Uri baseUri = Uri.parse("content://media/external/images/media");
                // Closed before returning in this branch and before inserting in the other, so the
                // cursor is closed on every path that got one.
                cursor.close();
                return Uri.withAppendedPath(baseUri, "" + id);
            } else {
                if (cursor != null) {
                    cursor.close();
                }
                // No row exists, so a new one is inserted with only the file path, and the URI
                // returned by insert is handed back directly.
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
        } else {
            // The authority string must match the provider declared for the app, or getUriForFile
            // throws; share uses the same value.
            return FileProvider.getUriForFile(context, "com.lordalix.hinotes.fileprovider", imageFile);
        }
    }

    /**
     * Keeps only the last path segment, so "/a/b/rec.m4a" and "rec.m4a" both become "rec.m4a";
     * importNote relies on this to find each resource in the flat resources folder. Null passes
     * through as null.
     */
    private static String fileName(String name) {
        return name == null ? null : new File(name).getName();
    }

    /**
     * Returns {width, portrait height, landscape height} in drawing units. Callers take index 2 as
     * the height when the page is landscape, so size type 2 gives 2100x2970 upright and 2100x1485
     * on its side. Types 2 and 3 are explicit, and any other value, including 0, falls back to
     * 1410x1870 (1063 landscape).
     */
    public static float[] getPageDimensions(int sizeType) {
        switch (sizeType) {
            case 2:
                return new float[]{2100, 2970, 1485};
            case 3:
                return new float[]{1050, 1480, 745};
            default:
                return new float[]{1410, 1870, 1063};
        }
    }

    /**
     * Get the self-increasing value of the primary key name
     **/
    public static String getPrimaryKeyName(String desc) {
        // Repeats until the database no longer reports the name, so each pass makes a new
        // candidate and checks it again. For "Note", if "Note" exists the next candidate is
        // "Note(1)".
        while (MyApplication.getInstance().getDatabaseUtil().isExitNoteDesc(desc)) {
            if (desc.length() > 0 && desc.substring(desc.length() - 1, desc.length()).equals(")")) {
                int index = -1;
                // Scans backwards for the last "(", so in "A(b)(2)" the parenthesis before "2" is
                // found.
                for (int i = desc.length() - 1; i >= 0; i--) {
                    String substring = desc.substring(i, i + 1);
                    if (substring.equals("(")) {
                        index = i;
                        break;
                    }
                }
                // Needs a "(" that is neither the first character nor the last, so "(3)" becomes
                // "(3)(1)" instead of being renumbered.
                if (index != -1 && index > 0 && index != desc.length() - 1) {
                    int num = -1;
                    try {
                        // Takes the text between the parentheses. An empty value such as in
                        // "Note()" leaves num at -1, and non-digits throw and are caught, so both
                        // fall through to appending "(1)".
                        String numStr = desc.substring(index + 1, desc.length() - 1);
                        if (!numStr.equals("")) {
                            num = Integer.parseInt(numStr);
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    // A parsed -1, as in "Note(-1)", also counts as "no number" here and gets
                    // "(1)" appended.
                    if (num != -1) {
                        String str1 = desc.substring(0, index);
                        // The text before "(" is rebuilt through EventPoster.appendPair, then num
                        // + 1 and ")" are appended, giving a higher counter on the next loop
                        // check.
                        desc = EventPoster.appendPair(str1, "(")
                                .append(num + 1)
                                .append(")").toString();
                    } else {
                        desc += "(1)";
                    }
                } else {
                    desc += "(1)";
                }
            } else {
                desc += "(1)";
            }
        }
        return desc;
    }

    /**
     * Import the notebook file, if the old notebook is empty, create a new notebook and import the resource file into the notebook
     * If you create a new note, you do not need to pass in oldNoteInfo
     * If overwriting an existing note, then you need to pass in oldNoteInfo and the id is still the id of the old note
     * <p>
     * Parameter resetPar resets the parent directory id to 0
     **/
    public static NoteInfo importNote(Context context, String path, NoteInfo oldNoteInfo, boolean resetPar) {
        // Unpacks into the shared temp folder without clearing it, so files left there by earlier
        // runs can still be present beside the new ones.
        ZipUtil.decompress(path, CacheUtil.getShareTempPath(context));
        // note.info holds the serialized NoteInfo written by packResourcesFile; without it the
        // import returns null before touching the database.
        String jsonDate = CacheUtil.fileToString(CacheUtil.getShareTempPath(context) + "note.info");
        if (jsonDate != null) {
            NoteInfo noteInfo = JacksonUtil.json2pojo(jsonDate, NoteInfo.class);
            if (noteInfo == null) {
                return null;
            }
            if (resetPar) {
                noteInfo.setParentDirId(0);
            }
            String descName = noteInfo.getDesc();
            // Only a new note gets a unique name. When overwriting, the archive's desc is kept
            // even if another note already uses it.
            if (oldNoteInfo == null) {
                descName = getPrimaryKeyName(descName);
            }
            noteInfo.setDesc(descName);
            NoteInfo newNote;
            if (oldNoteInfo == null) {
                // Creating the row first gives the id that later paths and page rows depend on.
                newNote = MyApplication.getInstance().getDatabaseUtil()
                        .createNote(noteInfo.getDesc(), "", 0, noteInfo.getPagesizetype());
            } else {
                newNote = oldNoteInfo;
            }
            // The id is set before the delete so that getNotePathById clears the old note's
            // folder, not some other folder.
            noteInfo.setId(newNote.getId());
            if (oldNoteInfo != null) {
                // Old files and page data are removed before any copy. If a later copy or save
                // fails, the old content is already gone.
                CacheUtil.delFiles(CacheUtil.getNotePathById(context, noteInfo.getId()));
                // Delete all data in the old note
                MyApplication.getInstance().getDatabaseUtil().deleteNotePageData(oldNoteInfo, null);
            }

            String recordPath = CacheUtil.getRecordPath(context, noteInfo.getId());
            String imgPath = CacheUtil.getCachePreview(context, noteInfo.getId());
            if (noteInfo.getCoverPath() != null && !noteInfo.getCoverPath().equals("")) {
                // The cover gets a new timestamped name in the shared cover folder, so importing
                // the same archive twice does not reuse one file.
                String coverPath = CacheUtil.getCoverPath(context) + "note_cover_" + System.currentTimeMillis() + ".png";
                CacheUtil.copyFile(CacheUtil.getShareTempResourcesPath(context) + fileName(noteInfo.getCoverPath()), coverPath);
                noteInfo.setCoverPath(coverPath);
            }
            // Copy the recording file to the corresponding directory
            for (RecordBeen rb : noteInfo.getNoteData().getRecords()) {
                // Each recording is copied from the flat resources folder into this note's record
                // folder, and its stored path is rewritten to the new absolute location.
                String recordName = fileName(rb.getFp());
                CacheUtil.copyFile(CacheUtil.getShareTempResourcesPath(context) + recordName,
                        MiscUtils.newBuilderFrom(recordPath).append(recordName).toString());
                rb.setFp(recordPath + recordName);
            }

            for (PageInfo pageInfo : noteInfo.getNoteData().getPageInfos()) {
                // Only pages with a background file get one copied. Pages with a null or empty
                // path keep that value.
                if (pageInfo.getFilePath() != null && !pageInfo.getFilePath().equals("")) {
                    String pageFileName = fileName(pageInfo.getFilePath());
                    CacheUtil.copyFile(CacheUtil.getShareTempResourcesPath(context) + pageFileName,
                            MiscUtils.newBuilderFrom(imgPath).append(pageFileName).toString());
                    pageInfo.setFilePath(imgPath + pageFileName);
                }
                // Read the page data from its file and store it in the database
                String pageData = CacheUtil.fileToString(CacheUtil.getShareTempPagePath(context) + pageInfo.getId() + ".page");
                if (pageData != null) {
                    List<NoteElement> noteElements = JacksonUtil.json2list(pageData, NoteElement.class);
                    // Gets both the resources folder and the preview folder, so element files such
                    // as photos can be resolved from the archive and placed with the note.
                    MyApplication.getInstance().getDatabaseUtil().savePageByNoteElement(
                            CacheUtil.getShareTempResourcesPath(context), imgPath, noteElements, pageInfo, noteInfo);
                }
            }
            if (oldNoteInfo == null) {
                // Status 2 marks a note created by import and 1 an overwritten one. updateNote
                // then saves the rewritten paths, desc and status together.
                noteInfo.setStatus(2);
            } else {
                noteInfo.setStatus(1);
            }
            MyApplication.getInstance().getDatabaseUtil().updateNote(noteInfo, false, false);
            return noteInfo;
        } else {
            return null;
        }
    }

    /**
     * Pack and copy note resources and other files you need to modify and package the file path
     * clearTemp is true to clear the share cache path first
     * isWithBgColor keeps the page background; when false, pages with a background file are flattened onto a white image.
     **/
    public static String packResourcesFile(Context context, NoteInfo noteInfo, boolean clearTemp, boolean isWithBgColor) {
        // Without clearing, files from an earlier pack or import stay in the folder and are
        // compressed into the archive too.
        if (clearTemp) {
            CacheUtil.delFiles(new File(CacheUtil.getShareTempPath(context)));
        }
        // Mutates the NoteInfo and its PageInfo objects in place: file paths become bare names.
        // The caller's instance should not be reused as a live note afterward.
        for (PageInfo pageInfo : noteInfo.getNoteData().getPageInfos()) {
            // Save the page data to the temporary cache directory
            String pageJson = MyApplication.getInstance().getDatabaseUtil().packPageData(context, pageInfo, noteInfo);
            // One JSON file per page, named by page id, which is the name importNote reads back.
            CacheUtil.saveStringToFile(CacheUtil.getShareTempPagePath(context) + pageInfo.getId() + ".page", pageJson);

            if (pageInfo.getFilePath() != null) {
                // Copy the page background file to the temporary cache directory
                CacheUtil.copyFile(pageInfo.getFilePath(), CacheUtil.getShareTempResourcesPath(context)
                        + new File(pageInfo.getFilePath()).getName());
                // Rewritten to the bare name so note.info refers to the copy inside the archive
                // and not to a device path.
                pageInfo.setFilePath(new File(pageInfo.getFilePath()).getName());
            }
            if (!isWithBgColor) {
                // Negative page values mark landscape here: they become -2 and all others become
                // 1, which keeps orientation but resets the value. The background color is set to
                // -1.
                if (pageInfo.getPage() < 0) {
                    pageInfo.setPage(-2);
                } else {
                    pageInfo.setPage(1);
                }
                pageInfo.setPageBgColor(-1);
                if (pageInfo.getFilePath() != null) {
                    List<Object> pageData = MyApplication.getInstance().getDatabaseUtil().getPageData(pageInfo, noteInfo);
                    // Decodes the copy just placed in the resources folder. If it cannot be
                    // decoded, this page keeps its copied file and name and is not flattened.
                    Bitmap bgResource = BitmapFactory.decodeFile(CacheUtil.getShareTempResourcesPath(context) + pageInfo.getFilePath());
                    if (bgResource == null) {
                        continue;
                    }
                    // The output matches the background bitmap's size, but only white and the page
                    // elements are drawn on it, not the original background pixels.
                    Bitmap resultBitmap = Bitmap.createBitmap(bgResource.getWidth(), bgResource.getHeight(), Bitmap.Config.ARGB_8888);

                    Canvas canvas = new Canvas(resultBitmap);
                    canvas.drawColor(Color.WHITE);

                    if (pageData != null && !pageData.isEmpty()) {
                        List<Object> mElementsList = new ArrayList<>();
                        GrConfig grConfig = new GrConfig();
                        grConfig.mDistanceX = 0;
                        grConfig.mDistanceY = 0;
                        boolean isLandscape = pageInfo.getPage() < 0;
                        // Element coordinates are in page units, so scales map them onto the
                        // bitmap: a 2820x3740 image on the default 1410x1870 portrait page gives
                        // width and height scales of 2.0 and mScale 2.0.
                        float[] pageSize = getPageDimensions(noteInfo.getPagesizetype());

                        float widthF = pageSize[0];
                        float heightF = isLandscape ? pageSize[2] : pageSize[1];

                        grConfig.mWidthScale = bgResource.getWidth() / widthF;
                        grConfig.mHeightScale = bgResource.getHeight() / heightF;
                        grConfig.mScale = (grConfig.mWidthScale + grConfig.mHeightScale) / 2;
                        bgResource.getWidth();
                        bgResource.getHeight();

                        for (Object o : pageData) {
                            if (o instanceof PathData) {
                                mElementsList.add(new NotePath((PathData) o, grConfig));
                            } else if (o instanceof TextBeen) {
                                TextPictureRenderer text = new TextPictureRenderer((TextBeen) o);
                                text.config = grConfig;
                                text.dirty = false;
                                text.visible = true;
                                mElementsList.add(text);
                            } else if (o instanceof PhotoBeen) {
                                PhotoBeen pathItemBeen = (PhotoBeen) o;
                                // A photo is kept only if a file with its name already sits in the
                                // resources folder, and its path is pointed there. Photos with no
                                // such copy are left out of the flattened image.
                                if (pathItemBeen.filePath != null) {
                                    String path = CacheUtil.getShareTempResourcesPath(context) + new File(pathItemBeen.filePath).getName();
                                    File file = new File(path);
                                    if (file.exists()) {
                                        pathItemBeen.filePath = path;
                                        mElementsList.add(pathItemBeen);
                                    }
                                }
                            }
                        }
                        // Texture pencil paths rebuild their segments after the new scale is
                        // attached, before the single render call draws everything.
                        for (Object element : mElementsList) {
                            if (element instanceof NotePath) {
                                NotePath path = (NotePath) element;
                                if (path.getPathItf() instanceof TexturePencilEngine) {
                                    ((TexturePencilEngine) path.getPathItf()).rebakeSegments();
                                }
                            }
                        }

                        PageRenderer.render(mElementsList, canvas, 0, grConfig);
                    }
                    // Saved as JPG under the background's own name, replacing the copied
                    // background, so note.info needs no path change.
                    CacheUtil.saveImgByBitmapToJpg(context, CacheUtil.getShareTempResourcesPath(context) + new File(pageInfo.getFilePath()).getName(), resultBitmap);
                    pageInfo.setFilePath(new File(pageInfo.getFilePath()).getName());
                }
            }
        }
        // Each recording is copied and its path cut to the bare name that importNote later looks
        // for.
        for (RecordBeen rb : noteInfo.getNoteData().getRecords()) {
            CacheUtil.copyFile(rb.getFp(), CacheUtil.getShareTempResourcesPath(context) + new File(rb.getFp()).getName());
            rb.setFp(new File(rb.getFp()).getName());
        }
        // The cover is copied only when set, matching the empty check in importNote.
        if (noteInfo.getCoverPath() != null && !noteInfo.getCoverPath().equals("")) {
            CacheUtil.copyFile(noteInfo.getCoverPath(), CacheUtil.getShareTempResourcesPath(context) + new File(noteInfo.getCoverPath()).getName());
            noteInfo.setCoverPath(new File(noteInfo.getCoverPath()).getName());
        }
        LogUtil.log("jsonjson2", "" + EventPoster.pageAt(noteInfo, 0).getPageBgColor());
        // Written after all path rewrites, so the archived NoteInfo refers only to names inside
        // the archive.
        CacheUtil.saveStringToFile(CacheUtil.getShareTempPath(context) + "note.info", JacksonUtil.obj2json(noteInfo));
        String noteName = "";
        // For example, a 60-character title becomes its first 50 characters plus "...". Any "*" is
        // then removed from the name and any "/" becomes "_".
        if (noteInfo.getDesc().length() > 50) {
            noteName = noteInfo.getDesc().substring(0, 50) + "...";
        } else {
            noteName = noteInfo.getDesc();
        }
        // "*" is dropped and "/" replaced because they are unsafe in a file name, and "/" would
        // otherwise be read as a folder.
        noteName = noteName.replace("*", "").replace('/', '_');
        // Compresses the whole temp folder with a ".ahn" extension and returns ZipUtil's result as
        // the share path.
        return ZipUtil.compress(new File(CacheUtil.getShareTempPath(context)).getAbsolutePath(),
                new File(CacheUtil.getShareTempPath(context) + noteName).getAbsolutePath(), ".ahn");
    }

    /**
     * A null path, such as a failed pack, shares nothing instead of throwing.
     */
    public static void share(Context context, String filePath) {
        if (filePath == null) {
            return;
        }
        //Obtain a content URI through the FileProvider
        Uri uri = FileProvider.getUriForFile(context, "com.lordalix.hinotes.fileprovider", new File(filePath));
        //Create share action
        Intent intent = new Intent(Intent.ACTION_SEND);
        //Set the MIME type from the file extension
        if (filePath.endsWith(".ahn")) {
            intent.setType("application/ahn");
        } else if (filePath.endsWith(".ahns")) {
            intent.setType("application/ahns");
        } else if (filePath.endsWith(".pdf")) {
            intent.setType("application/pdf");
        } else if (filePath.endsWith(".zip")) {
            intent.setType("application/zip");
        } else if (filePath.endsWith(".jpg")) {
            intent.setType("image/jpeg");
        } else if (filePath.endsWith(".png")) {
            intent.setType("image/png");
        } else {
            intent.setType("application/*");
        }
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, ""));
    }

    public static void shareJPG(Context context, NoteInfo noteInfo, List<PageInfo> pageInfos, boolean isWithBgColor) {
        // Each API range checks the permission it needs. If any is missing, it asks through the
        // last tracked activity with request code 12138002 and returns without sharing, so the
        // caller must call again once it is granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
            if (PermissionChecker.checkSelfPermission(context, Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
                BaseActivity baseActivity = MultiRoleDispatcher.getInstance().getLastItem();
                if (null != baseActivity) {
                    PermissionHelper.requestPermissions(baseActivity, new String[]{Manifest.permission.READ_MEDIA_IMAGES}, 12138002);
                }
                return;
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (PermissionChecker.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                BaseActivity baseActivity = MultiRoleDispatcher.getInstance().getLastItem();
                if (null != baseActivity) {
                    PermissionHelper.requestPermissions(baseActivity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 12138002);
                }
                return;
            }
        } else {
            if (PermissionChecker.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || PermissionChecker.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                BaseActivity baseActivity = MultiRoleDispatcher.getInstance().getLastItem();
                if (null != baseActivity) {
                    PermissionHelper.requestPermissions(baseActivity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE}, 12138002);
                }
                return;
            }
        }
        // Clears the whole share cache, including any archive made by packResourcesFile.
        CacheUtil.delFiles(new File(CacheUtil.getShareTempPath(context)));
        Intent intent = new Intent();
        ArrayList<Uri> imageUris = new ArrayList<>();
        for (PageInfo pageInfo : pageInfos) {
            // Note id, page id and a timestamp keep each page's file name distinct within one
            // share.
            String path = CacheUtil.getShareTempPath(context) + noteInfo.getId() + "_" + pageInfo.getId() + "_" + System.currentTimeMillis() + ".jpg";
            Bitmap bitmap;

            boolean isLandscape = pageInfo.getPage() < 0;
            float widthF;
            float heightF;
            float[] sizeData = getPageDimensions(noteInfo.getPagesizetype());

            widthF = sizeData[0];
            heightF = isLandscape ? sizeData[2] : sizeData[1];

            // The bitmap is the logical page size with no scaling, for example 1050x745 for size
            // type 3 in landscape.
            int width = (int) widthF;
            int height = (int) heightF;
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            //white background
            if (!isWithBgColor) {
                canvas.drawColor(Color.WHITE);
            }
            List<Object> pageData = MyApplication.getInstance().getDatabaseUtil().getPageData(pageInfo, noteInfo);
            if (pageData != null && !pageData.isEmpty()) {
                List<Object> mElementsList = new ArrayList<>();
                GrConfig grConfig = new GrConfig();
                grConfig.mDistanceX = 0;
                grConfig.mDistanceY = 0;
                grConfig.mWidthScale = 1;
                grConfig.mHeightScale = 1;
                grConfig.mScale = 1;
                for (Object o : pageData) {
                    if (o instanceof PathData) {
                        NotePath notePath = new NotePath((PathData) o, grConfig);
                        // Lasso and highlight flags are cleared so the selection state does not
                        // show in the exported image.
                        notePath.setLasso(false);
                        mElementsList.add(notePath);
                    } else if (o instanceof TextBeen) {
                        TextPictureRenderer text = new TextPictureRenderer((TextBeen) o);
                        text.highlighted = false;
                        text.config = grConfig;
                        mElementsList.add(text);
                    } else if (o instanceof PhotoBeen) {
                        PhotoBeen pathItemBeen = (PhotoBeen) o;
                        pathItemBeen.setLasso(false);
                        mElementsList.add(pathItemBeen);
                    }
                }
                for (Object element : mElementsList) {
                    if (element instanceof NotePath) {
                        NotePath notePath = (NotePath) element;
                        if (notePath.getPathItf() instanceof TexturePencilEngine) {
                            ((TexturePencilEngine) notePath.getPathItf()).rebakeSegments();
                        }
                    }
                }

                PageRenderer.render(mElementsList, canvas, 0, grConfig);
            }
            if (isWithBgColor) {
                bitmap = PageRenderer.applyPageResources(context, bitmap,
                        pageInfo.getPageBgColor(), pageInfo.takePageResources());
            }
            // applyPageResources may return null. That page is then skipped, and the other pages
            // are still shared.
            if (bitmap != null) {
                CacheUtil.saveImgByBitmapToJpg(context, path, bitmap);
                imageUris.add(getImageContentUri(context, new File(path)));
            }
        }
        // Sends every page URI in one intent with read permission granted. An empty list still
        // opens the chooser.
        intent.setAction(Intent.ACTION_SEND_MULTIPLE);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setType("image/png");
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
        context.startActivity(Intent.createChooser(intent, "Share"));
    }

}
