/*
 * Receives recording progress as an integer together with the affected NotePath.
 */
package app.ui;

public interface RecordProgressListener {
    void onRecordProgressChang(int i, NotePath notePath);
}
