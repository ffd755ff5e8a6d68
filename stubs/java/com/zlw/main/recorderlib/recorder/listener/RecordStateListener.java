// Stand-in for ZlwAudioRecorder's RecordStateListener (com.zlw.main.recorderlib, not served by any
// registry here): told of each recorder state change and of errors.
package com.zlw.main.recorderlib.recorder.listener;

import com.zlw.main.recorderlib.recorder.RecordHelper;

/** Receives recorder state changes on the main thread. */
public interface RecordStateListener {
    void onStateChange(RecordHelper.RecordState state);

    void onError(String error);
}
