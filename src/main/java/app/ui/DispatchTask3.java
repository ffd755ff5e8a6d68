/*
 * A Runnable that passes result to the callback kept in a BackgroundTask's extra. Every kind,
 * including unknown ones, takes that same branch.
 */
package app.ui;

import java.util.List;

/**
 * Hands a background result to the UI thread; kind 0 gives the page data loaded by a
 * BackgroundTask to that task's callback (its extra).
 */
public final class DispatchTask3 implements Runnable {
    public final int kind;
    public final Object source;
    public final Object result;

    public DispatchTask3(int kind, Object source, Object result) {
        this.kind = kind;
        this.source = source;
        this.result = result;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 0:
            default: {
                Object callback = ((BackgroundTask) this.source).extra;
                // An extra that is null or not a ResultCallback4 drops the result silently; result
                // is cast to List unchecked.
                if (callback instanceof ResultCallback4) {
                    ((ResultCallback4) callback).onCallBack((List) this.result);
                }
            }
        }
    }
}
