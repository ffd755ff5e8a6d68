/*
 * Callback that receives the elapsed recording time in milliseconds, delivered periodically.
 */
package com.lordalix.hinotes.util.record;

/**
 * 录制时间变化回调
 */

public interface OnRecordTimeChangeListener {
    void onRecordTimeChange(long time);
}
