// Stand-in for ZlwAudioRecorder's RecordResultListener (com.zlw.main.recorderlib, not served by
// any registry here): receives the finished recording file, or an error.
package com.zlw.main.recorderlib.recorder.listener;

import java.io.File;

/** Receives the result of each recording on the main thread. */
public interface RecordResultListener {
    void onResult(File result);

    void onError(String error);
}
