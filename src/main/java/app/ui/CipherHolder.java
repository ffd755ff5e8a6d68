/*
 * Shares a temporary note built from selected pages. onCallBack shows a progress dialog and packs
 * the note on the presenter's worker. It then posts back to the UI thread to close the dialog,
 * start the share and delete the note. The presenter's view is checked at each step, so a view
 * that has gone away only skips the dialog calls.
 */
package app.ui;

import com.lordalix.hinotes.MyApplication;
import com.lordalix.hinotes.R;
import com.lordalix.hinotes.been.NoteInfo;
import com.lordalix.hinotes.util.ShareUtil;

/**
 * Called once the selected pages have been copied into a temporary note: that note is packed on
 * the worker and shared as a note file; the temporary note is deleted once sharing starts, or
 * when packing fails.
 */
public final class CipherHolder implements ResultCallback4 {
    public final NoteEditPresenter presenter;
    public final NoteInfo tempNote;
    public final boolean withBgColor;

    public CipherHolder(NoteEditPresenter presenter, NoteInfo tempNote, boolean withBgColor) {
        this.presenter = presenter;
        this.tempNote = tempNote;
        this.withBgColor = withBgColor;
    }

    @Override
    public void onCallBack(Object result) {
        final BaseActivity activity = presenter.activity;
        // Without an activity nothing is packed or shared, and the temporary note stays.
        if (activity == null) {
            return;
        }
        if (presenter.view != null) {
            presenter.view.showProgressDialog(activity.getString(R.string.packaging_data));
        }
        presenter.worker.submit(new Runnable() {
            @Override
            public void run() {
                String zipPath = null;
                try {
                    // A copy of the note is packed rather than the live object.
                    zipPath = ShareUtil.packResourcesFile(activity, tempNote.copy(), true, withBgColor);
                } finally {
                    final String path = zipPath;
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (presenter.view != null) {
                                presenter.view.dismissProgressDialog();
                            }
                            ShareUtil.share(activity, path);
                            // The temporary note only existed for this share.
                            if (tempNote.getNoteData().getTargetId() != 0) {
                                MyApplication.getInstance().getDatabaseUtil().delNote(tempNote);
                            }
                        }
                    });
                }
            }
        });
    }
}
