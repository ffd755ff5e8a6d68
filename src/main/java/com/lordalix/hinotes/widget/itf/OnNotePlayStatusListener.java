/*
 * Playback status listener: start, integer progress updates, and stop with a message.
 */
package com.lordalix.hinotes.widget.itf;

public interface OnNotePlayStatusListener {
    void onProgress(int progress);
    void onStop(String msg);
    void onStart();
}
