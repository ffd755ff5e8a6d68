/*
 * Callback with one method that receives a note id, a position and the updated NoteInfo.
 */
package app.ui;

import com.lordalix.hinotes.been.NoteInfo;

public interface NoteUpdateCallback {
    void onNoteUpdated(int noteId, int position, NoteInfo updatedNote);
}
