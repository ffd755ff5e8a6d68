/*
 * Serializable holder for one target directory id, with a fixed serialVersionUID for stored
 * instances.
 */
package com.lordalix.hinotes.been;

import java.io.Serializable;

public class DirData implements Serializable {

    private static final long serialVersionUID = 100011L;

    int targetDirId;

    public int getTargetDirId() {
        return targetDirId;
    }

    public void setTargetDirId(int targetDirId) {
        this.targetDirId = targetDirId;
    }
}
