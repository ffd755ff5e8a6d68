/*
 * Plain data holder for the reply to creating an upload task. It holds the list of part numbers
 * still to upload, the upload task id, an error number, a request id and a return type. Each field
 * has a plain getter and setter named after the field.
 */
package com.lordalix.hinotes.been.netbeen;

import java.util.List;

public class BaiduCreateUploadTaskBeen {

    private List<Integer> block_list;//需要上传的分片序号列表
    private int errno;
    private long request_id;
    private int return_type;
    private String uploadid;//上传任务id

    public List<Integer> getBlock_list() {
        return block_list;
    }

    public int getErrno() {
        return errno;
    }

    public long getRequest_id() {
        return request_id;
    }

    public int getReturn_type() {
        return return_type;
    }

    public String getUploadid() {
        return uploadid;
    }

    public void setBlock_list(List<Integer> block_list) {
        this.block_list = block_list;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }

    public void setRequest_id(long request_id) {
        this.request_id = request_id;
    }

    public void setReturn_type(int return_type) {
        this.return_type = return_type;
    }

    public void setUploadid(String uploadid) {
        this.uploadid = uploadid;
    }
}
