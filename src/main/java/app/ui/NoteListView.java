/*
 * Three refresh callbacks let a presenter push lists to the screen, one list per area.
 */
package app.ui;

import com.lordalix.hinotes.been.DirInfo;
import com.lordalix.hinotes.been.MainNoteBeen;
import com.lordalix.hinotes.been.NDInfo;

import java.util.List;

/**
 * View of a note list as its presenter sees it: the folder path, the notes and folders of the
 * current folder, and the folders that are valid move targets.
 */
public interface NoteListView {

    void refreshPathList(List<DirInfo> pathList);

    void refreshNDList(List<NDInfo> infoList);

    /**
     * Move targets arrive as MainNoteBeen entries, not as the DirInfo type used for the path.
     */
    void refreshValidDirList(List<MainNoteBeen> infoList);
}
