/*
 * Holds a swappable lock object. The no-argument constructor sets it to a fresh Object and the int
 * constructor leaves it null. swapIfSame replaces it only under a condition.
 */
package app.ui;

import android.os.Handler;
import android.os.Looper;

import java.util.ConcurrentModificationException;

public final class AppSingleton {

    public Object lock;
    public static AppSingleton instance;


    public AppSingleton() {
        lock = new Object();
        Handler handler = new Handler(Looper.getMainLooper(), new MessageCallback(this));


    }

    // Replaces the current value only while it is still the expected one.
    public void swapIfSame(Object expected, com.google.common.collect.u3007O replacement) {
        // Compares by reference, not equals: any other object, even an equal one, throws
        // ConcurrentModificationException and leaves lock unchanged.
        if(this.lock == expected) {
            this.lock = replacement;
        } else {
            throw new ConcurrentModificationException();
        }
    }

    public AppSingleton(int i) {}
}
