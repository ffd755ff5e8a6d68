/*
 * Runnable that turns a current/total pair into a percentage for the UI; kind 0 updates the
 * progress view of MainActivity's sync dialog, and any other kind updates the PDF import view of
 * the presenter held by a TaskRunnable.
 */
package app.ui;

public final class ProgressRunnable2 implements Runnable {
    public final int kind;
    public final int current;
    public final Object target;
    public final int total;

    public ProgressRunnable2(int current, int total, int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.current = current;
        this.total = total;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                SyncProgressDialog dialog = ((MainActivity) this.target).mSynProgressDialog;
                // Float division avoids integer truncation, so 3 of 4 gives 75.0.
                float progress = (float) this.current / this.total * 100.0F;
                dialog.progressView.setProgress(progress);
                return;
            }
            default: {
                DialogHost view = ((NoteHomePresenter) ((TaskRunnable) this.target).first).view;
                // current is taken as zero-based here, so current + 1 is used: index 0 of 4 gives
                // 25. A null view skips the update.
                if (view != null) {
                    ((ImportNoteView) view).setPdfProgress((int) ((float) (this.current + 1) / this.total * 100.0F));
                }
                return;
            }
        }
    }
}
