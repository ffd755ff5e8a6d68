// Stand-in for ZlwAudioRecorder's RecordHelper (com.zlw.main.recorderlib, not served by any
// registry here): only its RecordState enum is used.
package com.zlw.main.recorderlib.recorder;

/** Holder of the recorder states reported to RecordStateListener. */
public class RecordHelper {
    /**
     * The library's RecordState also has PAUSE.
     */
    public enum RecordState {
        /** Nothing recorded yet, or reset. */
        IDLE,
        /** Recording. */
        RECORDING,
        /** Stopped; the file is being finished. */
        STOP,
        /** The file is written and reported. */
        FINISH
    }
}
