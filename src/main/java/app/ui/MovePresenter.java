/*
 * Only passes the activity to BasePresenter2 and adds no state or methods of its own.
 */
package app.ui;

/**
 * Presenter of the move-to-folder screen (MoveNoteActivity); the folder list does its own loading,
 * so this holds only the common presenter state.
 */
public class MovePresenter extends BasePresenter2 {

    public MovePresenter(BaseActivity activity) {
        super(activity);
    }
}
