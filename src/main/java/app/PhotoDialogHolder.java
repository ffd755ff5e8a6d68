package app;

import com.lordalix.hinotes.widget.GraffitiView;
import com.lordalix.hinotes.widget.NoteEditLayout2;

import app.ui.LoadingDialog;

/**
 * Touch state of photo mode on one page: a press held over 500 ms opens the paste menu under the
 * finger (popup); its button pastes the copied picture at the last touch point.
 */
public class PhotoDialogHolder {
    /** Paste menu, created on the first long press. */
    public LoadingDialog popup;
    public long downTime;
    public boolean moved;
    public NoteEditLayout2 parentLayout;
    public GraffitiView graffiti;
    /** Last touch point in view coordinates. */
    public float lastX;
    public float lastY;
}
