// Stand-in for Huawei Drive Kit's File model (com.huawei.cloud.services.drive.model, not served by
// any registry here): metadata of a file or folder on the drive.
package com.huawei.cloud.services.drive.model;

import com.huawei.cloud.base.util.DateTime;

import java.util.List;
import java.util.Map;

/** A drive file or folder (mime type application/vnd.huawei-apps.folder). Setters chain. */
public class File {
    /**
     * The stub's File has only these eight fields, while the service's File model carries many
     * more.
     */
    private String id;
    private String fileName;
    private String mimeType;
    private Long size;
    private DateTime createdTime;
    private DateTime editedTime;
    private List<String> parentFolder;
    private Map<String, String> appSettings;

    public String getId() {
        return id;
    }

    public File setId(String id) {
        this.id = id;
        return this;
    }

    public String getFileName() {
        return fileName;
    }

    public File setFileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    public String getMimeType() {
        return mimeType;
    }

    public File setMimeType(String mimeType) {
        this.mimeType = mimeType;
        return this;
    }

    /** Content size in bytes; null for a folder. */
    public Long getSize() {
        return size;
    }

    public File setSize(Long size) {
        this.size = size;
        return this;
    }

    public DateTime getCreatedTime() {
        return createdTime;
    }

    public File setCreatedTime(DateTime createdTime) {
        this.createdTime = createdTime;
        return this;
    }

    public DateTime getEditedTime() {
        return editedTime;
    }

    public File setEditedTime(DateTime editedTime) {
        this.editedTime = editedTime;
        return this;
    }

    /** IDs of the folders holding this file; "root" is the drive root. */
    public List<String> getParentFolder() {
        return parentFolder;
    }

    public File setParentFolder(List<String> parentFolder) {
        this.parentFolder = parentFolder;
        return this;
    }

    public Map<String, String> getAppSettings() {
        return appSettings;
    }

    public File setAppSettings(Map<String, String> appSettings) {
        this.appSettings = appSettings;
        return this;
    }
}
