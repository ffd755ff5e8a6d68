/*
 * Logs a user in with email and password through the foreign API, showing a progress dialog while
 * the request runs. On success the screen closes and a SimpleEvent carrying 4 is posted on the
 * default EventBus, so that subscribers elsewhere can react to the login.
 */
package com.lordalix.hinotes.presenter;

import com.lordalix.hinotes.R;
import app.ui.BaseActivity;
import com.lordalix.hinotes.been.SimpleEvent;
import com.lordalix.hinotes.been.netbeen.BaseForeignBeen;
import com.lordalix.hinotes.util.net.BaseObserver;
import com.lordalix.hinotes.util.net.HiNoteNetService;
import com.lordalix.hinotes.view.BaseView;

import org.greenrobot.eventbus.EventBus;

public class EmailLoginPresenter extends BasePresenter<BaseView> {
    public EmailLoginPresenter(BaseActivity context) {
        super(context);
    }

    public void login(String email, String pwd) {
        view.showProgressDialog(context.getString(R.string.logingin));
        addDisposable(HiNoteNetService.getForeignApi().login(email, pwd), new BaseObserver<BaseForeignBeen>() {
            @Override
            public void onSuccess(BaseForeignBeen baseForeignBeen) {
                view.dismissProgressDialog();
                if (baseForeignBeen.isSuccess()) {
                    view.finish();
                    EventBus.getDefault().post(new SimpleEvent<>(4));
                } else {
                    // The ACCOUNT_PASSWORD code gets the localized wrong-password text; any other
                    // failure code shows the server's own message unchanged.
                    if (baseForeignBeen.getCode().equals("ACCOUNT_PASSWORD")) {
                        view.showToast(context.getString(R.string.pwd_err));
                    } else {
                        view.showToast(baseForeignBeen.getMessage());
                    }
                }
            }

            @Override
            public void error(Throwable e) {
                // Transport errors show only the generic service-error toast.
                view.showToast(context.getString(R.string.service_error));
                view.dismissProgressDialog();
            }
        });
    }
}
