/*
 * Maps the filemetas reply onto the outer object and a list of FileInfo entries, one per file
 * asked for. Check errno first. list is null when the reply has no list key, so callers must check
 * it before iterating.
 */
package com.lordalix.hinotes.been.netbeen;

import java.util.List;

/**
 * Reply of the xpan multimedia filemetas call: details of the files asked for by fs_id, with the
 * download link (dlink) when dlink=1 was sent. errno 0 is success. Accessor names keep the
 * snake_case reply keys.
 */
public class BaiduFileInfoBeen {

    private int errno;
    private String errmsg;
    private long request_id;
    private List<FileInfo> list;

    public int getErrno() {
        return errno;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public long getRequest_id() {
        return request_id;
    }

    public List<FileInfo> getList() {
        return list;
    }

    /**
     * One file. dlink needs the access token appended before it can be downloaded.
     */
    public static class FileInfo {

        /**
         * DriveFile keeps a Baidu fs_id as its decimal text, so this long has to be compared
         * through String.valueOf or Long.parseLong.
         */
        private long fs_id;
        private String filename;
        private String path;
        private long size;
        private String dlink;
        /**
         * 1 marks a folder, as in BaiduCreateDirBeen.
         */
        private int isdir;
        private int category;
        private String md5;
        private long server_ctime;
        private long server_mtime;

        public long getFs_id() {
            return fs_id;
        }

        public String getFilename() {
            return filename;
        }

        public String getPath() {
            return path;
        }

        public long getSize() {
            return size;
        }

        public String getDlink() {
            return dlink;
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
    }
}
