/*
 * Runnable that acts on a Toolbar when it is run, with mode choosing the action. Mode 0 collapses
 * the action view held by the toolbar's 〇8OOO holder; any other mode calls O〇80Oo0O on the
 * toolbar.
 */
package app.ui;

import androidx.appcompat.widget.Toolbar;

public final class ToolbarCollapseRunnable implements Runnable {

    public final int mode;

    public ToolbarCollapseRunnable(Toolbar toolbar, int mode) {
        this.mode = mode;
        this.toolbar = toolbar;
    }

    public final Toolbar toolbar;

    @Override
    public final void run() {
        switch (this.mode){
            case 0:{
                ActionMenuHolder actionMenuHolder = this.toolbar.〇8OOO;
                CollapsibleActionView2 actionView;
                // Either the holder or its action view may be null, and in that case nothing is
                // collapsed.
                if (actionMenuHolder == null) {
                    actionView = null;
                } else {
                    actionView = actionMenuHolder.actionView;
                }
                if (actionView != null) {
                    actionView.collapseActionView();
                }
            }
            break;
            default:{
                this.toolbar.O〇80Oo0O();
            }
        }

    }
}
