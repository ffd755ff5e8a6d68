/*
 * Forwards a click to the owner popup's PhotoActionHandler as item 0 when built with position 0
 * and as item 1 for any other position, passing null for the other two arguments.
 */
package app.ui;

import android.view.View;

public final class PositionClickListener implements View.OnClickListener {
    public final int position;
    public final ActionPopup owner;
    @Override
    public final void onClick(View view){
        // The handler is read from the owner on each click, so one set after construction is used;
        // when the owner has none, the click does nothing.
        switch(this.position){
            case 0:
                PhotoActionHandler popupHelper = this.owner.popupHelper;
                if(popupHelper != null){
                    popupHelper.onItemClick(
                            0,
                            null,
                            null
                    );
                    return;
                }
                return;

            default:
                PhotoActionHandler popupHelper2 = this.owner.popupHelper;
                if(popupHelper2 != null){
                    popupHelper2.onItemClick(
                            1,
                            null,
                            null
                    );
                    return;
                }
        }
    }

    public PositionClickListener(ActionPopup owner, int position){
        this.position = position;
        this.owner = owner;
    }
}
