/*
 * Holds a title receiver and an edit-callbacks reference together.
 */
package app.ui;

public final class PageMenuHolder {

    public DoublePressReceiver titleHolder;
    public NoteEditCallbacks listAdapter;

}
