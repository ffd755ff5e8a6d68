/*
 * Turns a listing entry from Google Drive, Huawei Drive or Baidu Netdisk into one common record of
 * id, name, size, create time and update time. The sync code can then compare drive files without
 * caring which service listed them. All three constructors leave the times in milliseconds.
 */
package com.lordalix.hinotes.been;

/**
 * A file in the cloud drive folder: a packed note (.ahn) or the folder list (dir.txt). Notes and
 * drive files are paired by equal create time; the newer update time wins.
 */
public class DriveFile {

    /**
     * Service-specific file id kept as text; Baidu's numeric fs_id becomes its decimal string, so
     * 123 becomes "123".
     */
    String id;
    String fileName;
    long size;
    /**
     * Milliseconds; 0 when the listing gave no time.
     */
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
        // Size and times arrive boxed and may be absent from the listing, so each is checked for
        // null and falls back to 0 rather than being unboxed.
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

    /**
     * A Baidu Netdisk file listed with fs_id, server_filename, size and its local times, which
     * Baidu keeps in seconds.
     */
    public DriveFile(com.lordalix.hinotes.been.netbeen.BaiduFileListBeen.FileItem item) {
        this.id = String.valueOf(item.getFs_id());
        this.fileName = item.getServer_filename();
        this.size = item.getSize();
        // Seconds times 1000, so a local_ctime of 1700 becomes 1700000 and compares directly with
        // the Google and Huawei values.
        this.createTime = item.getLocal_ctime() * 1000;
        this.updateTime = item.getLocal_mtime() * 1000;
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
