package app.ui;

/**
 * View of the text recognition screen (OcrActivity) as its presenter sees it: the dialog controls
 * for the progress shown while recognising; adds nothing to DialogHost.
 */
public interface LoadingView2 extends DialogHost {
}
