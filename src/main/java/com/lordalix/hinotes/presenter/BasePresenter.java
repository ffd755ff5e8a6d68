package com.lordalix.hinotes.presenter;

import com.lordalix.hinotes.activity.BaseActivity;
import com.lordalix.hinotes.util.net.BaseObserver;
import com.lordalix.hinotes.view.BaseView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Base of the presenters: holds the activity and its view between attachView and detachView, and
 * the network subscriptions, which are disposed with the view.
 */
public class BasePresenter<V extends BaseView> {
    public BaseActivity context;
    public V view;
    private CompositeDisposable compositeDisposable;

    public BasePresenter(BaseActivity context) {
        this.context = context;
    }

    public void attachView(V view) {
        this.view = view;
    }

    /**
     * Disposes the pending requests, so their observers are not called after the view is gone.
     */
    public void detachView() {
        if (compositeDisposable != null) {
            compositeDisposable.dispose();
            compositeDisposable = null;
        }
        this.view = null;
    }

    /**
     * 网络请求：在 io 线程执行，主线程回调
     */
    public void addDisposable(Observable observable, BaseObserver observer) {
        if (compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable();
        }
        compositeDisposable.add((Disposable) observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(observer));
    }

    public void onCreate() {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void pause() {
    }

    public void onDestroy() {
    }
}
