/*
 * One callback type shared by several screens, where the kind number decides which of the
 * inherited ActionCallback or NoteUpdateCallback methods does real work; every other kind falls
 * back to the superclass. owner and payload are cast to a fixed type for each kind, so building
 * one with a kind and objects that do not match fails with a ClassCastException at the first call.
 * Kinds 2, 21 and 22 handle dialog buttons, kinds 3 and 19 handle item clicks, and kind 10 handles
 * a network result.
 */
package app.ui;

import com.lordalix.hinotes.MyApplication;
import com.lordalix.hinotes.been.BlueDeviceBeen;
import com.lordalix.hinotes.been.NoteInfo;
import com.lordalix.hinotes.been.UserInfo;
import com.lordalix.hinotes.been.netbeen.MacMobile;
import com.lordalix.hinotes.been.netbeen.ONetResult;
import com.lordalix.hinotes.util.TutorCreator;
import com.lordalix.hinotes.util.cache.CacheUtil;
import com.lordalix.hinotes.util.net.BaseObserver;
import com.lordalix.hinotes.util.net.HiNoteNetService;
import com.lordalix.hinotes.widget.GraffitiView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * A callback carrying an owner and a payload; the kind picks the role.
 * Kind 10: owner is a DeviceConnectDialog, payload the BlueDeviceBeen being bound; onCallBack gets
 * the owner-server lookup of the pen's bound phone (or null) and uploads the pen when it is not
 * bound yet.
 * Kind 3: owner is a NoteSelectActivity, payload its PageSelectDialog; onItemClick gets the
 * chosen page and adds the shared images (the share temp folder) to the selected note at that
 * page; onNoteUpdated reports the progress and closes the dialog when done.
 * Kind 19: owner is a LassoUtil, payload its GraffitiView; onItemClick handles the lasso menu
 * (0 group, 1 cut, 2 copy, 3 delete).
 * Other kinds only carry owner, payload and task for the code that reads them.
 */
public class PopupEvent extends ActionCallback implements NoteUpdateCallback {
    public final int kind;
    public final Object owner;
    public final Object payload;
    public Object task;

    public PopupEvent(int kind, Object owner, Object payload) {
        // The superclass gets the same owner and kind, so the default branches below run its
        // handling for this kind.
        super(owner, kind);
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public void onCallBack(Object result) {
        if (this.kind != 10) {
            super.onCallBack(result);
            return;
        }
        // A null result (failed lookup) uploads nothing.
        if (result == null) {
            return;
        }
        // Assumes the lookup returns an ONetResult whose data, when present, is a MacMobile.
        ONetResult netResult = (ONetResult) result;
        // With a user signed in and a phone already bound to this pen, nothing is uploaded.
        if (MyApplication.getUSERINFO() != null && netResult.getData() != null
                && ((MacMobile) netResult.getData()).getMobile() != null) {
            return;
        }
        // Reached when no user is signed in, no data came back or the pen has no bound phone.
        // uploadDevice checks sign-in again and sends nothing without it.
        uploadDevice((DeviceConnectDialog) this.owner, (BlueDeviceBeen) this.payload);
    }

    /**
     * Records the pen (address and password) under the signed-in account. Needs a token and a
     * user; otherwise nothing is sent.
     */
    private static void uploadDevice(DeviceConnectDialog dialog, BlueDeviceBeen device) {
        String token = MyApplication.getToken();
        UserInfo userInfo = MyApplication.getUSERINFO();
        // Nothing is sent without the dialog's activity, because its presenter runs the request.
        if (token.equals("") || userInfo == null || dialog.activity == null) {
            return;
        }
        // The password is sent as a form part, so a missing one is stored on the device object as
        // empty before the request is built.
        if (device.getPassWord() == null) {
            device.setPassWord("");
        }
        MediaType form = MediaType.parse("multipart/form-data");
        BasePresenter presenter = dialog.activity.getPresenter();
        // Four form parts in this order: user id, token, password, address. Both result handlers
        // are empty, so the user never hears the outcome.
        presenter.subscribe(HiNoteNetService.getOwnerApi().uploadDevice(
                RequestBody.create(form, userInfo.getId() + ""),
                RequestBody.create(form, token),
                RequestBody.create(form, device.getPassWord()),
                RequestBody.create(form, device.getAddress())), new BaseObserver<ONetResult>() {
            @Override
            public void onSuccess(ONetResult o) {
            }

            @Override
            public void error(Throwable th) {
            }
        });
    }

    /**
     * Kinds 2, 21 and 22 answer the rotate-device dialog of BaseActivity.createX10ConnectedDialog:
     * both buttons open the payload note in the editor, as the click would have without the dialog.
     * Kind 2: owner is the main screen ActionListener; kinds 21 and 22: owner is a DirListCallback,
     * whose screen is closed after the editor starts.
     */
    @Override
    public void onClickLeft() {
        switch (this.kind) {
            case 2: {
                NoteEditActivity2.startNoteEditActivity(((ActionListener) this.owner).activity.context, (NoteInfo) this.payload);
                return;
            }
            case 21:
            case 22: {
                BaseActivity activity = ((DirListCallback) this.owner).owner.host;
                NoteEditActivity2.startNoteEditActivity(activity, (NoteInfo) this.payload);
                // The listing screen is closed only after the editor has been started.
                activity.finish();
                return;
            }
            default:
                super.onClickLeft();
        }
    }

    @Override
    public void onClickRight() {
        switch (this.kind) {
            case 2:
            case 21:
            case 22:
                // The right button calls the left one, so both buttons behave the same for these
                // kinds, and any change to onClickLeft applies to both.
                onClickLeft();
                return;
            default:
                super.onClickRight();
        }
    }

    @Override
    public void onItemClick(int i, Object item, Object extra) {
        // For kind 3, the index is the page at which the images are added.
        if (this.kind == 3) {
            importSharedImages(i);
            return;
        }
        if (this.kind != 19) {
            super.onItemClick(i, item, extra);
            return;
        }
        LassoUtil lassoUtil = (LassoUtil) this.owner;
        GraffitiView graffitiView = (GraffitiView) this.payload;
        // The index is a menu position; positions outside 0 to 3 do nothing.
        switch (i) {
            case 0:
                // Group the selection.
                graffitiView.getParentLayout().buildConstituency();
                lassoUtil.popup.dismiss();
                return;
            // The clipboard gets a new list, so it does not share lassoUtil.selectedItems with the
            // lasso.
            case 1:
                // Cut: copy to the clipboard, then remove the selection.
                MyApplication.getInstance().getClipboard().copy(new ArrayList<Object>(lassoUtil.selectedItems), lassoUtil.locationRect, graffitiView);
                lassoUtil.removeSelected();
                return;
            case 2:
                // Copy: the strokes stay where they are, unselected, and the lasso is closed.
                MyApplication.getInstance().getClipboard().copy(new ArrayList<Object>(lassoUtil.selectedItems), lassoUtil.locationRect, graffitiView);
                lassoUtil.popup.dismiss();
                graffitiView.clearLassoSelection();
                return;
            case 3:
                // Delete removes the selection without touching the clipboard.
                lassoUtil.removeSelected();
                return;
            default:
                return;
        }
    }

    /**
     * Adds the images 0.png, 1.png, ... of the share temp folder to the selected note at the given
     * page. Nothing is done when there are no images.
     */
    private void importSharedImages(int page) {
        NoteSelectActivity activity = (NoteSelectActivity) this.owner;
        List<File> files = new ArrayList<>();
        // Stops at the first missing number, so files after a gap are not imported: with 0.png,
        // 1.png and 3.png, only the first two are used.
        for (int index = 0; ; index++) {
            File file = new File(CacheUtil.getShareTempPath(activity) + index + ".png");
            if (!file.exists()) {
                break;
            }
            files.add(file);
        }
        if (files.isEmpty()) {
            return;
        }
        activity.showProgressDialog(activity.getString(R.string.importing));
        // Not cancelable until the last image is reported.
        activity.setProgressCancelable(false);
        // This object is passed as the progress callback, so onNoteUpdated below receives each
        // step.
        new TutorCreator().addBitmapNoteToANote(activity, activity.selectNoteInfo, page, files, this);
    }

    @Override
    public void onNoteUpdated(int total, int position, NoteInfo noteInfo) {
        // Only kind 3 starts an import, so every other kind ignores progress.
        if (this.kind != 3) {
            return;
        }
        NoteSelectActivity activity = (NoteSelectActivity) this.owner;
        // Posted to the UI thread whichever thread reports progress, and skipped once the activity
        // is finishing.
        activity.runOnUiThread(() -> {
            if (activity.isFinishing()) {
                return;
            }
            // With total 10, positions 1 to 9 update the text and position 10 finishes the import.
            if (position != total) {
                // Progress such as "3/10" after the importing text.
                activity.showProgressDialog(activity.getString(R.string.importing) + position + "/" + total);
                return;
            }
            // Finishing order: close the progress dialog, make it cancelable again, delete the
            // temp folder, close the page picker, then report the finished note.
            activity.dismissProgressDialog();
            activity.setProgressCancelable(true);
            // The shared images are deleted only after the last one has been added, because the
            // import reads them from this folder.
            CacheUtil.delFiles(new File(CacheUtil.getShareTempPath(activity)));
            ((PageSelectDialog) this.payload).dismiss();
            activity.showComplete(noteInfo);
        });
    }
}
