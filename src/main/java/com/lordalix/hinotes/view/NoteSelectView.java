/*
 * BaseView plus showComplete taking a NoteInfo, the same signature ImpView declares.
 */
package com.lordalix.hinotes.view;

import com.lordalix.hinotes.been.NoteInfo;

public interface NoteSelectView extends BaseView {
    void showComplete(NoteInfo noteInfo);
}
