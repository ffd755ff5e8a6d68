/*
 * Editor screen callbacks: page view setup, speed updates, onBlueTouchEvent MotionEvents with a
 * type, page refreshes, a record-layout query and playback progress.
 */
package com.lordalix.hinotes.view;

import android.view.MotionEvent;

public interface NoteEditView extends BaseView {
    void initViewPage();
    void onFloat(float speed, float lastSpeed);
    void onBlueTouchEvent(MotionEvent event,int eventType);
    void refreshNotePageManage();
    void notifyPageChange();
    boolean isShowRecordLayout();
    void onPlayCompletion();
    void onPlayProgress(int progress);
}
