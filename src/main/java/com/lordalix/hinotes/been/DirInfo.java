/*
 * Describes one folder with the timestamp, status and parent accessors that NDInfo requires, plus
 * an id, a name and a DirData. compareTo hands ordering to NoteInfo.compareND, so folders and
 * notes can be sorted in one list.
 */
package com.lordalix.hinotes.been;

import java.io.Serializable;

/**
 * One row of dir_tb: a folder of notes. Id 0 is the root folder and -1 the recycle bin; neither
 * has a row. Drive sync writes the folder list as Jackson JSON (dir.txt).
 */
public class DirInfo implements NDInfo, Serializable {

    /**
     * Changing this value stops earlier serialized instances from loading.
     */
    private static final long serialVersionUID = 10002L;

    int id;
    String name;
    long createTime;
    long updateTime;
    long deleteTime;
    /**
     * One of NoteDataBaseHelper.NORMAL_STATUS, DELETE_STATUS, CREATING_STATUS.
     */
    int status;
    int parentDirId;
    /**
     * Every instance starts with an empty DirData, so getDirData returns null only if setDirData
     * was given null.
     */
    DirData dirData = new DirData();

    public DirInfo() {
    }

    /**
     * A folder known only by its id, such as the root (0) or the recycle bin (-1). Its name is null.
     */
    public DirInfo(int id) {
        // Every other field keeps its default: times 0, status 0, parent 0 and a new DirData.
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    @Override
    public int getParentDirId() {
        return parentDirId;
    }

    @Override
    public void setParentDirId(int parentDirId) {
        this.parentDirId = parentDirId;
    }

    public DirData getDirData() {
        return dirData;
    }

    public void setDirData(DirData dirData) {
        this.dirData = dirData;
    }

    /**
     * Same order as notes (see NoteInfo), so folders and notes sort together.
     */
    @Override
    public int compareTo(NDInfo o) {
        // Delegating to the shared comparator keeps one ordering rule for both types, so the
        // result depends only on NoteInfo.compareND.
        return NoteInfo.compareND(this, o);
    }
}
