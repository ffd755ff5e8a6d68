/*
 * Runnable whose caseIndex chooses one of two actions on a PopupHolder. Index 0 hides the
 * drop-down list's selection and requests a new layout. Any other index calls show on the holder
 * when the list holds more items than it has child views.
 */
package app.ui;

import android.view.View;

public final class PopupRunnable implements Runnable {
    // Selects which popup action this runnable performs.
    public final int caseIndex;
    public final PopupHolder holder;

    public PopupRunnable(final PopupHolder holder, int caseIndex) {
        this.caseIndex = caseIndex;
        this.holder = holder;
    }

    @Override
    public void run() {
        switch(caseIndex) {
            case 0:
                final DropDownListView list = this.holder.dropDownList;
                if (list != null) {
                    list.setListSelectionHidden(true);
                    list.requestLayout();
                }
                break;
            default:

                    final PopupHolder popupHolder = this.holder;
                    final View view = popupHolder.dropDownList;
                    // All four checks must pass. For example, 20 items with 8 child views and
                    // expandLimit 10 leads to show, while 8 items, or 12 child views, does
                    // nothing.
                    if (view != null && view.isAttachedToWindow() && popupHolder.dropDownList.getCount() > popupHolder.dropDownList.getChildCount() && popupHolder.dropDownList.getChildCount() <= popupHolder.expandLimit) {
                        popupHolder.popup.setInputMethodMode(2);
                        popupHolder.show();
                    }
                    return;
        }

    }


}
