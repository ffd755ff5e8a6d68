/*
 * Holds the parsed reply of one block upload. Unlike the xpan replies it has no errno and reports
 * failure through error_code and error_msg.
 */
package com.lordalix.hinotes.been.netbeen;

/**
 * Reply of the pcs superfile2 block upload: the block's md5, which goes into the block_list of
 * the merge call. Accessor names keep the snake_case reply keys.
 */
public class BaiduItemUploadBeen {

    private String md5;
    private long request_id;
    private int error_code;
    private String error_msg;

    public String getMd5() {
        return md5;
    }

    public long getRequest_id() {
        return request_id;
    }

    public int getError_code() {
        return error_code;
    }

    public String getError_msg() {
        return error_msg;
    }
}
