// Stand-in for Huawei Drive Kit's FileContent (com.huawei.cloud.base.http, not served by any
// registry here): upload content read from a local file.
package com.huawei.cloud.base.http;

import java.io.File;

/** A local file to upload, with its media type (may be null). */
public final class FileContent {
    private final String type;
    private final File file;

    public FileContent(String type, File file) {
        if (file == null) {
            throw new NullPointerException("file");
        }
        this.type = type;
        this.file = file;
    }

    public String getType() {
        return type;
    }

    public File getFile() {
        return file;
    }

    public long getLength() {
        return file.length();
    }
}
