/*
 * Callback delivering an int progress together with its ActionPath.
 */
package com.lordalix.hinotes.widget.itf;

import com.lordalix.hinotes.widget.path.ActionPath;

public interface OnRecordProgressChangeListener {
    void onRecordProgressChang(int progress, ActionPath path);
}
