/*
 * Forwards adapter data-set events to one view chosen by kind. Kind 0 treats the view as a
 * PopupHolder: a change re-shows the popup only if it is already showing, and invalidation
 * dismisses it. Any other kind casts the view to TabLayout and calls its 〇oO method for both
 * events.
 */
package app.ui;

import android.database.DataSetObserver;

import com.google.android.material.tabs.TabLayout;

public final class AdapterChangeObserver extends DataSetObserver {
    public final int kind;
    public final Object view;

    public AdapterChangeObserver(Object view,int kind) {
        super();
        this.kind=kind;
        this.view=view;
    }

    @Override
    public void onChanged() {
        switch (kind){
            case 0:
                PopupHolder helper = (PopupHolder) view;
                if (helper.popup.isShowing()) {
                    helper.show();
                }
                break;
            default:
                ((TabLayout) view).〇oO();
        }
    }

    @Override
    public void onInvalidated() {
        switch (kind){
            case 0:
                PopupHolder helper = (PopupHolder) view;
                helper.dismiss();
                break;
            default:
                ((TabLayout) view).〇oO();
        }
    }
}
