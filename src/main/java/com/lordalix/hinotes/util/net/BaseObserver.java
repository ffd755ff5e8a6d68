/*
 * Base RxJava observer for network calls that checks each result for a logged-out signal before
 * handing it to the subclass. onNext treats a NetResult error code of 1003 or a BaseForeignBeen
 * code of ACCOUNT_NOT_LOGIN as that signal. Either one runs logout, which clears the session held
 * in MyApplication, posts events, shows a timeout dialog and notifies a MainActivity binder. The
 * subclass's onSuccess still runs afterwards. dispose only sets a flag, and once it is set, later
 * onNext and onError calls return early.
 */
package com.lordalix.hinotes.util.net;

import app.ui.BaseActivity;
import app.ui.MainActivity;
import app.ui.LogUtil;
import app.ui.MultiRoleDispatcher;

import com.lordalix.hinotes.MyApplication;
import com.lordalix.hinotes.been.SimpleEvent;
import com.lordalix.hinotes.been.netbeen.BaseForeignBeen;
import com.lordalix.hinotes.been.netbeen.NetResult;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseObserver<T> implements Observer<T>, Disposable {
    boolean isDisposable = false;

    /**
     * Cookie and token are reset to empty strings rather than null; HiRequestInterceptor treats an
     * empty cookie as logged out and sends no Cookie header on domestic requests.
     */
    private void logout() {
        LogUtil.log("baseObserver检测登录过期", "!!!!!!!!!!!!!!!!!!");
        EventBus.getDefault().post(new SimpleEvent<>(8));
        EventBus.getDefault().post(new SimpleEvent<>(5));
        MyApplication.setUSERINFO(null);
        MyApplication.setCOOKIE("");
        MyApplication.setTOKEN("");
        // The dialog is shown only on the last tracked activity, and only while that activity is
        // not finishing.
        final BaseActivity last = MultiRoleDispatcher.getInstance().getLastItem();
        if (last != null && !last.isFinishing()) {
            last.showLoginTimeOutDialog();
        }
        // notify the first main activity that still has a binder
        for (BaseActivity activity : MultiRoleDispatcher.getInstance().activities) {
            if (activity instanceof MainActivity) {
                MainActivity mainActivity = (MainActivity) activity;
                if (mainActivity.getBinder() != null) {
                    mainActivity.getBinder().onLogout();
                    break;
                }
            }
        }
    }

    public abstract void onSuccess(T t);

    public abstract void error(Throwable th);

    public void dispose() {
        this.isDisposable = true;
    }

    /**
     * The upstream Disposable is not kept, so dispose stops delivery to this observer but does not
     * cancel the request.
     */
    public void onSubscribe(Disposable d) {
    }

    public boolean isDisposed() {
        return this.isDisposable;
    }

    public void onNext(T t) {
        if (this.isDisposable) {
            return;
        }
        if ((t instanceof NetResult)
                && ((NetResult) t).getErrorCode() == 1003) {
            logout();
        }
        if ((t instanceof BaseForeignBeen)) {
            BaseForeignBeen baseBeen = (BaseForeignBeen) t;
            if (baseBeen.getCode() != null) {
                if (baseBeen.getCode().equals("ACCOUNT_NOT_LOGIN")) {
                    logout();
                }
            }
        }
        onSuccess(t);
    }

    public void onError(Throwable e) {
        if (this.isDisposable) {
            return;
        }
        error(e);
        // error runs before the stack trace is printed, so an error handler that throws skips the
        // print.
        e.printStackTrace();
    }

    public void onComplete() {
    }
}
