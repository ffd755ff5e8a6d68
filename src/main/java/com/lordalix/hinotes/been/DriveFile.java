package com.lordalix.hinotes.been;

/**
 * A file in the cloud drive folder: a packed note (.ahn) or the folder list (dir.txt). Notes and
 * drive files are paired by equal create time; the newer update time wins.
 */
public class DriveFile {

    String id;
    String fileName;
    long size;
    long createTime;
    long updateTime;

    public DriveFile() {
    }

    /**
     * A Google Drive file listed with id, name, createdTime, modifiedTime and size.
     */
    public DriveFile(com.google.api.services.drive.model.File file) {
        this.id = file.getId();
        this.fileName = file.getName();
        this.size = file.getSize() == null ? 0 : file.getSize();
        this.createTime = file.getCreatedTime() == null ? 0 : file.getCreatedTime().getValue();
        this.updateTime = file.getModifiedTime() == null ? 0 : file.getModifiedTime().getValue();
    }

    /**
     * A Huawei Drive file listed with id, fileName, size, createdTime and editedTime.
     */
    public DriveFile(com.huawei.cloud.services.drive.model.File file) {
        this.id = file.getId();
        this.fileName = file.getFileName();
        this.size = file.getSize() == null ? 0 : file.getSize();
        this.createTime = file.getCreatedTime() == null ? 0 : file.getCreatedTime().getValue();
        this.updateTime = file.getEditedTime() == null ? 0 : file.getEditedTime().getValue();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getSize() {
        return size;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }
}
