package app.ui;

/**
 * View of the move-to-folder screen as its presenter sees it; adds nothing to DialogHost.
 */
public interface MoveView extends DialogHost {
}
