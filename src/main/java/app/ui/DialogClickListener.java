/*
 * Closes the dialog, then routes by index if a listener was given. A null listener still closes
 * the dialog; any index other than 0 takes the second branch.
 */
package app.ui;

import android.view.View;

import com.lordalix.hinotes.util.cache.SPKey;
import com.lordalix.hinotes.util.cache.SPUtil;

/**
 * Buttons of the dialog built by BaseActivity.createX10ConnectedDialog. Index 0 is the action
 * button and answers onClickRight; index 1 is the other button, which also stops the tip from
 * showing again and answers onClickLeft. Both close the dialog first.
 */
public final class DialogClickListener implements View.OnClickListener {
    public final int index;
    public final PageActionDialog dialog;
    public final DirChangeListener listener;

    public DialogClickListener(int index, PageActionDialog dialog, DirChangeListener listener) {
        this.index = index;
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (listener == null) {
            return;
        }
        if (index == 0) {
            listener.onClickRight();
        } else {
            // The no-tips flag is saved before onClickLeft runs, so the listener already sees it
            // set.
            SPUtil.putBoolean(SPKey.PAGE_LANDSCAPE_NOT_TIPS, true);
            listener.onClickLeft();
        }
    }
}
