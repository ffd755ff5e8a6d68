/*
 * Adds a typed view to the app's presenter base. attachView stores the host cast to V, detachView
 * clears it, and addDisposable hands a request and its observer to the base's subscribe. The
 * lifecycle hooks are empty so subclasses can override only the ones they need.
 */
package com.lordalix.hinotes.presenter;

import app.ui.BaseActivity;
import app.ui.DialogHost;

import com.lordalix.hinotes.util.net.BaseObserver;
import com.lordalix.hinotes.view.BaseView;

import io.reactivex.Observable;

/**
 * Base of the presenters of the screens that keep a typed view: built on the app's presenter base
 * (activity, context, subscriptions), it also keeps the attached view under its screen-specific
 * type V between attachView and detachView.
 */
public class BasePresenter<V extends BaseView> extends app.ui.BasePresenter {
    /**
     * The attached view as the screen's own view type; null when the host is not a V.
     */
    public V view;

    public BasePresenter(BaseActivity context) {
        super(context);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attachView(DialogHost view) {
        super.attachView(view);
        // V is erased at run time, so only BaseView is tested here; the cast to V itself is not
        // verified at this point.
        this.view = view instanceof BaseView ? (V) view : null;
    }

    /**
     * Disposes the pending requests, so their observers are not called after the view is gone.
     */
    @Override
    public void detachView() {
        super.detachView();
        // Cleared after super.detachView, so code that checks view for null stops reaching the
        // screen.
        this.view = null;
    }

    /**
     * 网络请求：在 io 线程执行，主线程回调
     */
    public void addDisposable(Observable observable, BaseObserver observer) {
        subscribe(observable, observer);
    }

    public void onCreate() {
    }

    public void onResume() {
    }

    public void pause() {
    }
}
