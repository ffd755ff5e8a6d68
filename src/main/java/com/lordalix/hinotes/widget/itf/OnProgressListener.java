/*
 * Unlike TextSizeSeekView's nested listener: long progress, from-user flag, touch start/stop
 * hooks.
 */
package com.lordalix.hinotes.widget.itf;

public interface OnProgressListener{
    void onProgress(long progress,boolean fromUser);
    void onStartTrackingTouch();
    void onStopTrackingTouch();
}
