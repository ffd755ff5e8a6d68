/*
 * Contract for entries with create, update and delete times, a parent directory id and a status;
 * implementers are also comparable with each other.
 */
package com.lordalix.hinotes.been;

public interface NDInfo extends Comparable<NDInfo> {
    void setCreateTime(long createTime);
    long getCreateTime();
    void setUpdateTime(long updateTime);
    long getUpdateTime();
    void setDeleteTime(long deleteTime);
    long getDeleteTime();
    void setParentDirId(int parentDirId);
    int getParentDirId();
    void setStatus(int status);
    int getStatus();
}
