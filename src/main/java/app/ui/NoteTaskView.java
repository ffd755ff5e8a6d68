/*
 * Narrows DialogHost for a note task screen by redeclaring its dialog, toast and finish callbacks.
 * It adds showComplete, which receives the NoteInfo produced by the task.
 */
package app.ui;

import com.lordalix.hinotes.been.NoteInfo;

public interface NoteTaskView extends DialogHost {

    @Override
    void dismissProgressDialog();

    @Override
    void finish();

    @Override
    void setProgressCancelable(boolean cancelable);

    void showComplete(NoteInfo path);

    @Override
    void showLowMemoryDialog(int memory);

    @Override
    void showMessageDialog(String title, String message);

    @Override
    void showProgressDialog();

    @Override
    void showProgressDialog(String message);

    @Override
    void showToast(String message);
}
