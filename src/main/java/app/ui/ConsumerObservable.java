/*
 * Abstract RxJava Observable that is also a Consumer and must report hasObservers.
 */
package app.ui;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

public abstract class ConsumerObservable extends Observable implements Consumer {
    public abstract boolean hasObservers();
}
