/*
 * Callbacks to create a DataLoader by id, receive its result, and reset it.
 */
package app.ui;

import android.os.Bundle;

public interface LoaderCallbacks {
    DataLoader onCreateLoader(int id, Bundle args);

    void onLoadFinished(DataLoader loader, Object obj);

    void onLoaderReset(DataLoader loader);
}
