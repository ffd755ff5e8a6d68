/*
 * A stroke record, Java-serializable for page storage. copy gives an independent duplicate with
 * its own point list. endRecord closes the timing of a recorded stroke, so begin must be set
 * before it is called.
 */
package com.lordalix.hinotes.been;

import com.lordalix.hinotes.widget.path.Point;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A stroke as stored in a page table: its points, the pen mode that draws it, and, for strokes
 * drawn while recording, the record it belongs to and when it was drawn.
 */
public class PathData implements Serializable {

    /**
     * Changing this value stops stored strokes from deserializing.
     */
    private static final long serialVersionUID = 10004L;

    /**
     * Pen mode (ActionPath.initPathItf). 2, 4, 5 and 6 have their own drawing, others the default.
     */
    int mode;
    /**
     * MotionEvent tool type of the input, or 2 for strokes from the smart pen.
     */
    int inputMode;
    /**
     * Position of the stroke in the page's element list.
     */
    int index;
    /**
     * Wall-clock time the stroke started, or 0 when not drawn during a recording.
     */
    long begin;
    /**
     * Milliseconds the stroke took, set by endRecord.
     */
    long duration;
    /**
     * Id of the RecordBeen the stroke was drawn during, -1 for none.
     */
    int recordId = -1;
    /**
     * Mode-specific data as JSON, or null.
     */
    String extra;
    /**
     * Starts empty rather than null; setPoints can still store null, which copy keeps as null.
     */
    List<Point> points = new ArrayList<>();

    /**
     * Used when reading stored strokes; mode stays 0, which is not among 2, 4, 5 and 6, so it gets
     * the default drawing.
     */
    public PathData() {
    }

    /**
     * Only the mode is set; inputMode, index and begin stay 0 and recordId stays -1 until the
     * caller fills them.
     */
    public PathData(int mode) {
        this.mode = mode;
    }

    /**
     * Closes the stroke's recording: the duration runs from begin until now.
     */
    public void endRecord() {
        // With begin 1000 and now 4500, the stroke lasted 3500 ms; called while begin is still 0,
        // it stores the full current clock value instead.
        duration = System.currentTimeMillis() - begin;
    }

    /**
     * A deep copy: the points are copied too.
     */
    public PathData copy() {
        // Scalar fields and the extra string are taken as they are; sharing extra is harmless
        // because strings cannot change.
        PathData data = new PathData(mode);
        data.setInputMode(inputMode);
        data.setIndex(index);
        data.setBegin(begin);
        data.setDuration(duration);
        data.setRecordId(recordId);
        data.setExtra(extra);
        if (points == null) {
            data.setPoints(null);
        } else {
            // A new list of the same size with each point rebuilt and null entries kept as null,
            // so changes to the copy's list leave the original's list alone.
            List<Point> list = new ArrayList<>(points.size());
            for (Point point : points) {
                list.add(point == null ? null : new Point(point));
            }
            data.setPoints(list);
        }
        return data;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getInputMode() {
        return inputMode;
    }

    public void setInputMode(int inputMode) {
        this.inputMode = inputMode;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public long getBegin() {
        return begin;
    }

    public void setBegin(long begin) {
        this.begin = begin;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getRecordId() {
        return recordId;
    }

    public void setRecordId(int recordId) {
        this.recordId = recordId;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public List<Point> getPoints() {
        return points;
    }

    public void setPoints(List<Point> points) {
        this.points = points;
    }
}
