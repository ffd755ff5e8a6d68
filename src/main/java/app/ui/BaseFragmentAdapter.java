/*
 * Abstract pager adapter base that stores the given fragment manager under two fields and creates
 * a NotesFragment and a Handler once per instance.
 */
package app.ui;

import android.os.Handler;

import androidx.fragment.app.Ou3007o8ooOou3007;

public abstract class BaseFragmentAdapter extends PagerAdapterBase {

    public final Ou3007o8ooOou3007 fragmentManager;
    public final Ou3007o8ooOou3007 hostManager;
    public final NotesFragment queue = new NotesFragment();
    public final Handler handler;

    public BaseFragmentAdapter(Ou3007o8ooOou3007 manager) {
        // The no-argument Handler binds to the calling thread's Looper, so the constructor must
        // run on a thread that has one.
        Handler handler = new Handler();
        this.fragmentManager = manager;
        this.hostManager = manager;
        this.handler = handler;
    }
}
