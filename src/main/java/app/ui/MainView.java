package app.ui;

/**
 * View of the home screen as its presenter and callbacks see it: the home view contract of
 * com.lordalix.hinotes.view.MainView (sync progress, SMS results, pen binder, drive progress)
 * over this package's DialogHost.
 */
public interface MainView extends com.lordalix.hinotes.view.MainView, DialogHost {
}
