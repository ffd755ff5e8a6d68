/*
 * A plain holder written with Java serialization, so everything placed in the two lists must
 * itself be Serializable or writing the step fails.
 */
package com.lordalix.hinotes.been;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One undo/redo step of a page, saved to a file: the kind of change (LocusUtil.ACTION_TYPE_*) and
 * copies of the elements before and after it.
 */
public class LocusBeen implements Serializable {

    /**
     * Changing this value stops saved steps from deserializing.
     */
    private static final long serialVersionUID = 10010L;

    /**
     * Meaningful only against LocusUtil.ACTION_TYPE_*; 0 until set.
     */
    int type;
    /**
     * Both lists start empty rather than null, so a fresh step can be filled with add; the setters
     * replace the lists outright.
     */
    List<Object> beforeData = new ArrayList<>();
    List<Object> afterData = new ArrayList<>();

    public LocusBeen() {
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<Object> getBeforeData() {
        return beforeData;
    }

    public void setBeforeData(List<Object> beforeData) {
        this.beforeData = beforeData;
    }

    public List<Object> getAfterData() {
        return afterData;
    }

    public void setAfterData(List<Object> afterData) {
        this.afterData = afterData;
    }
}
