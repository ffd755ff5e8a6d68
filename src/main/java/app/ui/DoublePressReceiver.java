/*
 * Reacts to the stylus double-press broadcast by closing any open pen, eraser, lasso and toolbar
 * menus in the note editor, then acting on the global setting double_click_switch_mode. Mode 0
 * toggles the eraser, mode 1 jumps back to the previous tool, and mode 2 opens or closes the color
 * manager. Any other value, including the default 3, only closes the menus. Tools are switched by
 * calling the editor's onClick with the matching button view.
 */
package app.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.lordalix.hinotes.R;

class DoublePressReceiver extends BroadcastReceiver {
    /**
     * Supplies the list adapter whose editor field points at the note editor; if the adapter is
     * null, the broadcast does nothing.
     */
    public final PageMenuHolder holder;

    public DoublePressReceiver(PageMenuHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Read on every broadcast, so a changed setting applies from the next press; when the key
        // is absent, the default 3 passes all three mode checks below and only the menus are
        // closed.
        int switchMode = Settings.Global.getInt(context.getContentResolver(), "double_click_switch_mode", 3);
        // Any other intent action does nothing.
        if ("com.huawei.stylus.action.BUTTON_DOUBLE_PRESSED".equals(intent.getAction())) {
            NoteEditCallbacks callbackList = this.holder.listAdapter;
            if (callbackList != null) {
                NoteEditActivity2 noteEditActivity = callbackList.editor;
                // Menus are closed before any switch so none stays open over the next tool; each
                // getter is checked for null before it is used.
                if (NoteEditActivity2.getPenMenu(noteEditActivity) != null && NoteEditActivity2.getPenMenu(noteEditActivity).isShowing()) {
                    NoteEditActivity2.getPenMenu(noteEditActivity).dismiss();
                }
                if (NoteEditActivity2.getEraserMenu(noteEditActivity) != null && NoteEditActivity2.getEraserMenu(noteEditActivity).isShowing()) {
                    NoteEditActivity2.getEraserMenu(noteEditActivity).dismiss();
                }
                if (NoteEditActivity2.getLassoMenu(noteEditActivity) != null && NoteEditActivity2.getLassoMenu(noteEditActivity).isShowing()) {
                    NoteEditActivity2.getLassoMenu(noteEditActivity).dismiss();
                }
                // mActionPreView may be null, in which case only the popup menus are dismissed.
                DrawingToolbar drawingToolbar = noteEditActivity.mActionPreView;
                if (drawingToolbar != null) {
                    drawingToolbar.dismissMenu();
                }
                if (switchMode != 0) {
                    if (switchMode != 1) {
                        if (switchMode != 2) {
                            return;
                        }
                        // Mode 2 is a toggle: a showing color manager menu is closed, otherwise
                        // the color picker button click is sent to the editor; if there is no menu
                        // object, nothing happens.
                        if (NoteEditActivity2.getColorManageMenu(noteEditActivity) != null) {
                            if (NoteEditActivity2.getColorManageMenu(noteEditActivity).isShowing()) {
                                NoteEditActivity2.getColorManageMenu(noteEditActivity).dismiss();
                                return;
                            } else {
                                noteEditActivity.onClick(noteEditActivity.findViewById(R.id.btn_color_picker));
                                return;
                            }
                        }
                        return;
                    }
                    // Mode 1 acts only when the current tool differs from the previous one. It
                    // returns to preTouchMode 1 to 5 (the editor's pen, eraser, lasso, photo and
                    // text modes). Other values do nothing.
                    int touchMode = noteEditActivity.touchMode;
                    int preTouchMode = noteEditActivity.preTouchMode;
                    // Example: touchMode 2 with preTouchMode 1 sends a pen button click, while
                    // touchMode 3 with preTouchMode 3 changes nothing.
                    if (touchMode != preTouchMode) {
                        if (preTouchMode == 1) {
                            noteEditActivity.onClick(noteEditActivity.findViewById(R.id.btn_pen));
                            return;
                        }
                        if (preTouchMode == 2) {
                            noteEditActivity.onClick(noteEditActivity.findViewById(R.id.btn_eraser));
                            return;
                        }
                        if (preTouchMode == 3) {
                            noteEditActivity.onClick(noteEditActivity.findViewById(R.id.btn_lasso));
                            return;
                        }
                        if (preTouchMode == 4) {
                            noteEditActivity.onClick(noteEditActivity.findViewById(R.id.btn_photo));
                            return;
                        } else {
                            if (preTouchMode != 5) {
                                return;
                            }
                            noteEditActivity.onClick(noteEditActivity.findViewById(R.id.iv_text));
                            return;
                        }
                    }
                    return;
                }
                // Mode 0 switches from any tool other than the eraser (2) to the eraser. From the
                // eraser it goes back to the previous tool, using the same 1 to 5 mapping.
                if (noteEditActivity.touchMode != 2) {
                    noteEditActivity.onClick(noteEditActivity.findViewById(R.id.btn_eraser));
                    return;
                }
                int previousMode = noteEditActivity.preTouchMode;
                if (previousMode == 1) {
                    noteEditActivity.onClick(noteEditActivity.findViewById(R.id.btn_pen));
                    return;
                }
                // If preTouchMode is also 2, the eraser button is clicked again.
                if (previousMode == 2) {
                    noteEditActivity.onClick(noteEditActivity.findViewById(R.id.btn_eraser));
                    return;
                }
                if (previousMode == 3) {
                    noteEditActivity.onClick(noteEditActivity.findViewById(R.id.btn_lasso));
                    return;
                }
                if (previousMode == 4) {
                    noteEditActivity.onClick(noteEditActivity.findViewById(R.id.btn_photo));
                } else {
                    if (previousMode != 5) {
                        return;
                    }
                    noteEditActivity.onClick(noteEditActivity.findViewById(R.id.iv_text));
                }
            }
        }
    }
}
