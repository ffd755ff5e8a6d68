// Stand-in for Huawei Drive Kit's MediaHttpDownloader (com.huawei.cloud.base.media, not served by
// any registry here): holds the byte range of a content download.
package com.huawei.cloud.base.media;

/** Downloader of a file's content; by default the whole file. */
public final class MediaHttpDownloader {
    private long firstBytePos = 0;
    private long lastBytePos = -1;

    /**
     * Inclusive range; a last position below 0 means up to the end of the file, so a 2048-byte
     * file asked with (0, 2047) or (0, -1) is sent whole.
     */
    public MediaHttpDownloader setContentRange(long firstBytePos, long lastBytePos) {
        if (firstBytePos < 0) {
            throw new IllegalArgumentException("firstBytePos < 0");
        }
        this.firstBytePos = firstBytePos;
        this.lastBytePos = lastBytePos;
        return this;
    }

    public long getFirstBytePos() {
        return firstBytePos;
    }

    public long getLastBytePos() {
        return lastBytePos;
    }
}
