/*
 * A read-only view of the reply: the fields are private with getters only, so they are filled when
 * the JSON is parsed and never changed afterwards. Keys absent from a failed reply leave 0 or
 * null.
 */
package com.lordalix.hinotes.been.netbeen;

/**
 * Reply of the xpan create call that makes a folder (isdir 1). errno 0 is success. Accessor names
 * keep the snake_case reply keys.
 */
public class BaiduCreateDirBeen {

    private int errno;
    private long fs_id;
    private String path;
    private long ctime;
    private long mtime;
    private int isdir;
    private int category;

    public int getErrno() {
        return errno;
    }

    public long getFs_id() {
        return fs_id;
    }

    public String getPath() {
        return path;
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
