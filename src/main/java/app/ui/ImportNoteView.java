/*
 * Contract for a screen that drives a note import. It receives the parsed note entries, reports
 * failure with a reason or completion with a NoteInfo, and shows toasts, dialogs and PDF progress
 * through methods re-declared from DialogHost.
 */
package app.ui;

import com.lordalix.hinotes.been.MainNoteBeen;
import com.lordalix.hinotes.been.NoteInfo;

import java.util.List;

public interface ImportNoteView extends DialogHost {

    void initNoteInfoUI(List<MainNoteBeen> value);

    void impFail(String reason);

    void showComplete(NoteInfo noteInfo);


    @Override
    void showToast(String msg);

    @Override
    void finish();

    @Override
    void showMessageDialog(String title, String message);
    @Override
    void showProgressDialog();
    @Override
    void showProgressDialog(String message);

    @Override
    void dismissProgressDialog();

    @Override
    void showLowMemoryDialog(int code);

    @Override
    void setProgressCancelable(boolean cancelable);

    void setPdfProgress(int progress);


}
