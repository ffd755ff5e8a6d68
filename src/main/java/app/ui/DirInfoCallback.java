/*
 * Single-method callback that delivers a DirInfo to its implementer.
 */
package app.ui;

import com.lordalix.hinotes.been.DirInfo;

public interface DirInfoCallback {
    void onDirSelected(DirInfo dirInfo);
}
