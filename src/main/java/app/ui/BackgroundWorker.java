/*
 * Presenter built on BasePresenter2 that hands the given activity to its superclass and keeps no
 * fields of its own.
 */
package app.ui;

import java.util.ArrayList;
import java.util.concurrent.Executors;

public class BackgroundWorker extends BasePresenter2 {

    public BackgroundWorker(BaseActivity baseActivity) {
        super(baseActivity);
        new ArrayList<>();
        Executors.newFixedThreadPool(1);
    }

}
