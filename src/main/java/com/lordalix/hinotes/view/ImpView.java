/*
 * Import screen callbacks: integer PDF progress, completion with a NoteInfo, a failure message,
 * and a MainNoteBeen list for setting up the note info UI.
 */
package com.lordalix.hinotes.view;

import com.lordalix.hinotes.been.MainNoteBeen;
import com.lordalix.hinotes.been.NoteInfo;

import java.util.List;

public interface ImpView extends BaseView {
    void setPdfProgress(int progress);
    void showComplete(NoteInfo noteInfo);
    void impFail(String msg);
    void initNoteInfoUI(List<MainNoteBeen> beenList);
}
