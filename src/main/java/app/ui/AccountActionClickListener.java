/*
 * Click handler for an account settings dialog that starts either a logout or an account deletion
 * through the host activity's presenter. The mode set at construction picks the branch: 0 logs
 * out, and any other value deletes the account. Each branch shows a progress message through the
 * presenter's view, subscribes a LogoutObserver to a network call, then dismisses the dialog.
 */
package app.ui;

import android.view.View;

import com.lordalix.hinotes.HiConfig;
import com.lordalix.hinotes.MyApplication;
import com.lordalix.hinotes.R;
import com.lordalix.hinotes.util.net.HiNoteNetService;

public final class AccountActionClickListener implements View.OnClickListener {
    public final AccountSettingsActivity host;
    public final PageActionDialog dialog;
    public final int mode;

    public AccountActionClickListener(AccountSettingsActivity host , PageActionDialog dialog , int mode) {
        this.mode = mode;
        this.host = host;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (mode){
            case 0: {
                PresenterHolder2 presenter = this.host.presenter;
                ((LogoutView)presenter.view).showProgressDialog(presenter.context.getString(R.string.logging_out));
                // The logout endpoint depends on HiConfig.isForeign, and the observer gets a
                // different code for each endpoint, 0 for the foreign API and 1 otherwise.
                if (HiConfig.isForeign) {
                    presenter.subscribe(HiNoteNetService.getForeignApi().logout(), new LogoutObserver(presenter , 0));
                } else {
                    presenter.subscribe(HiNoteNetService.getLordalixAPI().logout(), new LogoutObserver(presenter , 1));
                }
                this.dialog.dismiss();
            }
            break;
            default: {
                PresenterHolder2 presenter = this.host.presenter;
                ((LogoutView)presenter.view).showProgressDialog(presenter.context.getString(R.string.account_deleting));
                // Deletion sends the current token from MyApplication and gives its observer code
                // 2, so the observer can tell this result apart from both logout paths.
                presenter.subscribe(HiNoteNetService.getOwnerApi().destroyAccount(MyApplication.getToken()), new LogoutObserver(presenter , 2));
                this.dialog.dismiss();
            }
            break;
        }
    }
}
