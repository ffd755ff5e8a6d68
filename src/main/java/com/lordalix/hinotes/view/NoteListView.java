/*
 * List screen callbacks receiving MainNoteBeen entries via refreshValidDirList, NDInfo entries via
 * refreshNDList and DirInfo entries via refreshPathList.
 */
package com.lordalix.hinotes.view;

import com.lordalix.hinotes.been.DirInfo;
import com.lordalix.hinotes.been.MainNoteBeen;
import com.lordalix.hinotes.been.NDInfo;

import java.util.List;

public interface NoteListView extends BaseView {
       void refreshValidDirList( List<MainNoteBeen> ndInfos);
       void refreshNDList(List<NDInfo> notePageInfos);
       void refreshPathList(List<DirInfo> ndInfos);
}
