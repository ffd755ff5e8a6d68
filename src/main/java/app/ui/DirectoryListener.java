/*
 * Callback pair: one method receives a loaded root DirInfo and the other signals that loading has
 * ended.
 */
package app.ui;

import com.lordalix.hinotes.been.DirInfo;

public interface DirectoryListener {
    void onDirectoryLoaded(DirInfo rootDir);

    void onLoadFinished();
}
