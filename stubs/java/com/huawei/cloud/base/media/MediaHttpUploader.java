// Stand-in for Huawei Drive Kit's MediaHttpUploader (com.huawei.cloud.base.media, not served by any
// registry here). The local drive store writes the whole file at once, so direct and resumable
// (non-direct) uploads end the same; the choice is kept for the request.
package com.huawei.cloud.base.media;

/** Uploader of a request's file content. */
public final class MediaHttpUploader {
    private boolean directUploadEnabled = true;

    public MediaHttpUploader setDirectUploadEnabled(boolean directUploadEnabled) {
        this.directUploadEnabled = directUploadEnabled;
        return this;
    }

    public boolean isDirectUploadEnabled() {
        return directUploadEnabled;
    }
}
