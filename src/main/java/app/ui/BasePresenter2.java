/*
 * Runs observables off the main thread and delivers their results on it. Each subscription is kept
 * in a CompositeDisposable, held in the base presenter's field and created on first use.
 * detachView disposes them all and drops the view and activity references, and attachView sets the
 * view.
 */
package app.ui;

import com.lordalix.hinotes.util.net.BaseObserver;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class BasePresenter2 extends BasePresenter {

    public BasePresenter2(BaseActivity activity) {
        super(activity);
    }

    public final void subscribe(Observable observable, BaseObserver observer) {
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        // The observer returned by subscribeWith is stored so that detachView can cancel it.
        disposables.add((Disposable) observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(observer));
    }

    public void onDestroy() {
    }

    public void onStart() {
    }

    public void attachView(DialogHost view) {
        this.view = view;
    }

    public void detachView() {
        if (disposables != null) {
            disposables.dispose();
            disposables.clear();
        }
        this.view = null;
        this.activity = null;
    }
}
