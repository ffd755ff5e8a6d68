/*
 * Contract for a note page screen. It redeclares the DialogHost dialog, toast and finish calls,
 * and adds page setup, playback progress and completion, a float position callback and page-change
 * notification.
 */
package app.ui;

public interface NotePageView extends DialogHost {
    void initViewPage();

    boolean isShowRecordLayout();

    @Override
    void dismissProgressDialog();

    @Override
    void finish();

    void onFloat(float x, float y);

    void onPlayCompletion();

    void onPlayProgress(int progress);

    void refreshNotePageManage();

    @Override
    void setProgressCancelable(boolean cancelable);

    @Override
    void showLowMemoryDialog(int amount);

    @Override
    void showMessageDialog(String title, String message);

    @Override
    void showProgressDialog();

    @Override
    void showProgressDialog(String message);

    @Override
    void showToast(String message);

    void notifyPageChange();
}
