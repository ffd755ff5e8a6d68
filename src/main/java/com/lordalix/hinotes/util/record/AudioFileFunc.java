package com.lordalix.hinotes.util.record;

/**
 * Audio file location of the note being edited.
 */
public class AudioFileFunc {

    /** 当前笔记的录音目录，打开笔记时设置 */
    public static String fileBasePath;
}
