/*
 * Routes callbacks from many listener interfaces through one class, where the integer type fixed
 * at construction picks the branch that runs and decides what target is cast to. Page element
 * lists arrive in onCallBack and are loaded into page layouts, counted, and handed to runnables
 * posted on the UI thread. Edit-menu tasks end by dismissing a progress dialog and opening a
 * dialog or activity, and a device password result starts a network lookup and a bluetooth mode
 * change. Other methods handle list clicks, progress-slider replay of elements, dialog dismissal
 * and import-dialog buttons. The int-only constructor makes target a list, which getLastItem,
 * findFirstOfKind and finishActivities treat as an activity stack.
 */
package app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.ContentInfo;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.gson.Gson;
import com.lordalix.hinotes.MyApplication;
import com.lordalix.hinotes.R;
import com.lordalix.hinotes.been.BlueDeviceBeen;
import com.lordalix.hinotes.been.DirInfo;
import com.lordalix.hinotes.been.MainNoteBeen;
import com.lordalix.hinotes.been.NoteInfo;
import com.lordalix.hinotes.been.PageData;
import com.lordalix.hinotes.been.PhotoBeen;
import com.lordalix.hinotes.been.TextBeen;
import com.lordalix.hinotes.util.net.HiNoteNetService;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.WeakHashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Shared callback object; {@link #type} selects which behaviour runs and what {@link #target} holds.
 */
public class ActionCallback implements DirChangeListener, ItemClickListener4, ResultCallback4, ProgressListener4, PageChangeListener,
        OnDismissListener {
    /**
     * Shared object created lazily by getInstance with type 0, so its target is an empty list.
     */
    public static ActionCallback instance;
    /**
     * Both fields are final and set once per constructor, so a callback's behaviour and target
     * cast never change after creation; a type paired with the wrong target class throws
     * ClassCastException at the first cast.
     */
    public final int type;
    public final Object target;

    public ActionCallback(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public void onCallBack(Object result) {
        switch (type) {
            // Kind 8: target is a PostRunnable. The result list becomes page data, and a kind-7
            // callback wrapping this one is passed on, so case 7 reaches the PostRunnable through
            // target.target.
            case 8 : {
                ((PostRunnable) target).activity.mNoteViewPageLayout.getNotePageLayout()
                        .setData(new PageData((List) result), null, new ActionCallback(this, 7));
                break;
            }
            // Kind 9: target is the kind-10 callback built in case 10, whose target is the
            // PageTask. The elements are copied into a fresh owner.mElement list, which onProgress
            // later replays, and the follow-up is posted to the UI thread.
            case 9 : {
                List data = (List) result;
                PageTask global = (PageTask) ((ActionCallback) target).target;
                global.owner.mElement = new ArrayList<>();
                for (int i = 0; i < data.size(); i++) {
                    global.owner.mElement.add(data.get(i));
                }
                global.owner.runOnUiThread(new DelayedAction2(this, 9));
                break;
            }
            // Kind 7: each PhotoBeen counts as one point and each NotePath adds its draw-point
            // count. For example, one photo plus a path of 20 points adds 21 to mPointItemSize,
            // which accumulates, while mItemSize is overwritten with the list size, here 2.
            case 7 : {
                PostRunnable global = (PostRunnable) ((ActionCallback) target).target;
                List data = (List) result;
                for (Object o : data) {
                    if (o instanceof PhotoBeen) {
                        global.activity.mPointItemSize += 1;
                    }
                    if (o instanceof NotePath) {
                        global.activity.mPointItemSize += ((NotePath) o).getDrawPoints().size();
                    }
                }
                global.activity.mItemSize = data.size();
                global.activity.runOnUiThread(new DelayedAction2(this, 4));
                break;
            }
            // Kind 5: target is a TaskRunnable whose first is a TaskRunner2 whose target holds the
            // editor. The progress dialog is dismissed before branching on the argument: 3 opens
            // the page background picker, 2 the video, 1 OCR, 0 the share dialog; any other value
            // only dismisses the progress dialog.
            case 5 : {
                TaskRunnable global = (TaskRunnable) target;
                TaskRunner2 action = (TaskRunner2) global.first;
                NoteEditCallbacks data = (NoteEditCallbacks) action.target;
                data.editor.dismissProgressDialog();
                switch (action.argument) {
                    case 3 : {
                        data.editor.showPageBgSelectDialog();
                        break;
                    }
                    case 2 : {
                        NoteEditActivity2 activity = ((NoteEditCallbacks) action.target).editor;
                        // A page with zero graffiti elements shows a toast instead of starting the
                        // video activity.
                        if (NoteEditActivity2.getPageAdapter(activity).pageView.getNotePageLayout().getGraffitiView().getElements().size() == 0) {
                            activity.showToast(activity.getString(R.string.page_no_content_video));
                        } else {
                            NoteVideoActivity.startNoteVideoActivity(activity.context, activity.presenter.noteInfo, NoteEditActivity2.getPageAdapter(activity).pageView.getPageInfo());
                        }
                        break;
                    }
                    case 1 : {
                        // With no user info a login prompt appears; a logged-in user who is not a
                        // net user gets an explanatory message instead of OCR.
                        if (MyApplication.getUSERINFO() == null) {
                            ((NoteEditCallbacks) action.target).editor.showUnLoginDialog();
                        } else if (MyApplication.getInstance().getDeviceManager().isNetUser()) {
                            NoteEditActivity2 activity = ((NoteEditCallbacks) action.target).editor;
                            OcrActivity.startOcrActivity(activity.context,
                                    NoteEditActivity2.getPageAdapter(activity).pageView.getPageInfo());
                        } else {
                            NoteEditActivity2 activity1 = ((NoteEditCallbacks) action.target).editor;
                            activity1.showMessageDialog(activity1.getString(R.string.tip_title), ((NoteEditCallbacks) action.target).editor.getString(R.string.text_ocr_net_hint));
                        }
                        break;
                    }
                    case 0 : {
                        data.editor.mShareDialogII.show();
                        break;
                    }
                }
                break;
            }
            // Kind 6: target.first is a TaskRunnable whose first is the editor activity. The note
            // is posted only when a record util exists and is not recording; the activity finishes
            // in every case.
            case 6 : {
                TaskRunnable task = (TaskRunnable) ((TaskRunnable) target).first;
                ((NoteEditActivity2) task.first).dismissProgressDialog();
                if (NoteEditActivity2.getRecordUtil((NoteEditActivity2) task.first) != null
                        && !NoteEditActivity2.getRecordUtil((NoteEditActivity2) task.first).isRecording) {
                    NoteEditPresenter presenter = ((NoteEditActivity2) task.first).presenter;
                    presenter.postNoteTask(presenter.noteInfo, true);
                }
                ((NoteEditActivity2) task.first).finish();
                break;
            }
            // Kind 4: allows adding pages again once the earlier step completes.
            case 4 : {
                ((NoteEditCallbacks) target).editor.addPageEnable = true;
                break;
            }
            // Kind 3: after the page change is applied, a page-manage dialog left with exactly one
            // item gets the current note info and closes through a simulated cancel click. The
            // progress dialog is then dismissed and made cancelable again.
            case 3 : {
                NoteEditCallbacks data = ((NoteEditCallbacks) target);
                data.editor.notifyPageChange();
                NoteEditActivity2 activity = data.editor;
                if (NoteEditActivity2.getPageManageDialog(activity).adapter.getItemCount() == 1) {
                    NoteEditActivity2.getPageManageDialog(activity).setNoteInfo(activity.presenter.noteInfo);
                    NoteEditActivity2.getPageManageDialog(activity).onClick(NoteEditActivity2.getPageManageDialog(activity).cancelButton);
                }
                activity.dismissProgressDialog();
                activity.setProgressCancelable(true);
                break;
            }
            // Kind 10: target is a PageTask. An empty list shows a non-cancelable delete-confirm
            // dialog, but rendering still goes on: the background bitmap is built from the page
            // resources before the elements are set with a kind-9 follow-up.
            case 10 : {
                SplitPageActivity activity = ((PageTask) target).owner;
                List data = (List) result;
                if (data.size() == 0) {
                    PageActionDialog createDialog = new PageActionDialog(activity.context);
                    createDialog.setCancelable(false);
                    String title = activity.getString(R.string.tip_title);
                    createDialog.titleText.setText(title);
                    String message = activity.getString(R.string.page_delete_confirm);
                    createDialog.messageText.setText(message);
                    createDialog.getActionText().setOnClickListener(new ClickHandler(7, this, createDialog));
                    createDialog.show();
                }
                Bitmap bitmap = PageRenderer.render(activity.context, activity.mPageInfo.takePageResources());
                activity.mNotePageLayout.getNotePageLayout().getGraffitiView().setPageBm(bitmap);
                activity.mNotePageLayout.getNotePageLayout().setData(new PageData(data), null, new ActionCallback(this, 9));
                break;
            }
            // Default kind: target is a DeviceAuthCallback holding the connect dialog and the
            // bluetooth device. A non-null result is the password entered; null turns the encrypt
            // switch off and stops the loading state.
            default : {
                DeviceAuthCallback global = ((DeviceAuthCallback) target);
                DeviceConnectDialog dialog = (DeviceConnectDialog) global.owner;
                BlueDeviceBeen item = (BlueDeviceBeen) global.payload;
                if (result != null) {
                    item.setPassWord((String) result);
                    BasePresenter presenter = ((MainActivity) dialog.activity).getPresenter();
                    String address = item.getAddress();
                    PopupEvent event = new PopupEvent(10, dialog, item);
                    String token = MyApplication.getToken();
                    // The phone lookup by device address runs only when the token is not empty;
                    // the bluetooth mode is set either way.
                    if (!token.equals("")) {
                        // Token and address are sent as multipart/form-data text parts built with
                        // okhttp.
                        RequestBody tokenBody = RequestBody.create(MediaType.parse("multipart/form-data"), token);
                        RequestBody addressBody = RequestBody.create(MediaType.parse("multipart/form-data"), address);
                        presenter.subscribe(HiNoteNetService.getOwnerApi().getMacMobile(tokenBody, addressBody),
                                new ResponseObserver(presenter, event, 1));
                    }
                    dialog.bluetoothService.setMode(2, new BluetoothActionCallback(this, 1));
                } else {
                    dialog.encryptSwitch.setOpened(false);
                    dialog.setLoading(false);
                }
                break;
            }
        }
    }

    /**
     * Double-checked creation: the unlocked check skips the lock once the instance exists, and the
     * second check inside the lock stops two threads that both saw null from each creating one.
     */
    public static ActionCallback getInstance() {
        if (instance == null) {
            synchronized (ActionCallback.class) {
                if (instance == null) {
                    instance = new ActionCallback(0);
                }
            }
        }
        return instance;
    }

    /**
     * Returns the most recently added activity, or null when the list is empty; target must be the
     * list made by the int-only constructor.
     */
    public BaseActivity getLastItem() {
        ArrayList<BaseActivity> tasks = (ArrayList<BaseActivity>) target;
        if (!tasks.isEmpty()) {
            return tasks.get(tasks.size() - 1);
        }
        return null;
    }

    /**
     * Scans in insertion order and returns the first MainActivity, or null if none is present.
     */
    public MainActivity findFirstOfKind() {
        ArrayList<BaseActivity> tasks = (ArrayList<BaseActivity>) target;
        for (BaseActivity activity : tasks) {
            if (activity instanceof MainActivity) {
                return (MainActivity) activity;
            }
        }
        return null;
    }

    /**
     * Page scroll, selection, state and touch-tracking events are ignored; only onProgress reacts
     * to the slider.
     */
    @Override
    public void onPageScrolled(int i, float offset) {
    }

    @Override
    public void onPageSelected(int i) {
    }

    /**
     * Kind 2: a folder is entered only when the item is non-null, the list is not in select mode,
     * the item is a DirInfo and the bean at position i is valid.
     */
    @Override
    public void onItemClick(int i, Object item, Object extra) {
        switch (type) {
            case 2: {
                MoveNoteActivity activity = ((MoveNoteActivity) target);
                if (item != null) {
                    if (!activity.mNoteListFragment.isSelectMode() && (item instanceof DirInfo) && activity.mNoteListFragment.getBeans().get(i).isValid()) {
                        activity.mNoteListFragment.enterDir((DirInfo) item);
                    }
                }
                break;
            }
            // Default kind: i picks the text-menu action on a DragEditText: 0 copies then deletes
            // the box, 1 copies only, 2 deletes only. Nothing happens without a text box or when
            // the text is empty.
            default: {
                DragEditText dragEditText = (DragEditText) target;
                if (dragEditText.mTextBox != null) {
                    if (!dragEditText.getText().toString().equals("")) {
                        switch (i) {
                            case 0: {
                                if (dragEditText.mTextBox != null) {
                                    // The box is refreshed first, so the serialized TextBeen holds
                                    // the current edits.
                                    dragEditText.refreshTextBox();
                                    TextBeen text = dragEditText.mTextBox.text;
                                    Context context = dragEditText.getContext();
                                    // Gson turns the TextBeen into JSON, which goes on the
                                    // clipboard as plain text under the label "Label".
                                    String json = new Gson().toJson(text);
                                    ((ClipboardManager) context.getSystemService("clipboard"))
                                            .setPrimaryClip(ClipData.newPlainText("Label", json));
                                }
                                dragEditText.mGraffitiView.getParentLayout().delTextBox();
                                dragEditText.mTextEditMenu.dismiss();
                                break;
                            }
                            case 1: {
                                if (dragEditText.mTextBox != null) {
                                    dragEditText.refreshTextBox();
                                    TextBeen text = dragEditText.mTextBox.text;
                                    Context context = dragEditText.getContext();
                                    String json = new Gson().toJson(text);
                                    ((ClipboardManager) context.getSystemService("clipboard"))
                                            .setPrimaryClip(ClipData.newPlainText("Label", json));
                                }
                                dragEditText.mTextEditMenu.dismiss();
                                break;
                            }
                            case 2: {
                                dragEditText.mTextEditMenu.dismiss();
                                dragEditText.mGraffitiView.getParentLayout().delTextBox();
                                break;
                            }
                        }
                    }
                }
                break;
            }
        }
    }

    /**
     * Progress is the number of leading elements to draw. With 10 stored elements and progress 4,
     * elements 0 to 3 are set and redrawn; progress above the element count, disabled progress or
     * a null element list changes nothing.
     */
    @Override
    public void onProgress(long progress, boolean enabled) {
        SplitPageActivity activity = (SplitPageActivity) target;
        if (enabled && activity.mElement != null) {
            ArrayList<Object> elements = new ArrayList<>();
            if (progress <= activity.mElement.size()) {
                for (int i = 0; i < progress; i++) {
                    elements.add(activity.mElement.get(i));
                }
                activity.mNotePageLayout.getNotePageLayout().getGraffitiView().setElements(elements);
                activity.mNotePageLayout.getNotePageLayout().getGraffitiView().redraw();
            }
        }
    }

    @Override
    public void onStopTrackingTouch() {
    }

    @Override
    public void onPageStateChanged(int i) {
    }

    @Override
    public void onStartTrackingTouch() {
    }

    /**
     * Finishes each non-null activity not already finishing, then empties the list, so getLastItem
     * returns null afterwards.
     */
    public void finishActivities() {
        ArrayList<Activity> activities = (ArrayList<Activity>) target;
        for (Activity activity : activities) {
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }

    @Override
    public String toString() {
        // Kind 23 formats its target as a ContentInfo; every other kind falls back to the default
        // Object string.
        switch (type) {
            case 23 : {
                return "ContentInfoCompat{" + (ContentInfo) this.target + "}";
            }
            default : {
                return super.toString();
            }
        }
    }

    /**
     * Whatever the kind, this constructor always gives an empty list as target.
     */
    public ActionCallback(int i) {
        this.type = i;
        switch (this.type) {
            default : {
                this.target = new ArrayList<>();
                break;
            }
        }
    }

    /**
     * Kind 18 (TabletHelper.deviceConfig): the known tablet names and the hot-key layout of the
     * tablet found, or null.
     */
    public List<String> names;
    public IndexedNamed device;

    /**
     * Target stays null, so this constructor suits only kinds whose branches never read target.
     */
    public ActionCallback(int type, boolean unused) {
        this.type = type;
        this.target = null;
    }

    @Override
    public void onDismiss() {
        // Kind 26 hides the keyboard and clears focus on the focused name field before closing the
        // create-folder dialog; kind 20 and the default close their dialogs directly.
        switch (type) {
            case 26: {
                CreateDirDialog dialog = (CreateDirDialog) target;
                if (dialog.editText.hasFocus()) {
                    KeyboardUtil.toggleKeyboard(dialog.activity, false, dialog.editText);
                    dialog.editText.clearFocus();
                }
                dialog.dismiss();
                break;
            }
            case 20: {
                ((BlueDeviceDialog) target).dismiss();
                break;
            }
            default: {
                ((DeviceConnectDialog) target).dismiss();
                break;
            }
        }
    }

    /**
     * Closes the import-complete dialog, opens the imported note in the editor and finishes the
     * launcher, in that order.
     */
    @Override
    public void onClickLeft() {
        DialogClickListener3 dispose = (DialogClickListener3) target;
        ImportLauncher launcher = (ImportLauncher) dispose.owner;
        Dialog dialog = (com.lordalix.hinotes.dialog.CompleteImpPdfDialog) dispose.dialog;
        NoteInfo noteInfo = (NoteInfo) dispose.payload;
        int id = ImportLauncher.target;
        dialog.dismiss();
        NoteEditActivity2.startNoteEditActivity(launcher.context, noteInfo);
        launcher.finish();
    }

    /**
     * Always returns false, so no command is reported as handled.
     */
    public boolean handleCommand(int virtualViewId, int action, Bundle arguments) {
        return false;
    }

    /**
     * Takes the same steps as the left button: closes the dialog, opens the note in the editor and
     * finishes the launcher.
     */
    @Override
    public void onClickRight() {
        DialogClickListener3 dispose = (DialogClickListener3) target;
        ImportLauncher launcher = (ImportLauncher) dispose.owner;
        Dialog dialog = (com.lordalix.hinotes.dialog.CompleteImpPdfDialog) dispose.dialog;
        NoteInfo noteInfo = (NoteInfo) dispose.payload;
        int id = ImportLauncher.target;
        dialog.dismiss();
        NoteEditActivity2.startNoteEditActivity(launcher.context, noteInfo);
        launcher.finish();
    }
}
