/*
 * One Runnable class that dispatches on kind to several unrelated deferred UI steps. target is
 * cast to the type each kind expects, so pairing a kind with the wrong target throws
 * ClassCastException when it runs. Unknown kinds return without doing anything.
 */
package app.ui;

import com.lordalix.hinotes.R;

/**
 * Work posted to a handler or the UI thread; kind selects the target:
 * 8 FocusChangeHandler (page number field lost focus), 10 DragCallback of a video export that
 * started, 18 NoteAddPageTask whose note was saved, 21 DragCallback of a text recognition without
 * result, 24 PageManageDialog after an item refresh, 26 TextBoxTouchHandler long press.
 */
public final class DelayedAction implements Runnable {
    public final int kind;
    public final Object target;

    public DelayedAction(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 8: {
                // Drawing was switched off while the page number was edited; it comes back now.
                NoteEditActivity2 activity = (NoteEditActivity2) ((FocusChangeHandler) this.target).listener;
                // Both the adapter and its current notePage may be null, for example before a page
                // is bound; then drawing is simply not re-enabled here.
                if (NoteEditActivity2.getPageAdapter(activity) != null && NoteEditActivity2.getPageAdapter(activity).notePage != null) {
                    NoteEditActivity2.getPageAdapter(activity).notePage.getNotePageLayout().getGraffitiView().setGraffitiEnable(true);
                }
                return;
            }
            case 10: {
                // The progress stays up, not cancelable, until the export reports onStop.
                NoteEditActivity2 editor = ((NoteEditCallbacks) ((DragCallback) this.target).target).editor;
                // Made non-cancelable before it is shown, so there is no moment in which the user
                // can cancel it.
                editor.getProgressDialog().setCancelable(false);
                editor.showProgressDialog(editor.getString(R.string.generating_vedio));
                return;
            }
            case 18: {
                // The note is in the database; the caller's callback, if any, is told.
                Object callback = ((NoteAddPageTask) this.target).payload;
                // A null payload or one that is not a ResultCallback4 fails the instanceof test
                // and nobody is told.
                if (callback instanceof ResultCallback4) {
                    ((ResultCallback4) callback).onCallBack(null);
                }
                return;
            }
            case 21: {
                OcrActivity activity = (OcrActivity) ((DragCallback) this.target).target;
                activity.showToast(activity.getString(R.string.recognizing_fail));
                // The activity's shared progress dialog is made cancelable again before it closes,
                // undoing a non-cancelable setting from an earlier step.
                activity.getProgressDialog().setCancelable(true);
                activity.dismissProgressDialog();
                return;
            }
            case 24:
                // Ends the one-second window after an item refresh of the page grid. The grid's
                // adapter keeps no refresh flag, so there is nothing left to reset.
                return;
            case 26: {
                // A held press on a text box opens its menu under the finger.
                TextBoxTouchHandler handler = (TextBoxTouchHandler) this.target;
                // Cleared first, so the handler no longer treats a long press as pending.
                handler.pendingLongPress = null;
                LoadingDialog menu = handler.getTextBoxEditor();
                // If the menu is already open, a second long press leaves it where it is.
                if (!menu.isShowing()) {
                    // Subtracting half the menu width centres it on the finger: with downX 300 and
                    // a menu width of 200, the x offset is 200.
                    menu.showAsDropDown(handler.view, (int) handler.downX - menu.getWidth() / 2, (int) handler.downY);
                }
                return;
            }
            default:
                return;
        }
    }
}
