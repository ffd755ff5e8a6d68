/*
 * An Executor that also receives view clicks through onViewClick.
 */
package app.ui;

import android.view.View;

import java.util.concurrent.Executor;

public interface ViewExecutor extends Executor {
    /**
     * view 执行
     */
    void onViewClick(View view);
}
