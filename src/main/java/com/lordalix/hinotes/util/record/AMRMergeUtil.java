/*
 * Concatenates several AMR recordings into one file by copying the first source whole and
 * appending each later source without its leading header bytes, so the output keeps a single
 * header followed by all audio data. merge recreates the target, sorts the sources and copies them
 * through one shared 4096-byte buffer. A target that cannot be created is reported as a failed
 * Result, while read and write errors still propagate as IOException.
 */
package com.lordalix.hinotes.util.record;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * @类名: AMRMergeUtil
 * @描述: amr多文件合并成单独文件
 */
public class AMRMergeUtil {

    private static final int BUFF_BYTE_ARRAY_LENGTH = 4096;

    /**
     * Header lengths to pass as seek_length for AMR-NB and AMR-WB sources; a wrong value leaves
     * header bytes in the output or cuts off audio data.
     */
    public final static int SEEK_LENGTH_AMR_NB = 6;
    public final static int SEEK_LENGTH_AMR_WB = 9;

    public static Result merge(String[] src_file_paths, String path, final int seek_length) throws IOException {
        Result rtn = new Result();

        File[] src_files = new File[src_file_paths.length];
        for (int i = 0; i < src_file_paths.length; i++) {
            src_files[i] = new File(src_file_paths[i]);
        }

        File file = new File(path);
        if (file.exists()) {
            // The old target is deleted first so createNewFile can succeed. If the delete fails,
            // createNewFile returns false and merge returns a failed Result before opening any
            // source.
            file.delete();
        }
        boolean create = file.createNewFile();
        if (!create) {
            rtn.setResult(false);
            rtn.setMessage("Failed to create save target file");
            return rtn;
        }

        List<File> files = Arrays.asList(src_files);
        // File.compareTo orders by path name, not by array order, so rec10.amr sorts before
        // rec2.amr and becomes the header-bearing first file. Arrays.asList is backed by
        // src_files, so the sort reorders that array as well.
        Collections.sort(files);

        RandomAccessFile fos = new RandomAccessFile(file, "rw");

        int k = 0;
        final int N = files.size();

        byte[] buffer = new byte[BUFF_BYTE_ARRAY_LENGTH];
        // An empty path array skips this loop and leaves an empty target file, yet merge still
        // reports success.
        for (; k < N; k++) {
            RandomAccessFile rf = new RandomAccessFile(files.get(k), "r");
            // 第一个文件完整写入, 之后的文件跳过AMR Header (前seek_length个字节)

            if (k == 0) {
                int len;
                while ((len = rf.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                }
            } else {
                // Later files are read from seek_length onward; a file shorter than that makes
                // read return -1 at once and contributes nothing.
                rf.seek(seek_length);
                int len;
                while ((len = rf.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                }
            }
            rf.close();
        }

        fos.close();

        rtn.setResult(true);
        rtn.setAbsolutePath(file.getAbsolutePath());
        return rtn;
    }

    /**
     * Outcome holder for merge: result true with absolutePath on success, or false with message
     * when the target could not be created.
     */
    public static class Result implements Serializable {
        private static final long serialVersionUID = 10007L;

        private boolean result;
        private String absolutePath;
        private String message;
        /**
         * merge never sets duration, so it stays 0 unless a caller sets it.
         */
        private int duration;

        public String getAbsolutePath() {
            return absolutePath;
        }

        public int getDuration() {
            return duration;
        }

        public String getMessage() {
            return message;
        }

        public boolean isResult() {
            return result;
        }

        public void setAbsolutePath(String absolutePath) {
            this.absolutePath = absolutePath;
        }

        public void setDuration(int duration) {

            this.duration = duration;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setResult(boolean result) {
            this.result = result;
        }

        @Override
        public String toString() {
            return "Result{" +
                    "result=" + result +
                    ", absolutePath='" + absolutePath + '\'' +
                    ", message='" + message + '\'' +
                    ", duration=" + duration +
                    '}';
        }
    }
}
