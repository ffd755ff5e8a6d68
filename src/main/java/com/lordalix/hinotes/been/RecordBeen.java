/*
 * A recording's metadata, stored by Java serialization and by Jackson. The list-selection flag is
 * excluded from both: transient keeps it out of the first, and @JsonIgnore on its accessors keeps
 * it out of the second.
 */
package com.lordalix.hinotes.been;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;

/**
 * One audio recording of a note: its file, when it started and how long it lasted. Strokes drawn
 * during it carry its id (PathData.recordId), which lets playback follow the handwriting.
 */
public class RecordBeen implements Serializable {

    /**
     * Changing this value stops stored notes from deserializing.
     */
    private static final long serialVersionUID = 10008L;

    /**
     * Matched against PathData.recordId, where -1 means no recording, so a real recording's id has
     * to differ from -1.
     */
    int id;
    /**
     * Path of the audio file.
     */
    String fp;
    /**
     * Wall-clock time the recording started, in milliseconds.
     */
    long beginTime;
    /**
     * Length in milliseconds.
     */
    long duration;
    /**
     * Selection in the record list; not stored.
     */
    transient boolean isSelect;

    public RecordBeen() {
    }

    /**
     * Copies every field, isSelect included, so a copy keeps the list selection even though that
     * flag is never stored.
     */
    public RecordBeen copy() {
        RecordBeen recordBeen = new RecordBeen();
        recordBeen.setId(id);
        recordBeen.setFp(fp);
        recordBeen.setBeginTime(beginTime);
        recordBeen.setDuration(duration);
        recordBeen.isSelect = isSelect;
        return recordBeen;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFp() {
        return fp;
    }

    public void setFp(String fp) {
        this.fp = fp;
    }

    /**
     * A stroke's place in this recording is its PathData.begin minus this value: begin 4000 and
     * beginTime 1000 put it 3000 ms in.
     */
    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    @JsonIgnore
    public boolean isSelect() {
        return isSelect;
    }

    @JsonIgnore
    public void setSelect(boolean select) {
        isSelect = select;
    }
}
