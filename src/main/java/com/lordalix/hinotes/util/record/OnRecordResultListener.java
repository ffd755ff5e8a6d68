/*
 * Callback that receives the record built after an MP3 recording finishes.
 */
package com.lordalix.hinotes.util.record;

import com.lordalix.hinotes.been.RecordBeen;

/**
 * mp3文件录制回调
 */

public interface OnRecordResultListener {
    void onRecordResult(RecordBeen recordBeen);

}
