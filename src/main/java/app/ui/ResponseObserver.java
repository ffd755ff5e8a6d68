/*
 * Passes a BaseObserver result to a ResultCallback4: success hands the object on unchanged; an
 * error prints its stack trace, toasts a service error through the presenter when both its view
 * and activity exist, and hands null.
 */
package app.ui;

import com.lordalix.hinotes.util.net.BaseObserver;

/**
 * Hands a server reply to a callback. Kind 1: the owner-server lookup of the phone bound to a pen
 * (ONetResult of MacMobile); a network failure shows the service error and hands null.
 */
public final class ResponseObserver extends BaseObserver {
    public final BasePresenter presenter;
    public final ResultCallback4 callback;
    public final int kind;

    public ResponseObserver(BasePresenter presenter, ResultCallback4 callback, int kind) {
        this.presenter = presenter;
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public void onSuccess(Object result) {
        this.callback.onCallBack(result);
    }

    @Override
    public void error(Throwable th) {
        th.printStackTrace();
        DialogHost view = this.presenter.view;
        // A missing view or activity skips only the toast; the callback still gets null, so
        // callers must treat null as failure.
        if (view != null && this.presenter.activity != null) {
            view.showToast(this.presenter.activity.getString(R.string.service_error));
        }
        this.callback.onCallBack(null);
    }
}
