/*
 * Stores notes, folders, page contents and a clipboard in SQLite through one helper, turning rows
 * into NoteInfo, DirInfo and page element objects with SerializeUtils. Folders and notes share one
 * tree: dir_id holds the parent folder, 0 is the root, and status 1 marks live entries while
 * status 2 marks temporary or deleted ones, which sit under parent -1. Each note has its own
 * page_<noteId>_data_tb table, where rows are keyed by page_id and typed 1 for strokes, 2 for
 * photos and 3 for text. Writes that move or edit folders stamp the whole ancestor chain through
 * getPath and updateParentPathTime. An instance must be built before any call, and close releases
 * both database handles it opened.
 */
package com.lordalix.hinotes.util.cache;

import app.ui.Analytics;
import app.ui.NotePath;
import app.ui.TextPictureRenderer;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lordalix.hinotes.MyApplication;
import com.lordalix.hinotes.R;
import com.lordalix.hinotes.been.DirData;
import com.lordalix.hinotes.been.DirInfo;
import com.lordalix.hinotes.been.NDInfo;
import com.lordalix.hinotes.been.NoteData;
import com.lordalix.hinotes.been.NoteElement;
import com.lordalix.hinotes.been.NoteInfo;
import com.lordalix.hinotes.been.PageInfo;
import com.lordalix.hinotes.been.PathData;
import com.lordalix.hinotes.been.PhotoBeen;
import com.lordalix.hinotes.been.TextBeen;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DatabaseUtil {
    /**
     * The ORDER_ constants are the values passed to NDOrder and getNDByParentId; getNDInfoInDir
     * always passes ORDER_UPDATE, and searchNDByKey sets 3, which is the same value.
     */
    public static final int ORDER_NAME = 1;
    public static final int ORDER_CREATE = 2;
    public static final int ORDER_UPDATE = 3;
    public static final int ORDER_DELETE = 4;
    /**
     * Static, so every instance and every caller shares it; the listing methods overwrite it
     * before sorting, so its value is whatever the most recent such call left.
     */
    public static int NDOrder = ORDER_CREATE;
    Context context;
    NoteDataBaseHelper helper;
    /**
     * Both handles come from the same helper, so reads through rDatabase see rows that were just
     * written through wDatabase.
     */
    SQLiteDatabase rDatabase;
    SQLiteDatabase wDatabase;

    public DatabaseUtil(Context context) {
        helper = new NoteDataBaseHelper(context);
        // The writable handle is opened first; both stay open until close is called.
        wDatabase = helper.getWritableDatabase();
        rDatabase = helper.getReadableDatabase();
        this.context = context;
    }

    /**
     * Closes the two handles and then the helper; no method on this instance can be used after
     * this.
     */
    public void close() {
        wDatabase.close();
        rDatabase.close();
        helper.close();
    }

    /**
     * Inserts a note with status 2 and dir_id -1, so the name checks and the live-note queries,
     * which filter on status 1 or exclude 2, do not see it.
     */
    public NoteInfo createTempNote(String desc, int parentId, int pagesizetype) {
        long createTime = System.currentTimeMillis();
        // Whole-second truncation: 12345678 ms becomes 12345 * 1000 = 12345000; create_time and
        // delete_time keep their milliseconds.
        long updateTime = System.currentTimeMillis() / 1000 * 1000;
        long deleteTime = System.currentTimeMillis();
        NoteData noteData = new NoteData();
        // The intended parent is kept inside the serialized NoteData, because the dir_id column is
        // set to -1.
        noteData.setTargetId(parentId);
        ContentValues values = new ContentValues();
        values.put("create_time", createTime);
        values.put("update_time", updateTime);
        values.put("delete_time", deleteTime);
        values.put("status", 2);
        values.put("note_desc", desc);
        values.put("cover_path", "");
        values.put("note_data", SerializeUtils.serialize(noteData));
        values.put("dir_id", -1);
        values.put("pagesizetype", pagesizetype);
        wDatabase.insert("note_info_tb", null, values);
        values.clear();
        // Reads back the row with the highest rowid, which is the one just inserted as long as no
        // other insert lands in between.
        NoteInfo newNote = getNewInsertNote();
        // Each note needs its own page table before any page can be saved for it.
        createNotePageDataTable(newNote.getId());
        return newNote;
    }

    public void createNotePageDataTable(int id) {
        // The table name is built from the note id, so the schema holds one data table per note;
        // the type column holds 1, 2 or 3, as written by savePage and copyPage.
        wDatabase.execSQL("create table if not exists page_" + id + "_data_tb (id integer primary key autoincrement, page_id integer,type integer,body byte)");
    }

    /**
     * Columns are read by position: note id, create, update and delete times, status, description,
     * cover path, serialized NoteData, parent folder id and page size type; the other note readers
     * in this class rely on the same order.
     */
    public NoteInfo getNewInsertNote() {
        // Ordering by rowid descending puts the newest row first; an empty table returns null.
        Cursor cursor = rDatabase.rawQuery("select * from note_info_tb order by rowid desc;", null);
        NoteInfo tempInfo = null;
        if (cursor.moveToFirst()) {
            tempInfo = new NoteInfo();
            tempInfo.setId(cursor.getInt(0));
            tempInfo.setCreateTime(cursor.getLong(1));
            tempInfo.setUpdateTime(cursor.getLong(2));
            tempInfo.setDeleteTime(cursor.getLong(3));
            tempInfo.setStatus(cursor.getInt(4));
            tempInfo.setDesc(cursor.getString(5));
            tempInfo.setCoverPath(cursor.getString(6));
            tempInfo.setNoteData((NoteData) SerializeUtils.serializeToObject(cursor.getBlob(7)));
            tempInfo.setParentDirId(cursor.getInt(8));
            tempInfo.setPagesizetype(cursor.getInt(9));
            cursor.close();
            return tempInfo;
        }
        cursor.close();
        return null;
    }

    /**
     * Replaces the whole clipboard with the given objects, writing one row for each with a type
     * code and a serialized body.
     */
    public void copyToClipboard(List<Object> list) {
        // Clears the table first so the clipboard holds only the latest copy.
        wDatabase.execSQL("delete from clipbard_data_tb");
        for (Object obj : list) {
            int type = 0;
            // Objects of an unrecognized class keep type 0 and an empty body; getClipboardData
            // skips type 0 rows.
            byte[] data = new byte[0];
            if (obj instanceof NotePath) {
                type = 1;
                data = SerializeUtils.serialize(((NotePath) obj).getNativePathData());
            } else if (obj instanceof PhotoBeen) {
                type = 2;
                PhotoBeen photoBeen = (PhotoBeen) obj;
                // The photo row stores a copy without its bitmap, and the image file is duplicated
                // so the clipboard entry still has a file if the source is later deleted.
                PhotoBeen copyPhotoBeen = photoBeen.copyWithoutBitmap();
                // The target file name is the current time in milliseconds plus .png, under the
                // clipboard directory.
                String targetFilePath = CacheUtil.getClipBoardPath(MyApplication.getInstance()) + System.currentTimeMillis() + ".png";
                CacheUtil.copyFile(photoBeen.filePath, targetFilePath);
                copyPhotoBeen.setFilePath(targetFilePath);
                data = SerializeUtils.serialize(copyPhotoBeen);
            } else if (obj instanceof TextPictureRenderer) {
                type = 3;
                data = SerializeUtils.serialize(((TextPictureRenderer) obj).text);
            }
            ContentValues values = new ContentValues();
            values.put("type", type);
            values.put("body", data);
            wDatabase.insert("clipbard_data_tb", null, values);
            values.clear();
        }
    }

    /**
     * Copies every element row of one page into a page of another note (or of the same note);
     * isCut only removes the source photo files, and the source rows stay in place.
     */
    public void copyPage(NoteInfo oriNoteInfo, PageInfo oriPageInfo, NoteInfo targetNoteInfo, PageInfo targetPageInfo, boolean isCut) {
        // Ids are joined into the SQL text, so the source table must already exist under the name
        // page_<noteId>_data_tb.
        Cursor cursor = rDatabase.rawQuery("select * from page_" + oriNoteInfo.getId() + "_data_tb where page_id=" + oriPageInfo.getId(), null);
        while (cursor.moveToNext()) {
            byte[] data = cursor.getBlob(3);
            int type = cursor.getInt(2);
            if (type == 1) {
                PathData pathData = (PathData) SerializeUtils.serializeToObject(data);
                // Strokes lose their recording link and timing, -1 record id with 0 begin and 0
                // duration, so the copy is not tied to any recording.
                pathData.setRecordId(-1);
                pathData.setBegin(0);
                pathData.setDuration(0);
                data = SerializeUtils.serialize(pathData);
            } else if (type == 2) {
                PhotoBeen photoBeen = (PhotoBeen) SerializeUtils.serializeToObject(data);
                // The photo is placed in the target note's preview cache under the same file name,
                // so copying two photos with equal names into one note leaves only one file.
                String targetCachePic = CacheUtil.getCachePreview(MyApplication.getInstance(), targetNoteInfo.getId()) + new File(photoBeen.filePath).getName();
                CacheUtil.copyFile(photoBeen.filePath, targetCachePic);
                if (isCut) {
                    // Deleted only after the copy, so a cut still leaves the image under its new
                    // path.
                    CacheUtil.delFiles(new File(photoBeen.filePath));
                }
                photoBeen.filePath = targetCachePic;
                // A pasted photo starts unselected.
                photoBeen.isLasso = false;
                data = SerializeUtils.serialize(photoBeen);
            } else if (type == 3) {
                // Text is deserialized and serialized again with no change, which checks the body
                // is a TextBeen before it is written.
                data = SerializeUtils.serialize((TextBeen) SerializeUtils.serializeToObject(data));
            }
            ContentValues values = new ContentValues();
            values.put("page_id", targetPageInfo.getId());
            values.put("type", type);
            values.put("body", data);
            // The target note's page table must already exist, as createNotePageDataTable creates
            // it.
            wDatabase.insert("page_" + targetNoteInfo.getId() + "_data_tb", null, values);
            values.clear();
        }
        cursor.close();
    }

    public void createPageInfoTable(int noteId) {
        // Creates a per-note table holding one pre_path text per auto-numbered row.
        wDatabase.execSQL("create table if not exists page_" + noteId + "_info_tb (id integer primary key autoincrement, pre_path text)");
    }

    /**
     * Inserts a live note (status 1) under the given folder with an empty NoteData, then creates
     * its page table and returns the stored row.
     */
    public NoteInfo createNote(String desc, String coverPath, int parentId, int pagesizetype) {
        long createTime = System.currentTimeMillis();
        long updateTime = System.currentTimeMillis() / 1000 * 1000;
        ContentValues values = new ContentValues();
        values.put("create_time", createTime);
        values.put("update_time", updateTime);
        // Live notes keep delete_time at 0; only trashed and temporary entries carry a real
        // deletion time.
        values.put("delete_time", Integer.valueOf(0));
        values.put("status", Integer.valueOf(1));
        values.put("note_desc", desc);
        values.put("cover_path", coverPath);
        values.put("note_data", SerializeUtils.serialize(new NoteData()));
        values.put("dir_id", Integer.valueOf(parentId));
        values.put("pagesizetype", pagesizetype);
        this.wDatabase.insert("note_info_tb", null, values);
        values.clear();
        NoteInfo noteInfo = getNewInsertNote();
        createNotePageDataTable(noteInfo.getId());
        // The event value is the new id plus one, given as a string: id 41 is sent as "42".
        Analytics.onEvent("create_note_count", noteInfo.getId() + 1 + "");
        return noteInfo;
    }

    /**
     * Appends 1, 2, 3 and so on to the base until no non-deleted note uses that name: with "Memo1"
     * taken and "Memo2" free, the result is "Memo2"; the loop only ends when a free name turns up.
     */
    public String getRandomDesc(String baseDesc) {
        int i = 1;
        while (true) {
            String temp = baseDesc + i;
            if (isExitNoteDesc(temp)) {
                i++;
            } else {
                return temp;
            }
        }
    }

    public boolean isExitNoteDesc(String desc) {
        // Excludes status 2, so a name used by a trashed or temporary note counts as free.
        Cursor cursor = rDatabase.query("note_info_tb", null, "note_desc=? and status!=?", new String[]{desc, "2"}, null, null, null);
        boolean flag = cursor.moveToNext();
        cursor.close();
        return flag;
    }

    public boolean isExitDirName(String dirName, int parentId) {
        // Names only clash within the same parent folder and only among entries that are not
        // status 2.
        Cursor cursor = rDatabase.query("dir_tb", null, "dir_name=? and status!=? and dir_id=?", new String[]{dirName, "2", parentId + ""}, null, null, null);
        boolean flag = cursor.moveToNext();
        cursor.close();
        return flag;
    }

    public boolean isExitDirName(String dirName, DirInfo dirInfo) {
        // Same check for a rename: the folder itself is excluded by id, so keeping its own name is
        // not a clash.
        Cursor cursor = rDatabase.query("dir_tb", null, "dir_name=? and status!=? and dir_id=? and id!=?", new String[]{dirName, "2", dirInfo.getParentDirId() + "", dirInfo.getId() + ""}, null, null, null);
        boolean flag = cursor.moveToNext();
        cursor.close();
        return flag;
    }

    /**
     * Inserts a live folder, then stamps the parent and every ancestor of the parent with the
     * current time.
     */
    public void createDir(String dirName, int parentId) {
        long createTime = System.currentTimeMillis();
        long updateTime = System.currentTimeMillis() / 1000 * 1000;
        ContentValues values = new ContentValues();
        values.put("create_time", createTime);
        values.put("update_time", updateTime);
        values.put("delete_time", Integer.valueOf(0));
        values.put("status", Integer.valueOf(1));
        values.put("dir_name", dirName);
        values.put("dir_id", Integer.valueOf(parentId));
        values.put("extra_data", SerializeUtils.serialize(new DirData()));
        wDatabase.insert("dir_tb", null, values);
        values.clear();
        updateParentPathTime(getDirInfoById(parentId));
    }

    /**
     * Returns every note and folder directly under the parent whatever their status, notes first
     * and then folders, sorted afterwards.
     */
    public List<NDInfo> getNDByParentId(int parentId) {
        List<NDInfo> list = new ArrayList<>();
        Cursor cursor = rDatabase.rawQuery("select * from note_info_tb where dir_id=" + parentId, null);
        while (cursor.moveToNext()) {
            NoteInfo noteInfo = new NoteInfo();
            noteInfo.setId(cursor.getInt(0));
            noteInfo.setCreateTime(cursor.getLong(1));
            noteInfo.setUpdateTime(cursor.getLong(2));
            noteInfo.setDeleteTime(cursor.getLong(3));
            noteInfo.setStatus(cursor.getInt(4));
            noteInfo.setDesc(cursor.getString(5));
            noteInfo.setCoverPath(cursor.getString(6));
            noteInfo.setNoteData((NoteData) SerializeUtils.serializeToObject(cursor.getBlob(7)));
            noteInfo.setParentDirId(cursor.getInt(8));
            noteInfo.setPagesizetype(cursor.getInt(9));
            list.add(noteInfo);
        }
        cursor.close();
        String sql = "select * from dir_tb where dir_id=" + parentId;
        cursor = rDatabase.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            DirInfo dirInfo = new DirInfo();
            dirInfo.setId(cursor.getInt(0));
            dirInfo.setCreateTime(cursor.getLong(1));
            dirInfo.setUpdateTime(cursor.getLong(2));
            dirInfo.setDeleteTime(cursor.getLong(3));
            dirInfo.setStatus(cursor.getInt(4));
            dirInfo.setName(cursor.getString(5));
            dirInfo.setParentDirId(cursor.getInt(6));
            dirInfo.setDirData((DirData) SerializeUtils.serializeToObject(cursor.getBlob(7)));
            list.add(dirInfo);
        }
        cursor.close();
        try {
            // The NDInfo comparison decides the final order; a sort failure is printed and the
            // list is still returned, in its unsorted order.
            Collections.sort(list);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            return list;
        }
    }

    /**
     * Walks up from the folder and returns false as soon as a folder in the chain is missing or
     * has status 2, and true once it reaches a folder whose parent is 0.
     */
    public boolean isAliveDir(int dirId) {
        boolean flag = true;
        int id = dirId;
        while (true) {
            DirInfo dirInfo = getDirInfoById(id);
            if (dirInfo == null) {
                return false;
            }
            // The parent id is read before the status test, so the next pass looks at the parent.
            id = dirInfo.getParentDirId();
            if (dirInfo.getStatus() == 2) {
                return false;
            }
            if (id == 0) {
                return flag;
            }
        }
    }

    /**
     * Folder columns by position: id, create, update and delete times, status, name, parent folder
     * id and serialized DirData.
     */
    public DirInfo getDirInfoById(int dirId) {
        DirInfo dirInfo = null;
        Cursor cursor = rDatabase.rawQuery("select * from dir_tb where id=" + dirId, null);
        if (cursor.moveToNext()) {
            dirInfo = new DirInfo();
            dirInfo.setId(cursor.getInt(0));
            dirInfo.setCreateTime(cursor.getLong(1));
            dirInfo.setUpdateTime(cursor.getLong(2));
            dirInfo.setDeleteTime(cursor.getLong(3));
            dirInfo.setStatus(cursor.getInt(4));
            dirInfo.setName(cursor.getString(5));
            dirInfo.setParentDirId(cursor.getInt(6));
            dirInfo.setDirData((DirData) SerializeUtils.serializeToObject(cursor.getBlob(7)));
        }
        cursor.close();
        // Id 0 always returns a fresh root object, even though the query above still ran, because
        // the root has no row of its own.
        if (dirId == 0) {
            return new DirInfo(0);
        }
        return dirInfo;
    }

    /**
     * Lists trashed folders (status 2) whose delete_time is before the limit, so they can be
     * purged.
     */
    public List<DirInfo> selectExpiredDir(long limitTime) {
        List<DirInfo> list = new ArrayList<>();
        Cursor cursor = rDatabase.rawQuery("select * from dir_tb where delete_time<" + limitTime + " and status=2", null);
        while (cursor.moveToNext()) {
            DirInfo dirInfo = new DirInfo();
            dirInfo.setId(cursor.getInt(0));
            dirInfo.setCreateTime(cursor.getLong(1));
            dirInfo.setUpdateTime(cursor.getLong(2));
            dirInfo.setDeleteTime(cursor.getLong(3));
            dirInfo.setStatus(cursor.getInt(4));
            dirInfo.setName(cursor.getString(5));
            dirInfo.setParentDirId(cursor.getInt(6));
            dirInfo.setDirData((DirData) SerializeUtils.serializeToObject(cursor.getBlob(7)));
            list.add(dirInfo);
        }
        cursor.close();
        return list;
    }

    /**
     * Same selection for notes: status 2 and deleted before limitTime.
     */
    public List<NoteInfo> selectExpiredNote(long limitTime) {
        List<NoteInfo> list = new ArrayList<>();
        Cursor cursor = rDatabase.rawQuery("select * from note_info_tb where delete_time<" + limitTime + " and status=2", null);
        while (cursor.moveToNext()) {
            NoteInfo noteInfo = new NoteInfo();
            noteInfo.setId(cursor.getInt(0));
            noteInfo.setCreateTime(cursor.getLong(1));
            noteInfo.setUpdateTime(cursor.getLong(2));
            noteInfo.setDeleteTime(cursor.getLong(3));
            noteInfo.setStatus(cursor.getInt(4));
            noteInfo.setDesc(cursor.getString(5));
            noteInfo.setCoverPath(cursor.getString(6));
            noteInfo.setNoteData((NoteData) SerializeUtils.serializeToObject(cursor.getBlob(7)));
            noteInfo.setParentDirId(cursor.getInt(8));
            noteInfo.setPagesizetype(cursor.getInt(9));
            list.add(noteInfo);
        }
        cursor.close();
        return list;
    }

    /**
     * The limit argument is the status to match, page is the row offset and dueTo the row count,
     * because SQLite reads "limit a,b" as offset a, count b: page 20 with dueTo 10 returns rows 21
     * to 30.
     */
    public List<NoteInfo> getLimitNote(int type, int limit, int page, int dueTo) {
        List<NoteInfo> list = new ArrayList<>();
        // type 1 sorts by name ascending, 2 by newest creation, 3 by most recent update, and any
        // other value by oldest creation.
        String column = "create_time";
        if (type == 1) {
            column = "note_desc";
        } else if (type == 2) {
            column = "create_time desc";
        } else if (type == 3) {
            column = "update_time desc";
        }
        String sql = "select * from note_info_tb where status=" + limit + " order by " + column + " limit " + page + "," + dueTo;
        Cursor cursor = rDatabase.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            NoteInfo noteInfo = new NoteInfo();
            noteInfo.setId(cursor.getInt(0));
            noteInfo.setCreateTime(cursor.getLong(1));
            noteInfo.setUpdateTime(cursor.getLong(2));
            noteInfo.setDeleteTime(cursor.getLong(3));
            noteInfo.setStatus(cursor.getInt(4));
            noteInfo.setDesc(cursor.getString(5));
            noteInfo.setCoverPath(cursor.getString(6));
            noteInfo.setNoteData((NoteData) SerializeUtils.serializeToObject(cursor.getBlob(7)));
            noteInfo.setParentDirId(cursor.getInt(8));
            noteInfo.setPagesizetype(cursor.getInt(9));
            list.add(noteInfo);
        }
        cursor.close();
        return list;
    }

    public List<DirInfo> getDirByDirParentId(int parentId, int limit) {
        // Here too limit is a status value; folders come back most recently updated first.
        String sql = "select * from dir_tb where status=" + limit + " and dir_id=" + parentId + " order by update_time desc";
        Cursor cursor = rDatabase.rawQuery(sql, null);
        List<DirInfo> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            DirInfo dirInfo = new DirInfo();
            dirInfo.setId(cursor.getInt(0));
            dirInfo.setCreateTime(cursor.getLong(1));
            dirInfo.setUpdateTime(cursor.getLong(2));
            dirInfo.setDeleteTime(cursor.getLong(3));
            dirInfo.setStatus(cursor.getInt(4));
            dirInfo.setName(cursor.getString(5));
            dirInfo.setParentDirId(cursor.getInt(6));
            dirInfo.setDirData((DirData) SerializeUtils.serializeToObject(cursor.getBlob(7)));
            list.add(dirInfo);
        }
        cursor.close();
        return list;
    }

    /**
     * Stamps the given folder and every ancestor that getPath finds with the current time in full
     * milliseconds, not rounded to seconds as elsewhere.
     */
    public void updateParentPathTime(DirInfo dirInfo) {
        if (dirInfo != null) {
            List<DirInfo> list = getPath(dirInfo);
            // getPath leaves out the folder itself, so it is added to receive the same stamp.
            list.add(dirInfo);
            for (DirInfo info : list) {
                ContentValues values = new ContentValues();
                values.put("update_time", System.currentTimeMillis());
                wDatabase.update("dir_tb", values, "id=?", new String[]{info.getId() + ""});
            }
        }
    }

    /**
     * Writes every column of the note from the object, optionally rounding update_time down to
     * whole seconds first.
     */
    public void updateNote(NoteInfo noteInfo, boolean isUpdateParent, boolean isUpdateTime) {
        if (isUpdateTime) {
            noteInfo.setUpdateTime(System.currentTimeMillis() / 1000 * 1000);
        }
        ContentValues values = new ContentValues();
        values.put("create_time", noteInfo.getCreateTime());
        values.put("update_time", noteInfo.getUpdateTime());
        values.put("delete_time", noteInfo.getDeleteTime());
        values.put("status", noteInfo.getStatus());
        values.put("note_desc", noteInfo.getDesc());
        values.put("cover_path", noteInfo.getCoverPath());
        values.put("note_data", SerializeUtils.serialize(noteInfo.getNoteData()));
        values.put("dir_id", noteInfo.getParentDirId());
        values.put("pagesizetype", noteInfo.getPagesizetype());
        // The row is matched on note_id, the key column that the other note queries use as well.
        wDatabase.update("note_info_tb", values, "note_id=?", new String[]{noteInfo.getId() + ""});
        values.clear();
        // Parent stamping runs only when isUpdateParent is false; findOrphanNote passes true, so
        // moving an orphan touches no folder.
        if (!isUpdateParent) {
            DirInfo dirInfo = getDirInfoById(noteInfo.getParentDirId());
            // The root (id 0) and a missing parent are skipped.
            if (!(dirInfo == null || dirInfo.getId() == 0)) {
                updateParentPathTime(dirInfo);
            }
        }
    }

    /**
     * Finds live notes and folders whose name contains the key, using the key as a bound LIKE
     * argument wrapped in %, then sorts them with NDOrder set to 3.
     */
    public List<NDInfo> searchNDByKey(String key) {
        List<NDInfo> list = new ArrayList<>();
        Cursor cursor = rDatabase.query("note_info_tb", null, "note_desc like ? and status=1", new String[]{"%" + key + "%"}, null, null, null);
        while (cursor.moveToNext()) {
            NoteInfo noteInfo = new NoteInfo();
            noteInfo.setId(cursor.getInt(0));
            noteInfo.setCreateTime(cursor.getLong(1));
            noteInfo.setUpdateTime(cursor.getLong(2));
            noteInfo.setDeleteTime(cursor.getLong(3));
            noteInfo.setStatus(cursor.getInt(4));
            noteInfo.setDesc(cursor.getString(5));
            noteInfo.setCoverPath(cursor.getString(6));
            noteInfo.setNoteData((NoteData) SerializeUtils.serializeToObject(cursor.getBlob(7)));
            noteInfo.setParentDirId(cursor.getInt(8));
            noteInfo.setPagesizetype(cursor.getInt(9));
            list.add(noteInfo);
        }
        cursor.close();
        cursor = rDatabase.query("dir_tb", null, "dir_name like ? and status=1", new String[]{"%" + key + "%"}, null, null, null);
        while (cursor.moveToNext()) {
            DirInfo dirInfo = new DirInfo();
            dirInfo.setId(cursor.getInt(0));
            dirInfo.setCreateTime(cursor.getLong(1));
            dirInfo.setUpdateTime(cursor.getLong(2));
            dirInfo.setDeleteTime(cursor.getLong(3));
            dirInfo.setStatus(cursor.getInt(4));
            dirInfo.setName(cursor.getString(5));
            dirInfo.setParentDirId(cursor.getInt(6));
            dirInfo.setDirData((DirData) SerializeUtils.serializeToObject(cursor.getBlob(7)));
            list.add(dirInfo);
        }
        // Overwrites the shared order for all later sorts as well, not just this one.
        NDOrder = 3;
        Collections.sort(list);
        cursor.close();
        return list;
    }

    /**
     * Note-only form of the search: live notes whose description contains the key, in table order.
     */
    public List<NoteInfo> searchNoteByKey(String key) {
        List<NoteInfo> list = new ArrayList<>();
        Cursor cursor = rDatabase.query("note_info_tb", null, "note_desc like ? and status=1", new String[]{"%" + key + "%"}, null, null, null);
        while (cursor.moveToNext()) {
            NoteInfo noteInfo = new NoteInfo();
            noteInfo.setId(cursor.getInt(0));
            noteInfo.setCreateTime(cursor.getLong(1));
            noteInfo.setUpdateTime(cursor.getLong(2));
            noteInfo.setDeleteTime(cursor.getLong(3));
            noteInfo.setStatus(cursor.getInt(4));
            noteInfo.setDesc(cursor.getString(5));
            noteInfo.setCoverPath(cursor.getString(6));
            noteInfo.setNoteData((NoteData) SerializeUtils.serializeToObject(cursor.getBlob(7)));
            noteInfo.setParentDirId(cursor.getInt(8));
            noteInfo.setPagesizetype(cursor.getInt(9));
            list.add(noteInfo);
        }
        cursor.close();
        return list;
    }

    public NoteInfo selectNoteById(int noteId) {
        // Returns null when no note has this id.
        Cursor cursor = rDatabase.rawQuery("select * from note_info_tb where note_id =" + noteId, null);
        if (cursor.moveToNext()) {
            NoteInfo noteInfo = new NoteInfo();
            noteInfo.setId(cursor.getInt(0));
            noteInfo.setCreateTime(cursor.getLong(1));
            noteInfo.setUpdateTime(cursor.getLong(2));
            noteInfo.setDeleteTime(cursor.getLong(3));
            noteInfo.setStatus(cursor.getInt(4));
            noteInfo.setDesc(cursor.getString(5));
            noteInfo.setCoverPath(cursor.getString(6));
            noteInfo.setNoteData((NoteData) SerializeUtils.serializeToObject(cursor.getBlob(7)));
            noteInfo.setParentDirId(cursor.getInt(8));
            noteInfo.setPagesizetype(cursor.getInt(9));
            cursor.close();
            return noteInfo;
        }
        cursor.close();
        return null;
    }

    /**
     * Same order codes as getLimitNote, with no paging; limit is again the status to match.
     */
    public List<NoteInfo> getAllNote(int type, int limit) {
        String column = "create_time";
        if (type == 1) {
            column = "note_desc";
        } else if (type == 2) {
            column = "create_time desc";
        } else if (type == 3) {
            column = "update_time desc";
        }
        String sql = "select * from note_info_tb where status=" + limit + " order by " + column;
        Cursor cursor = rDatabase.rawQuery(sql, null);
        List<NoteInfo> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            NoteInfo noteInfo = new NoteInfo();
            noteInfo.setId(cursor.getInt(0));
            noteInfo.setCreateTime(cursor.getLong(1));
            noteInfo.setUpdateTime(cursor.getLong(2));
            noteInfo.setDeleteTime(cursor.getLong(3));
            noteInfo.setStatus(cursor.getInt(4));
            noteInfo.setDesc(cursor.getString(5));
            noteInfo.setCoverPath(cursor.getString(6));
            noteInfo.setNoteData((NoteData) SerializeUtils.serializeToObject(cursor.getBlob(7)));
            noteInfo.setParentDirId(cursor.getInt(8));
            noteInfo.setPagesizetype(cursor.getInt(9));
            list.add(noteInfo);
        }
        cursor.close();
        return list;
    }

    public int getAliveNoteCount() {
        // count(*) always yields one row, so the loop reads it once; num stays 0 only if no row
        // comes back.
        Cursor cursor = wDatabase.rawQuery("select count(*) from note_info_tb where status=1", null);
        int num = 0;
        while (cursor.moveToNext()) {
            num = cursor.getInt(0);
        }
        cursor.close();
        return num;
    }

    /**
     * If another live note, not this one, already has the same description, returns a fresh
     * numbered name from getRandomDesc; otherwise returns the description unchanged.
     */
    public String getKeyName(NoteInfo noteInfo) {
        Cursor cursor = rDatabase.query("note_info_tb", null, "note_desc=? and status=? and note_id !=?", new String[]{noteInfo.getDesc(), "1", noteInfo.getId() + ""}, null, null, null);
        List<NoteInfo> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            NoteInfo tempInfo = new NoteInfo();
            tempInfo.setId(cursor.getInt(0));
            tempInfo.setCreateTime(cursor.getLong(1));
            tempInfo.setUpdateTime(cursor.getLong(2));
            tempInfo.setDeleteTime(cursor.getLong(3));
            tempInfo.setStatus(cursor.getInt(4));
            tempInfo.setDesc(cursor.getString(5));
            tempInfo.setCoverPath(cursor.getString(6));
            tempInfo.setNoteData((NoteData) SerializeUtils.serializeToObject(cursor.getBlob(7)));
            tempInfo.setParentDirId(cursor.getInt(8));
            tempInfo.setPagesizetype(cursor.getInt(9));
            list.add(tempInfo);
        }
        cursor.close();
        // Only whether any match exists matters; the rows read into the list are not used further.
        if (list.size() > 0) {
            return getRandomDesc(noteInfo.getDesc());
        }
        return noteInfo.getDesc();
    }

    /**
     * Status -1000 stands for every folder whatever its status.
     */
    public List<DirInfo> getDirInfoByStatue(int Status) {
        String sql;
        if (Status != -1000) {
            sql = "select * from dir_tb where status=" + Status;
        } else {
            sql = "select * from dir_tb";
        }
        Cursor cursor = rDatabase.rawQuery(sql, null);
        List<DirInfo> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            DirInfo dirInfo = new DirInfo();
            dirInfo.setId(cursor.getInt(0));
            dirInfo.setCreateTime(cursor.getLong(1));
            dirInfo.setUpdateTime(cursor.getLong(2));
            dirInfo.setDeleteTime(cursor.getLong(3));
            dirInfo.setStatus(cursor.getInt(4));
            dirInfo.setName(cursor.getString(5));
            dirInfo.setParentDirId(cursor.getInt(6));
            dirInfo.setDirData((DirData) SerializeUtils.serializeToObject(cursor.getBlob(7)));
            list.add(dirInfo);
        }
        cursor.close();
        return list;
    }

    /**
     * Makes dir_tb match the given list: rows whose id is not in the list are deleted, ids that
     * are missing are inserted with the same id, and the rest are overwritten, after which each
     * folder is checked for a broken parent chain.
     */
    public void updateDirTb(List<DirInfo> selfRecyclerList) {
        List<DirInfo> dirInfos = getDirInfoByStatue(-1000);
        // Walks backwards so that removing by index does not shift the entries still to be
        // visited.
        for (int i = dirInfos.size() - 1; i >= 0; i--) {
            boolean flag = false;
            for (DirInfo dirInfo : selfRecyclerList) {
                if (dirInfos.get(i).getId() == dirInfo.getId()) {
                    flag = true;
                    break;
                }
            }
            if (flag) {
                dirInfos.remove(i);
            }
        }
        for (DirInfo dirInfo : dirInfos) {
            justDeleteDir(dirInfo);
        }
        // Inserts and updates run before findOrphanDir so that parent lookups see the full synced
        // set.
        for (DirInfo info : selfRecyclerList) {
            if (getDirInfoById(info.getId()) == null) {
                copyAndCreateDir(info);
            } else {
                updateDirInfoWithoutUpdateTime(info);
            }
        }
        for (DirInfo info : selfRecyclerList) {
            findOrphanDir(info);
        }
    }

    /**
     * Writes the stored update_time from the object instead of a new one, though
     * updateParentPathTime then stamps this row and its ancestors with the current time.
     */
    public void updateDirInfoWithoutUpdateTime(DirInfo info) {
        ContentValues values = new ContentValues();
        values.put("create_time", info.getCreateTime());
        values.put("update_time", info.getUpdateTime());
        values.put("delete_time", info.getDeleteTime());
        values.put("status", info.getStatus());
        values.put("dir_name", info.getName());
        values.put("dir_id", info.getParentDirId());
        values.put("extra_data", SerializeUtils.serialize(info.getDirData()));
        wDatabase.update("dir_tb", values, "id=?", new String[]{info.getId() + ""});
        values.clear();
        updateParentPathTime(info);
    }

    /**
     * Reattaches folders whose parent chain is broken: live ones move to the root (parent 0) and
     * status 2 ones move under -1.
     */
    public void findOrphanDir(DirInfo info) {
        List<DirInfo> list = getPath(info);
        // An empty path means the folder is the root or its direct parent row is missing.
        if (list.size() == 0) {
            if (!(info.getParentDirId() == 0 || info.getStatus() != 1)) {
                info.setParentDirId(0);
                updateDirInfo(info);
            }
            if (info.getParentDirId() != -1 && info.getStatus() == 2) {
                info.setParentDirId(-1);
                updateDirInfo(info);
            }
            return;
        }
        // The first element is the topmost ancestor found; it is a real folder and not the root
        // only when the walk stopped at a missing parent, so that folder is the one reattached.
        DirInfo superDir = list.get(0);
        if (superDir.getId() != 0 & (superDir.getStatus() == 1)) {
            superDir.setParentDirId(0);
            updateDirInfo(superDir);
        }
        if (superDir.getParentDirId() != -1 && superDir.getStatus() == 2) {
            superDir.setParentDirId(-1);
            updateDirInfo(superDir);
        }
    }

    /**
     * A live note whose parent folder no longer exists moves to the root, and a status 2 note with
     * a missing parent moves under -1; both writes refresh update_time.
     */
    public void findOrphanNote(NoteInfo info) {
        if (info.getStatus() == 1 && info.getParentDirId() != 0 && getDirInfoById(info.getParentDirId()) == null) {
            info.setParentDirId(0);
            updateNote(info, true, true);
        }
        if (info.getStatus() == 2 && info.getParentDirId() != -1 && getDirInfoById(info.getParentDirId()) == null) {
            info.setParentDirId(-1);
            updateNote(info, true, true);
        }
    }

    /**
     * Walks parent links upward and inserts each ancestor at the front, so the result runs from
     * the top down and leaves out the starting folder: for folder 7 inside 4 inside the root it
     * returns the root and then 4.
     */
    public List<DirInfo> getPath(DirInfo dirInfo) {
        List<DirInfo> list = new ArrayList<>();
        if (dirInfo.getId() != 0) {
            while (true) {
                if (dirInfo.getParentDirId() != 0) {
                    dirInfo = getDirInfoById(dirInfo.getParentDirId());
                    if (dirInfo == null) {
                        break;
                    }
                    list.add(0, dirInfo);
                    // Stops after more than 200 entries so that a cycle in the parent links cannot
                    // loop forever.
                    if (list.size() > 200) {
                        break;
                    }
                } else {
                    list.add(0, new DirInfo(0));
                    break;
                }
            }
            return list;
        }
        return list;
    }

    /**
     * Like updateDirInfoWithoutUpdateTime, but first sets update_time to the current second, so
     * the object passed in is changed too.
     */
    public void updateDirInfo(DirInfo info) {
        info.setUpdateTime(System.currentTimeMillis() / 1000 * 1000);
        ContentValues values = new ContentValues();
        values.put("create_time", info.getCreateTime());
        values.put("update_time", info.getUpdateTime());
        values.put("delete_time", info.getDeleteTime());
        values.put("status", info.getStatus());
        values.put("dir_name", info.getName());
        values.put("dir_id", info.getParentDirId());
        values.put("extra_data", SerializeUtils.serialize(info.getDirData()));
        wDatabase.update("dir_tb", values, "id=?", new String[]{info.getId() + ""});
        values.clear();
        updateParentPathTime(info);
    }

    /**
     * Inserts the folder with its own id as live, with delete_time 0 and a fresh empty DirData, so
     * its status and extra data are not carried over.
     */
    public void copyAndCreateDir(DirInfo dirInfo) {
        ContentValues values = new ContentValues();
        values.put("create_time", dirInfo.getCreateTime());
        values.put("update_time", dirInfo.getUpdateTime());
        values.put("delete_time", Integer.valueOf(0));
        values.put("status", Integer.valueOf(1));
        values.put("dir_name", dirInfo.getName());
        values.put("dir_id", dirInfo.getParentDirId());
        values.put("extra_data", SerializeUtils.serialize(new DirData()));
        values.put("id", dirInfo.getId());
        wDatabase.insert("dir_tb", null, values);
        values.clear();
    }

    /**
     * Notes of one status directly inside a folder, ordered by SQL with the same order codes as
     * getAllNote.
     */
    public List<NDInfo> getNoteByParentDirId(int parentId, int order, int status) {
        String column = "create_time";
        if (order == 1) {
            column = "note_desc";
        } else if (order == 2) {
            column = "create_time desc";
        } else if (order == 3) {
            column = "update_time desc";
        }
        String sql = "select * from note_info_tb where status=" + status + " and dir_id=" + parentId + " order by " + column + "";
        Cursor cursor = rDatabase.rawQuery(sql, null);
        List<NDInfo> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            NoteInfo noteInfo = new NoteInfo();
            noteInfo.setId(cursor.getInt(0));
            noteInfo.setCreateTime(cursor.getLong(1));
            noteInfo.setUpdateTime(cursor.getLong(2));
            noteInfo.setDeleteTime(cursor.getLong(3));
            noteInfo.setStatus(cursor.getInt(4));
            noteInfo.setDesc(cursor.getString(5));
            noteInfo.setCoverPath(cursor.getString(6));
            noteInfo.setNoteData((NoteData) SerializeUtils.serializeToObject(cursor.getBlob(7)));
            noteInfo.setParentDirId(cursor.getInt(8));
            noteInfo.setPagesizetype(cursor.getInt(9));
            list.add(noteInfo);
        }
        cursor.close();
        return list;
    }

    /**
     * Replaces all stored elements of one page with the given list; the delete and the inserts are
     * separate statements, so a failure partway leaves the page with only some of its elements.
     */
    public synchronized void savePage(List<Object> list, PageInfo pageInfo, NoteInfo noteInfo) {
        String str = "delete from page_" + noteInfo.getId() + "_data_tb where page_id=" + pageInfo.getId();
        wDatabase.execSQL(str);
        boolean isClear = false;
        for (Object mData : list) {
            byte[] data = new byte[0];
            int type = 0;
            if (mData instanceof NotePath) {
                // An empty stroke is not stored but flags the page as cleared, which later resets
                // its locus data.
                if (((NotePath) mData).empty) {
                    isClear = true;
                    continue;
                } else {
                    data = SerializeUtils.serialize(((NotePath) mData).getNativePathData());
                    type = 1;
                }
            } else if (mData instanceof PhotoBeen) {
                ((PhotoBeen) mData).setLasso(false);
                ((PhotoBeen) mData).setShow(true);
                data = SerializeUtils.serialize(((PhotoBeen) mData).copyWithoutBitmap());
                type = 2;
            } else if (mData instanceof PathData) {
                data = SerializeUtils.serialize(mData);
                type = 1;
            } else if (mData instanceof TextPictureRenderer) {
                data = SerializeUtils.serialize(((TextPictureRenderer) mData).text);
                type = 3;
            } else if (mData instanceof TextBeen) {
                data = SerializeUtils.serialize(mData);
                type = 3;
            }
            noteInfo.getId();
            pageInfo.getId();
            ContentValues values = new ContentValues();
            values.put("page_id", pageInfo.getId());
            values.put("type", type);
            values.put("body", data);
            wDatabase.insert("page_" + noteInfo.getId() + "_data_tb", null, values);
            values.clear();
        }
        // The locus data is reset, its file list emptied and its index set back to -1 only when an
        // empty stroke was in the list.
        if (isClear && pageInfo.takeLocusUtil() != null) {
            pageInfo.takeLocusUtil().reset();
            pageInfo.takeLocusUtil().locusFiles.clear();
            pageInfo.takeLocusUtil().currentIndex = -1;
        }
    }

    public void justDeleteDir(DirInfo dirInfo) {
        // Removes only this row; child folders and notes keep their dir_id.
        wDatabase.execSQL("delete from dir_tb where id=" + dirInfo.getId());
    }

    /**
     * Loads a page from JSON elements, the form packPageData writes: photo names are bare file
     * names that get joined to path for the source and zipPath for the destination.
     */
    public synchronized void savePageByNoteElement(String path, String zipPath, List<NoteElement> list, PageInfo pageInfo, NoteInfo noteInfo) {
        wDatabase.execSQL("delete from page_" + noteInfo.getId() + "_data_tb where page_id=" + pageInfo.getId());
        for (NoteElement note : list) {
            byte[] data = new byte[0];
            int type = note.getType();
            if (type == 3) {
                // Elements whose JSON does not parse are skipped.
                TextBeen textBeen = JacksonUtil.json2pojo(note.getElement(), TextBeen.class);
                if (textBeen == null) {
                    continue;
                }
                data = SerializeUtils.serialize(textBeen);
            } else if (type == 2) {
                PhotoBeen photoBeen = JacksonUtil.json2pojo(note.getElement(), PhotoBeen.class);
                if (photoBeen == null) {
                    continue;
                }
                // A photo name must resolve inside both directories; otherwise the element is
                // dropped without copying any file.
                if (!isWithinBase(path, photoBeen.filePath) || !isWithinBase(zipPath, photoBeen.filePath)) {
                    continue;
                }
                CacheUtil.copyFile(path + photoBeen.filePath, zipPath + photoBeen.filePath);
                // The stored photo now points to the copy under zipPath.
                photoBeen.filePath = zipPath + photoBeen.filePath;
                data = SerializeUtils.serialize(photoBeen);
            } else if (type == 1) {
                PathData pathData = JacksonUtil.json2pojo(note.getElement(), PathData.class);
                if (pathData == null) {
                    continue;
                }
                data = SerializeUtils.serialize(pathData);
            }
            ContentValues values = new ContentValues();
            values.put("page_id", pageInfo.getId());
            values.put("type", type);
            values.put("body", data);
            wDatabase.insert("page_" + noteInfo.getId() + "_data_tb", null, values);
            values.clear();
        }
    }

    /**
     * Joins base and name directly, resolves the result and tests that it lies inside the
     * directory that base plus the bare file name would sit in: base "/a/" with "x.png" resolves
     * to "/a/x.png" under "/a/" and passes, while "../x.png" resolves to "/x.png" and fails.
     */
    private static boolean isWithinBase(String base, String name) {
        try {
            // String.valueOf turns a null name into the text "null" rather than failing.
            String child = String.valueOf(name);
            File target = new File(base + child).getCanonicalFile();
            File dir = new File(base + new File(child).getName()).getAbsoluteFile().getParentFile();
            String dirPath = dir.getCanonicalPath();
            // The trailing separator keeps "/ab/x.png" from matching the prefix of "/a".
            String prefix = dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator;
            return target.getPath().startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Deletes a page's photo files and its page file, removes the page from the note's in-memory
     * page list and deletes the page's rows; the note row keeps the old list until updateNote
     * writes it.
     */
    public void delPage(NoteInfo noteInfo, PageInfo pageInfo) {
        String sql = "select * from page_" + noteInfo.getId() + "_data_tb where page_id=" + pageInfo.getId();
        Cursor cursor = rDatabase.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            if (cursor.getInt(2) == 2) {
                CacheUtil.delFiles(new File(((PhotoBeen) SerializeUtils.serializeToObject(cursor.getBlob(3))).filePath));
            }
        }
        if (pageInfo.getFilePath() != null) {
            CacheUtil.delFiles(new File(pageInfo.getFilePath()));
        }
        cursor.close();
        String str = "delete  from page_" + noteInfo.getId() + "_data_tb where page_id=" + pageInfo.getId();
        // Removal relies on PageInfo equality to find the entry.
        noteInfo.getNoteData().getPageInfos().remove(pageInfo);
        wDatabase.execSQL(str);
    }

    /**
     * A null page empties the whole note table; otherwise only that page's rows are deleted, and
     * no files are touched.
     */
    public void deleteNotePageData(NoteInfo noteInfo, PageInfo pageInfo) {
        if (pageInfo == null) {
            String sql = "delete from page_" + noteInfo.getId() + "_data_tb ";
            wDatabase.execSQL(sql);
            return;
        }
        String sql = "delete from page_" + noteInfo.getId() + "_data_tb where page_id=" + pageInfo.getId();
        wDatabase.execSQL(sql);
    }

    /**
     * For a folder, collects the folder and every status 2 descendant, deletes each note with its
     * files and page table, and deletes each folder row.
     */
    public void delNDInfo(NDInfo info) {
        if (info instanceof NoteInfo) {
            delNote((NoteInfo) info);
        } else if (info instanceof DirInfo) {
            List<NDInfo> list = new ArrayList<>();
            list.add(info);
            // Only descendants with status 2 are collected, so live children stay in place with
            // their old dir_id.
            getNDInfoInDir((DirInfo) info, list, 2);
            for (NDInfo info1 : list) {
                if (info1 instanceof NoteInfo) {
                    delNote((NoteInfo) info1);
                } else if (info1 instanceof DirInfo) {
                    justDeleteDir((DirInfo) info1);
                }
            }
        }
    }

    /**
     * Deletes the note row, the note's cache folder and its cover image, then drops its page
     * table.
     */
    public void delNote(NoteInfo info) {
        String str = "delete from note_info_tb where note_id=" + info.getId();
        wDatabase.execSQL(str);
        str = "drop table if exists page_" + info.getId() + "_data_tb";
        CacheUtil.delFiles(new File(CacheUtil.getNotePathById(context, info.getId())));
        // A cover path that is null, empty or the text "null" means no cover file.
        if (!(info.getCoverPath() == null || info.getCoverPath().equals("null") || info.getCoverPath().equals(""))) {
            new File(info.getCoverPath()).delete();
        }
        wDatabase.execSQL(str);
    }

    /**
     * Turns a page's rows back into PathData, PhotoBeen and TextBeen objects in insertion order,
     * skipping rows with any other type.
     */
    public List<Object> getPageData(PageInfo pageInfo, NoteInfo noteInfo) {
        List<Object> list = new ArrayList<>();
        System.currentTimeMillis();
        String sql = "select * from page_" + noteInfo.getId() + "_data_tb where page_id=" + pageInfo.getId();
        Cursor cursor = rDatabase.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            Object obj = null;
            byte[] data = cursor.getBlob(3);
            int type = cursor.getInt(2);
            if (type == 1) {
                obj = (PathData) SerializeUtils.serializeToObject(data);
            } else if (type == 2) {
                obj = (PhotoBeen) SerializeUtils.serializeToObject(data);
            } else if (type == 3) {
                obj = (TextBeen) SerializeUtils.serializeToObject(data);
            } else {
                continue;
            }
            list.add(obj);
        }
        cursor.close();
        return list;
    }

    /**
     * Builds the JSON text of a page for sharing, with each row as a NoteElement holding its type
     * and the element as JSON.
     */
    public String packPageData(Context context, PageInfo pageInfo, NoteInfo noteInfo) {
        Object obj;
        List<NoteElement> list = new ArrayList<>();
        String sql = "select * from page_" + noteInfo.getId() + "_data_tb where page_id=" + pageInfo.getId();
        Cursor cursor = rDatabase.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            obj = null;
            byte[] data = cursor.getBlob(3);
            int type = cursor.getInt(2);
            if (type == 1) {
                obj = SerializeUtils.serializeToObject(data);
                NoteElement note = new NoteElement();
                note.setType(1);
                note.setElement(JacksonUtil.obj2json((PathData) obj));
                list.add(note);
            } else if (type == 2) {
                obj = SerializeUtils.serializeToObject(data);
                // The image is copied to the share temp directory and the element keeps only its
                // file name, so the receiver rejoins it to a base folder as savePageByNoteElement
                // does.
                CacheUtil.copyFile(((PhotoBeen) obj).filePath, CacheUtil.getShareTempResourcesPath(context) + new File(((PhotoBeen) obj).filePath).getName());
                ((PhotoBeen) obj).setFilePath(new File(((PhotoBeen) obj).filePath).getName());
                NoteElement note = new NoteElement();
                note.setType(2);
                note.setElement(JacksonUtil.obj2json((PhotoBeen) obj));
                list.add(note);
            } else if (type == 3) {
                obj = SerializeUtils.serializeToObject(data);
                NoteElement note = new NoteElement();
                note.setType(3);
                note.setElement(JacksonUtil.obj2json((TextBeen) obj));
                list.add(note);
            }
        }
        cursor.close();
        return JacksonUtil.obj2json(list);
    }

    /**
     * Notes and folders of one status directly under a parent, sorted after NDOrder is set to the
     * order argument.
     */
    public List<NDInfo> getNDByParentId(int parentId, int type, int order) {
        NDOrder = order;
        String sql = "select * from note_info_tb where status=" + type + " and dir_id=" + parentId;
        Cursor cursor = rDatabase.rawQuery(sql, null);
        List<NDInfo> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            NoteInfo noteInfo = new NoteInfo();
            noteInfo.setId(cursor.getInt(0));
            noteInfo.setCreateTime(cursor.getLong(1));
            noteInfo.setUpdateTime(cursor.getLong(2));
            noteInfo.setDeleteTime(cursor.getLong(3));
            noteInfo.setStatus(cursor.getInt(4));
            noteInfo.setDesc(cursor.getString(5));
            noteInfo.setCoverPath(cursor.getString(6));
            noteInfo.setNoteData((NoteData) SerializeUtils.serializeToObject(cursor.getBlob(7)));
            noteInfo.setParentDirId(cursor.getInt(8));
            noteInfo.setPagesizetype(cursor.getInt(9));
            list.add(noteInfo);
        }
        cursor.close();
        sql = "select * from dir_tb where status=" + type + " and dir_id=" + parentId;
        cursor = rDatabase.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            DirInfo dirInfo = new DirInfo();
            dirInfo.setId(cursor.getInt(0));
            dirInfo.setCreateTime(cursor.getLong(1));
            dirInfo.setUpdateTime(cursor.getLong(2));
            dirInfo.setDeleteTime(cursor.getLong(3));
            dirInfo.setStatus(cursor.getInt(4));
            dirInfo.setName(cursor.getString(5));
            dirInfo.setParentDirId(cursor.getInt(6));
            dirInfo.setDirData((DirData) SerializeUtils.serializeToObject(cursor.getBlob(7)));
            list.add(dirInfo);
        }
        cursor.close();
        try {
            Collections.sort(list);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            return list;
        }
    }

    /**
     * Collects every descendant of the folder of the given status in depth-first order, each
     * folder coming before its contents; the folder passed in is not added.
     */
    public void getNDInfoInDir(DirInfo dirInfo, List<NDInfo> list, int type) {
        // Each level is sorted with ORDER_UPDATE, which also leaves NDOrder set to that value.
        List<NDInfo> list2 = getNDByParentId(dirInfo.getId(), type, ORDER_UPDATE);
        for (NDInfo info : list2) {
            if (info instanceof DirInfo) {
                list.add(info);
                getNDInfoInDir((DirInfo) info, list, type);
            } else if (info instanceof NoteInfo) {
                list.add(info);
            }
        }
    }

    /**
     * Like getNDInfoInDir but adds only notes, descending into subfolders without listing them.
     */
    public void getNoteInfoInDir(DirInfo dirInfo, List<NoteInfo> list, int type) {
        List<NDInfo> list2 = getNDByParentId(dirInfo.getId(), type, ORDER_UPDATE);
        for (NDInfo info : list2) {
            if (info instanceof DirInfo) {
                getNoteInfoInDir((DirInfo) info, list, type);
            } else if (info instanceof NoteInfo) {
                list.add((NoteInfo) info);
            }
        }
    }

    /**
     * Appends 1, 2, 3 and so on to the localized default folder name until no non-deleted folder
     * in this parent has that name.
     */
    public String getRandomDirName(int parentId) {
        int i = 1;
        String name = MyApplication.getInstance().getString(R.string.work_group_new_defeult);
        while (true) {
            String dirName = name + i;
            if (isExitDirName(dirName, parentId)) {
                i++;
            } else {
                return dirName;
            }
        }
    }

    /**
     * Same numbering over note names, starting from the localized new-page string and checking all
     * folders, since note names are not scoped to a parent.
     */
    public String getRandomDesc() {
        int i = 1;
        String name = context.getResources().getString(R.string.new_page);
        while (true) {
            String name2 = name + i;
            if (isExitNoteDesc(name2)) {
                i++;
            } else {
                return name2;
            }
        }
    }

    public void createClipboardTable() {
        // Clipboard rows have no page_id, so the type is column 1 and the body column 2, one
        // position earlier than in the page tables.
        wDatabase.execSQL("create table if not exists clipbard_data_tb (id integer primary key autoincrement, type integer,body byte)");
    }

    /**
     * Rebuilds the clipboard objects in table order, skipping rows with a null body or an unknown
     * type, type 0 included.
     */
    public List<Object> getClipboardData() {
        List<Object> list = new ArrayList<>();
        Cursor cursor = rDatabase.rawQuery("select * from clipbard_data_tb", null);
        while (cursor.moveToNext()) {
            Object obj = null;
            byte[] data = cursor.getBlob(2);
            int type = cursor.getInt(1);
            if (type == 1) {
                if (data == null) {
                    continue;
                } else {
                    obj = (PathData) SerializeUtils.serializeToObject(data);
                }
            } else if (type == 2) {
                if (data == null) {
                    continue;
                } else {
                    obj = (PhotoBeen) SerializeUtils.serializeToObject(data);
                }
            } else if (type == 3) {
                if (data == null) {
                    continue;
                } else {
                    obj = (TextBeen) SerializeUtils.serializeToObject(data);
                }
            } else {
                continue;
            }
            list.add(obj);
        }
        cursor.close();
        return list;
    }
}
