/*
 * Wraps an NDInfo with a size, a selection flag, a validity flag and a drive state, and sorts
 * newest first by the time that DatabaseUtil.NDOrder selects. The STATE_ constants span 0 to 4,
 * while driveState starts at -1, outside them.
 */
package com.lordalix.hinotes.been;

import com.lordalix.hinotes.util.cache.DatabaseUtil;

public class MainNoteBeen implements Comparable<MainNoteBeen> {
    public static final int STATE_UP = 1;
    public static final int STATE_DOWN = 2;
    public static final int STATE_SYN = 3;
    public static final int STATE_NORMAL = 0;
    public static final int STATE_NETWORK_ERROR = 4;

    NDInfo ndInfo;
    long size;

    boolean isSelect = false;
    boolean valid = true;
    int driveState = -1;

    /**
     * Accepts a NoteInfo, which therefore implements NDInfo, and stores it just as the other
     * constructor does.
     */
    public MainNoteBeen(NoteInfo ndInfo) {
        this.ndInfo = ndInfo;
    }

    public MainNoteBeen(NDInfo ndInfo) {
        this.ndInfo = ndInfo;
    }

    public NDInfo getNdInfo() {
        return ndInfo;
    }

    public void setNdInfo(NDInfo noteInfo) {
        this.ndInfo = noteInfo;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public int getDriveState() {
        return driveState;
    }

    public void setDriveState(int driveState) {
        this.driveState = driveState;
    }

    /**
     * NDOrder is a static read on every comparison, so changing it between sorts changes the
     * order, and changing it during a sort leaves that sort inconsistent. Each branch checks the
     * sign of a long difference rather than casting it to int.
     */
    @Override
    public int compareTo(MainNoteBeen o) {
        // The order follows DatabaseUtil.NDOrder: 2 sorts by create time, 3 by update time, 4 by
        // delete time, and any other value by create time. Newer times sort first. Equal times
        // return 0.
        switch (DatabaseUtil.NDOrder) {
            case 2:{
                if (o.getNdInfo().getCreateTime() - this.getNdInfo().getCreateTime() > 0) {
                    return 1;
                }else {
                    return o.getNdInfo().getCreateTime() - this.getNdInfo().getCreateTime() < 0 ? -1 : 0;
                }
            }
            case 4:
            {
                if (o.getNdInfo().getDeleteTime() - this.getNdInfo().getDeleteTime() > 0) {
                    return 1;
                }else {
                    return o.getNdInfo().getDeleteTime() - this.getNdInfo().getDeleteTime() < 0 ? -1 : 0;
                }
            }
            case 3:
            {
                if (o.getNdInfo().getUpdateTime() - this.getNdInfo().getUpdateTime() > 0) {
                    return 1;
                }else {
                    return o.getNdInfo().getUpdateTime() - this.getNdInfo().getUpdateTime() < 0 ? -1 : 0;
                }
            }
            default:{
                if (o.getNdInfo().getCreateTime() - this.getNdInfo().getCreateTime() > 0) {
                    return 1;
                }else {
                    return o.getNdInfo().getCreateTime() - this.getNdInfo().getCreateTime() < 0 ? -1 : 0;
                }
            }
        }
    }
}
