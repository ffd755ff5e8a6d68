/*
 * Only passes the activity on to BasePresenter2 and adds no fields or methods of its own.
 */
package app.ui;

/**
 * Presenter of the note picker (NoteSelectActivity); the note lists load their own data, so this
 * holds only the common presenter state.
 */
public class NoteSelectPresenter extends BasePresenter2 {

    public NoteSelectPresenter(NoteSelectActivity activity) {
        super(activity);
    }
}
