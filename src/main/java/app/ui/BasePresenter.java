package app.ui;

import com.lordalix.hinotes.been.DirInfo;
import com.lordalix.hinotes.util.net.BaseObserver;

import java.util.ArrayList;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Base of the presenters: holds the activity and its view between attachView and detachView, and
 * the network subscriptions, which are disposed with the view.
 */
public class BasePresenter {
    public CompositeDisposable disposables;
    public BaseActivity activity;
    public BaseActivity context;
    public DialogHost view;
    /**
     * 多选时选中的文件夹
     */
    public ArrayList<DirInfo> selectedDirs;

    public BasePresenter(BaseActivity activity) {
        this.activity = activity;
        this.context = activity;
    }

    /**
     * 网络请求：在 io 线程执行，主线程回调
     */
    public void subscribe(Observable observable, BaseObserver observer) {
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        disposables.add((Disposable) observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(observer));
    }

    public void request(Observable observable, BaseObserver observer) {
        subscribe(observable, observer);
    }

    public void onStart() {
    }

    public void onDestroy() {
    }

    public void attachView(DialogHost view) {
        this.view = view;
    }

    /**
     * Disposes the pending requests, so their observers are not called after the view is gone.
     */
    public void detachView() {
        if (disposables != null) {
            disposables.dispose();
            disposables.clear();
        }
        this.view = null;
        this.activity = null;
    }
}
