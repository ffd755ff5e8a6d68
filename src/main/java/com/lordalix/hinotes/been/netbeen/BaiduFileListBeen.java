/*
 * Holds one parsed folder listing: a status number, a request id and one FileItem per entry. The
 * fields are private, with getters only and no setters or constructor, so only a reflection-based
 * JSON parse can fill them.
 */
package com.lordalix.hinotes.been.netbeen;

import java.util.List;

/**
 * Reply of the xpan file list call for one folder. errno 0 is success. Accessor names keep the
 * snake_case reply keys.
 */
public class BaiduFileListBeen {

    private int errno;
    private long request_id;
    /**
     * Left null when the parsed reply carries no list; nothing here substitutes an empty list, so
     * check before iterating.
     */
    private List<FileItem> list;

    public int getErrno() {
        return errno;
    }

    public long getRequest_id() {
        return request_id;
    }

    public List<FileItem> getList() {
        return list;
    }

    /**
     * One entry of the folder. local_ctime and local_mtime are in seconds.
     */
    public static class FileItem {

        private long fs_id;
        private String path;
        private String server_filename;
        private long size;
        /**
         * Kept as the int the reply gives rather than a boolean, so compare it with a number.
         */
        private int isdir;
        private int category;
        private String md5;
        private long server_ctime;
        private long server_mtime;
        /**
         * Multiply these by 1000 before handing them to java.util.Date, which counts milliseconds.
         */
        private long local_ctime;
        private long local_mtime;

        public long getFs_id() {
            return fs_id;
        }

        public String getPath() {
            return path;
        }

        public String getServer_filename() {
            return server_filename;
        }

        public long getSize() {
            return size;
        }

        public int getIsdir() {
            return isdir;
        }

        public int getCategory() {
            return category;
        }

        public String getMd5() {
            return md5;
        }

        public long getServer_ctime() {
            return server_ctime;
        }

        public long getServer_mtime() {
            return server_mtime;
        }

        public long getLocal_ctime() {
            return local_ctime;
        }

        public long getLocal_mtime() {
            return local_mtime;
        }
    }
}
