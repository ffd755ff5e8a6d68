/*
 * Holds the reply of the call that joins the uploaded blocks, describing the stored file,
 * including the path it was stored under. Only a reflection-based parse can fill the private
 * fields.
 */
package com.lordalix.hinotes.been.netbeen;

/**
 * Reply of the xpan create call that joins the uploaded blocks into the file. errno 0 is success.
 * Accessor names keep the snake_case reply keys.
 */
public class BaiduMergetFileBeen {

    private int errno;
    private long fs_id;
    private String path;
    private String server_filename;
    private String md5;
    private long size;
    private long ctime;
    private long mtime;
    private int isdir;
    private int category;

    /**
     * Check this before reading the other getters; anything the reply omits stays 0 or null.
     */
    public int getErrno() {
        return errno;
    }

    public long getFs_id() {
        return fs_id;
    }

    public String getPath() {
        return path;
    }

    public String getServer_filename() {
        return server_filename;
    }

    public String getMd5() {
        return md5;
    }

    public long getSize() {
        return size;
    }

    public long getCtime() {
        return ctime;
    }

    public long getMtime() {
        return mtime;
    }

    public int getIsdir() {
        return isdir;
    }

    public int getCategory() {
        return category;
    }
}
