/*
 * A message object with two shapes, chosen by which constructor built it. A receiver checks
 * isResult before reading either the counts and note or the outcome code.
 */
package com.lordalix.hinotes.been;

/**
 * Drive sync news passed to MainView.onDriveProgress: either progress (current of total notes done,
 * with the note just handled or null), or the outcome of the whole sync as a code (1 success, -1
 * failure, -2 cancelled or no space left on the drive).
 */
public class DriveProgress {

    int total;
    int current;
    NoteInfo noteInfo;
    int code;
    /**
     * True for an outcome, false for progress.
     */
    boolean result;

    /**
     * Progress shape: code stays 0 and result stays false, so 3 of 10 done reads as total 10,
     * current 3.
     */
    public DriveProgress(int total, int current, NoteInfo noteInfo) {
        this.total = total;
        this.current = current;
        this.noteInfo = noteInfo;
    }

    /**
     * Outcome shape: total and current stay 0 and noteInfo stays null.
     */
    public DriveProgress(int code) {
        this.code = code;
        this.result = true;
    }

    public int getTotal() {
        return total;
    }

    public int getCurrent() {
        return current;
    }

    public NoteInfo getNoteInfo() {
        return noteInfo;
    }

    public int getCode() {
        return code;
    }

    public boolean isResult() {
        return result;
    }
}
