/*
 * Holds a note's database row plus what is needed to show and sort it. copy makes an independent
 * duplicate for editing, and takeAbsoluteCoverPath resolves the stored cover path against the
 * current cover folder. compareTo hands off to compareND, which also orders folders. One mixed
 * list of notes and folders therefore sorts by the single global setting in DatabaseUtil.NDOrder.
 */
package com.lordalix.hinotes.been;

import com.lordalix.hinotes.MyApplication;
import com.lordalix.hinotes.util.cache.CacheUtil;
import com.lordalix.hinotes.util.cache.DatabaseUtil;

import java.io.File;
import java.io.Serializable;

/**
 * One row of note_info_tb. The same object is written as note.info (Jackson) when a note is packed,
 * and handed between screens as Gson JSON.
 */
public class NoteInfo implements NDInfo, Serializable {

    /**
     * Changing this value stops earlier serialized instances from loading.
     */
    private static final long serialVersionUID = 10001L;

    int id;
    long createTime;
    long updateTime;
    long deleteTime;
    /**
     * One of NoteDataBaseHelper.NORMAL_STATUS, DELETE_STATUS, CREATING_STATUS.
     */
    int status;
    String desc;
    /**
     * Absolute path of the cover image, or "" when the note has the plain cover.
     */
    String coverPath;
    /**
     * Starts as an empty NoteData so a new note has data to fill; setNoteData, and copy of a note
     * whose data is null, can still leave it null.
     */
    NoteData noteData = new NoteData();
    int parentDirId;
    /**
     * Page size code, as read by ShareUtil.getPageDimensions: 1 default, 2 and 3 the other sizes.
     */
    int pagesizetype = 1;

    public NoteInfo() {
    }

    /**
     * A copy that can be changed freely: the note data is copied deeply.
     */
    public NoteInfo copy() {
        // The strings are shared, which is harmless because strings cannot change; only the note
        // data needs copying to keep the two objects apart.
        NoteInfo info = new NoteInfo();
        info.setId(id);
        info.setCreateTime(createTime);
        info.setUpdateTime(updateTime);
        info.setDeleteTime(deleteTime);
        info.setStatus(status);
        info.setDesc(desc);
        info.setCoverPath(coverPath);
        info.setNoteData(noteData == null ? null : noteData.copy());
        info.setParentDirId(parentDirId);
        info.setPagesizetype(pagesizetype);
        return info;
    }

    /**
     * The cover file to show, or null when the note has no cover. A stored path whose file is gone
     * (for example after the app data moved) is looked up by its file name in the cover folder.
     */
    public String takeAbsoluteCoverPath() {
        // Both null and "" mean the plain cover.
        if (coverPath == null || coverPath.equals("")) {
            return null;
        }
        File file = new File(coverPath);
        if (file.isAbsolute() && file.exists()) {
            return coverPath;
        }
        // The folder path and the file name are joined without adding a separator. For a stored
        // "/old/covers/a.jpg" that no longer exists, this checks the cover folder path followed by
        // "a.jpg".
        String path = CacheUtil.getCoverPath(MyApplication.getInstance()) + file.getName();
        if (new File(path).exists()) {
            return path;
        }
        // When nothing is found, an absolute path is still returned even though its file is
        // missing, while a relative one gives null.
        return file.isAbsolute() ? coverPath : null;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public long getCreateTime() {
        return createTime;
    }

    @Override
    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    @Override
    public long getUpdateTime() {
        return updateTime;
    }

    @Override
    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    @Override
    public long getDeleteTime() {
        return deleteTime;
    }

    @Override
    public void setDeleteTime(long deleteTime) {
        this.deleteTime = deleteTime;
    }

    @Override
    public int getStatus() {
        return status;
    }

    @Override
    public void setStatus(int status) {
        this.status = status;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public NoteData getNoteData() {
        return noteData;
    }

    public void setNoteData(NoteData noteData) {
        this.noteData = noteData;
    }

    @Override
    public int getParentDirId() {
        return parentDirId;
    }

    @Override
    public void setParentDirId(int parentDirId) {
        this.parentDirId = parentDirId;
    }

    public int getPagesizetype() {
        return pagesizetype;
    }

    public void setPagesizetype(int pagesizetype) {
        this.pagesizetype = pagesizetype;
    }

    /**
     * Same order as MainNoteBeen: DatabaseUtil.NDOrder picks the time compared (newest first), and
     * ORDER_NAME sorts by name.
     */
    @Override
    public int compareTo(NDInfo o) {
        return compareND(this, o);
    }

    /**
     * Shared by NoteInfo and DirInfo, so notes and folders in one list sort together.
     */
    static int compareND(NDInfo self, NDInfo o) {
        // NDOrder is read on every comparison, so it must not change while a list is being sorted,
        // or the order becomes inconsistent.
        switch (DatabaseUtil.NDOrder) {
            case DatabaseUtil.ORDER_NAME: {
                String a = nameOf(self);
                String b = nameOf(o);
                // Plain String.compareTo, so names sort by character code with upper case before
                // lower case, and missing names, seen as "", come first.
                return a.compareTo(b);
            }
            case DatabaseUtil.ORDER_UPDATE:
                // The arguments are swapped to put newer items first: with this at 200 and o at
                // 100, Long.compare(100, 200) is negative, so this sorts ahead.
                return Long.compare(o.getUpdateTime(), self.getUpdateTime());
            case DatabaseUtil.ORDER_DELETE:
                return Long.compare(o.getDeleteTime(), self.getDeleteTime());
            case DatabaseUtil.ORDER_CREATE:
            default:
                // Create time is also the fallback for any unknown NDOrder value.
                return Long.compare(o.getCreateTime(), self.getCreateTime());
        }
    }

    /**
     * Any NDInfo that is neither a NoteInfo nor a DirInfo gets the empty name.
     */
    private static String nameOf(NDInfo info) {
        String name = null;
        if (info instanceof NoteInfo) {
            name = ((NoteInfo) info).getDesc();
        } else if (info instanceof DirInfo) {
            name = ((DirInfo) info).getName();
        }
        return name == null ? "" : name;
    }
}
