// Stand-in for Huawei Drive Kit's FileList model (com.huawei.cloud.services.drive.model, not served
// by any registry here): one page of a file listing.
package com.huawei.cloud.services.drive.model;

import java.util.List;

/** A page of files and the cursor of the next page (null on the last page). */
public class FileList {
    private List<File> files;
    private String nextCursor;

    public List<File> getFiles() {
        return files;
    }

    public FileList setFiles(List<File> files) {
        this.files = files;
        return this;
    }

    public String getNextCursor() {
        return nextCursor;
    }

    public FileList setNextCursor(String nextCursor) {
        this.nextCursor = nextCursor;
        return this;
    }
}
