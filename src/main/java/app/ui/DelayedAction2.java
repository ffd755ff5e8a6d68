/*
 * Runnable that switches on an integer code and performs one of many unrelated UI steps, first
 * casting the stored target to the type that code expects. Some codes chain into others: code 0
 * posts a new instance with code 29 and itself as target, which reaches the default branch and
 * reads the activity back through target.target; code 17 posts code 16 the same way to dismiss its
 * dialog 300 ms later. Each code must be paired with a target of the matching type, or the cast in
 * run() throws ClassCastException. The second constructor fixes the code to 18 around a
 * CrashHandler.
 */
package app.ui;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;

import androidx.activity.ComponentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.lordalix.hinotes.MyApplication;
import com.lordalix.hinotes.R;
import com.lordalix.hinotes.been.NoteInfo;
import com.lordalix.hinotes.util.CrashHandler;
import com.lordalix.hinotes.util.cache.SPKey;
import com.lordalix.hinotes.util.cache.SPUtil;

import java.util.ArrayList;
import java.util.Timer;
import java.util.WeakHashMap;

/* Runs one of several small UI tasks, selected by the action code given at construction. */
public final class DelayedAction2 implements Runnable {

    /**
     * Picks the branch in run(). Codes 0 to 28 have their own cases (the library codes 13-15, 21 and
     * 25-27 were removed); any other code, including 29, falls to the default branch.
     */
    public final int action;

    /**
     * Object the selected branch casts to its own type; for code 16 and the default branch it is
     * another DelayedAction2 whose own target is then unwrapped.
     */
    public final Object target;

    /**
     * Stores code and target without checking them, so a mismatch only shows when run() casts the
     * target.
     */
    public DelayedAction2(Object obj, int i) {
        this.action = i;
        this.target = obj;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Both fields are final, so posting the same instance again repeats the same branch
        // against the same target.
        switch (this.action) {
            case 0:
                KeyboardPopupListener keyboardPopupListener = (KeyboardPopupListener) this.target;
                keyboardPopupListener.getClass();
                KeyboardAwareView defaultNotesManagerActivity = keyboardPopupListener.activity;
                // Only the view holding focus in the activity window is examined; with no focus,
                // or focus on any other view type, this case does nothing.
                View findFocus = defaultNotesManagerActivity.getWindow().getDecorView().findFocus();
                if (findFocus != null && (findFocus instanceof NoteItemView)) {
                    final NoteItemView noteItemView = (NoteItemView) findFocus;
                    if (noteItemView.getText().toString().length() > 0) {
                        // A save is tried only when the item has a note and its text differs from
                        // the stored description, so an unchanged name never reaches the database.
                        if (noteItemView.getNoteInfo() != null && !noteItemView.getText().toString().equals(noteItemView.getNoteInfo().getDesc())) {
                            defaultNotesManagerActivity.presenter.getClass();
                            // When the database reports that a note with this text already exists,
                            // NoteItemViewTask code 1 runs on the UI thread and nothing is
                            // written.
                            if (MyApplication.getInstance().getDatabaseUtil().isExitNoteDesc(noteItemView.getText().toString())) {
                                defaultNotesManagerActivity.runOnUiThread(new NoteItemViewTask(this, noteItemView, 1));
                            } else {
                                noteItemView.getNoteInfo().setDesc(noteItemView.getText().toString());
                                DefaultPageHolder defaultPageHolder = defaultNotesManagerActivity.presenter;
                                NoteInfo noteInfo = noteItemView.getNoteInfo();
                                defaultPageHolder.getClass();
                                // Status 1 is set on the note before updateNote, so the written
                                // note carries the new description and that status together.
                                noteInfo.setStatus(1);
                                MyApplication.getInstance().getDatabaseUtil().updateNote(noteInfo, false, true);
                            }
                        }
                    } else {
                        // An empty name posts code 29, which reaches the default branch and, using
                        // this instance as its target, shows the replace_rename_notes toast.
                        defaultNotesManagerActivity.runOnUiThread(new DelayedAction2(this, 29));
                    }
                    // NoteItemViewTask code 0 follows every outcome above: duplicate, saved,
                    // unchanged or empty.
                    defaultNotesManagerActivity.runOnUiThread(new NoteItemViewTask(this, noteItemView, 0));
                }
                return;
            case 1:
                SplashLayoutTask splashLayoutTask = (SplashLayoutTask) this.target;
                // IS_FIRST_START defaults to true, so with no stored value the GuiActivity opens;
                // the splash activity finishes in both cases.
                if (SPUtil.getBoolean(SPKey.IS_FIRST_START, true)) {
                    GuiActivity.startGuiActivity(splashLayoutTask.activity.context);
                } else {
                    MainActivity.startMainActivity(splashLayoutTask.activity.context);
                }
                splashLayoutTask.activity.finish();
                return;
            case 2:
                MainActivity mainActivity = (MainActivity) this.target;
                // The current list fragment, if any, removes itself before initNDFragment runs, so
                // the menu and fragment are rebuilt in that order.
                mainActivity.initCreateMenu();
                NoteListFragment noteListFragment = mainActivity.mNoteListFragment;
                if (noteListFragment != null) {
                    noteListFragment.removeSelf();
                }
                mainActivity.initNDFragment();
                // Delete mode is applied again when the delete bar is showing,
                // so a rebuild does not drop it.
                if (mainActivity.mDelLayout.getVisibility() == View.VISIBLE) {
                    mainActivity.mNoteListFragment.setSelectMode(true);
                }
                return;
            case 3:
                BackgroundTask backgroundTask = (BackgroundTask) this.target;
                ((NoteEditActivity2) backgroundTask.host).dismissProgressDialog();
                ((NoteEditActivity2) backgroundTask.host).setProgressCancelable(true);
                // extra holds the Bitmap and payload a String; the photo is added to the current
                // page, under the edited note's id, only when the bitmap is non-null, the string
                // is non-empty and the page adapter exists.
                if (((Bitmap) backgroundTask.extra) != null) {
                    if (!((String) backgroundTask.payload).equals("") && NoteEditActivity2.getPageAdapter((NoteEditActivity2) backgroundTask.host) != null) {
                        NoteEditActivity2.getPageAdapter((NoteEditActivity2) backgroundTask.host).currentLayout.getNotePageLayout().addPhoto((Bitmap) backgroundTask.extra, (String) backgroundTask.payload, ((NoteEditActivity2) backgroundTask.host).presenter.noteInfo.getId());
                        return;
                    }
                    return;
                }
                return;
            case 4:
                ActionCallback multiRoleDispatcher = (ActionCallback) this.target;
                // The target is an ActionCallback whose target is another ActionCallback wrapping
                // a PostRunnable; max and current progress are both set to mPointItemSize, so the
                // bar is drawn full.
                NoteVideoActivity noteVideoActivity = ((PostRunnable) ((ActionCallback) multiRoleDispatcher.target).target).activity;
                noteVideoActivity.mPlayProgress.setMaxProgress(noteVideoActivity.mPointItemSize);
                NoteVideoActivity noteVideoActivity2 = ((PostRunnable) ((ActionCallback) multiRoleDispatcher.target).target).activity;
                noteVideoActivity2.mPlayProgress.setCurrentProgress(noteVideoActivity2.mPointItemSize);
                return;
            case 5:
                ((VideoPlaybackCallback) this.target).player.mSapBtn.setBackgroundResource(R.drawable.ic_normal);
                return;
            case 6:
                SearchActivity searchActivity = (SearchActivity) this.target;
                // setText notifies any TextWatcher on mSearchEd, so setting the field to its own
                // text reruns whatever reacts to the query without changing it.
                searchActivity.mSearchEd.setText(searchActivity.mSearchEd.getText().toString());
                return;
            case 7:
                PageSettingActivity pageSettingActivity = (PageSettingActivity) this.target;
                // Caps the picker at DensityUtil.dp2px(375) pixels: a wider layout is narrowed to
                // exactly that value, a narrower or equal one is left alone.
                if (pageSettingActivity.mPickLayout.getWidth() > DensityUtil.dp2px(375)) {
                    ViewGroup.LayoutParams layoutParams = pageSettingActivity.mPickLayout.getLayoutParams();
                    layoutParams.width = DensityUtil.dp2px(375);
                    pageSettingActivity.mPickLayout.setLayoutParams(layoutParams);
                    return;
                }
                return;
            case 8:
                SwipeDismissLayout swipeDismissLayout = (SwipeDismissLayout) this.target;
                OnDismissListener onDismissListener = swipeDismissLayout.onDismissListener;
                // The dismiss listener is optional; with none set, this case does nothing.
                if (onDismissListener != null) {
                    onDismissListener.onDismiss();
                }
                return;
            case 9:
                ActionCallback multiRoleDispatcher2 = (ActionCallback) this.target;
                // Same unwrapping as code 4 but ending at a PageTask owner; both max and current
                // progress take mElement.size(), so the bar is drawn full.
                SplitPageActivity splitPageActivity = ((PageTask) ((ActionCallback) multiRoleDispatcher2.target).target).owner;
                splitPageActivity.mProgressView.setMaxProgress(splitPageActivity.mElement.size());
                SplitPageActivity splitPageActivity2 = ((PageTask) ((ActionCallback) multiRoleDispatcher2.target).target).owner;
                splitPageActivity2.mProgressView.setCurrentProgress(splitPageActivity2.mElement.size());
                return;
            case 10:
                TutorActivity tutorActivity = (TutorActivity) this.target;
                ArrayList arrayList = new ArrayList();
                // Only lang values zh and zh-r pick the bg_tutorial set; every other value picks
                // the seven English images, each set added in order 1 to 7.
                if (!tutorActivity.getResources().getString(R.string.lang).equals("zh") && !tutorActivity.getResources().getString(R.string.lang).equals("zh-r")) {
                    arrayList.add(Integer.valueOf(R.drawable.bg_tutorial_en_1));
                    arrayList.add(Integer.valueOf(R.drawable.bg_tutorial_en_2));
                    arrayList.add(Integer.valueOf(R.drawable.bg_tutorial_en_3));
                    arrayList.add(Integer.valueOf(R.drawable.bg_tutorial_en_4));
                    arrayList.add(Integer.valueOf(R.drawable.bg_tutorial_en_5));
                    arrayList.add(Integer.valueOf(R.drawable.bg_tutorial_en_6));
                    arrayList.add(Integer.valueOf(R.drawable.bg_tutorial_en_7));
                } else {
                    arrayList.add(Integer.valueOf(R.drawable.bg_tutorial_1));
                    arrayList.add(Integer.valueOf(R.drawable.bg_tutorial_2));
                    arrayList.add(Integer.valueOf(R.drawable.bg_tutorial_3));
                    arrayList.add(Integer.valueOf(R.drawable.bg_tutorial_4));
                    arrayList.add(Integer.valueOf(R.drawable.bg_tutorial_5));
                    arrayList.add(Integer.valueOf(R.drawable.bg_tutorial_6));
                    arrayList.add(Integer.valueOf(R.drawable.bg_tutorial_7));
                }
                // A new ImageAdapter replaces any earlier one each time this runs, and the list
                // gets a LinearLayoutManager, which lays items out vertically by default.
                ImageAdapter imageAdapter = new ImageAdapter();
                imageAdapter.context = tutorActivity.context;
                imageAdapter.items = arrayList;
                tutorActivity.mAdapter = imageAdapter;
                tutorActivity.mTutorRcy.setLayoutManager(new LinearLayoutManager(tutorActivity));
                tutorActivity.mTutorRcy.setAdapter(tutorActivity.mAdapter);
                return;
            case 11:
                PhoneBindRequest phoneBindRequest = (PhoneBindRequest) this.target;
                BaseActivity baseActivity = phoneBindRequest.context;
                SmsCodeInput smsCodeInput = phoneBindRequest.mSmsCodeEd;
                // Nothing starts when the code input view is absent; otherwise TaskRunnable code
                // 14 runs on a new thread with the activity, the input and false.
                if (smsCodeInput != null) {
                    new Thread(new TaskRunnable(14, baseActivity, smsCodeInput, false)).start();
                    return;
                }
                return;
            case 12:
                VerifySmsCodeActivity verifySmsCodeActivity = (VerifySmsCodeActivity) this.target;
                BaseActivity baseActivity2 = verifySmsCodeActivity.context;
                SmsCodeInput smsCodeInput2 = verifySmsCodeActivity.mSmsCodeEd;
                // Same as code 11, but taking the context and input from a VerifySmsCodeActivity.
                if (smsCodeInput2 != null) {
                    new Thread(new TaskRunnable(14, baseActivity2, smsCodeInput2, false)).start();
                    return;
                }
                return;
            case 16:
                // The target is the code-17 instance that posted this one, so the dialog is
                // reached through its NoteAnimationRunnable.
                ConnectAnimDialog infoDialog = (ConnectAnimDialog) ((NoteAnimationRunnable) ((DelayedAction2) this.target).target).object;
                Activity activity = infoDialog.activity;
                // The dialog is dismissed only while its activity is set and not finishing;
                // otherwise this case does nothing.
                if (activity != null && !activity.isFinishing()) {
                    ((ConnectAnimDialog) ((NoteAnimationRunnable) ((DelayedAction2) this.target).target).object).dismiss();
                    return;
                }
                return;
            case 17:
                NoteAnimationRunnable noteAnimationRunnable = (NoteAnimationRunnable) this.target;
                ConnectAnimDialog infoDialog2 = (ConnectAnimDialog) noteAnimationRunnable.object;
                // flag picks the selector_cover_on or selector_cover_normal image, then code 16 is
                // posted on the image view, so the chosen image shows for 300 ms before the dialog
                // closes.
                if (noteAnimationRunnable.flag) {
                    infoDialog2.animImage.setImageResource(R.drawable.selector_cover_on);
                } else {
                    infoDialog2.animImage.setImageResource(R.drawable.selector_cover_normal);
                }
                infoDialog2.animImage.postDelayed(new DelayedAction2(this, 16), 300L);
                return;
            case 18:
                CrashHandler crashHandler = (CrashHandler) this.target;
                // Both values are read from the private info preferences with empty strings as
                // defaults.
                CrashHandler.getContext(crashHandler).getSharedPreferences("info", Context.MODE_PRIVATE).getString("jtbh", "");
                CrashHandler.getContext(crashHandler).getSharedPreferences("info", Context.MODE_PRIVATE).getString("mac", "");
                Log.w("", "");
                return;
            case 19:
                UiTickTask uiTickTask = (UiTickTask) this.target;
                // The tick timer is cancelled first so it fires no further ticks, then the
                // selected device is cleared.
                uiTickTask.timer.cancel();
                DeviceListAdapterHolder deviceListAdapterHolder = uiTickTask.host.holder;
                deviceListAdapterHolder.selectedDevice = null;
                // The adapter is only refreshed when a pen was still marked as connecting.
                if (!deviceListAdapterHolder.adapter.selectedAddress.equals("")) {
                    BlueDeviceAdapter deviceAdapter = uiTickTask.host.holder.adapter;
                    deviceAdapter.selectedAddress = "";
                    deviceAdapter.notifyDataSetChanged();
                    return;
                }
                return;
            case 20:
                DeviceListAdapterHolder deviceListAdapterHolder2 = (DeviceListAdapterHolder) this.target;
                deviceListAdapterHolder2.adapter.notifyDataSetChanged();
                // The pivot is the spinner's centre so it turns in place; the division is integer
                // before the float conversion, so a 49 px wide view gives 24, not 24.5.
                float width = deviceListAdapterHolder2.spinner.getWidth() / 2;
                float height = deviceListAdapterHolder2.spinner.getHeight() / 2;
                RotateAnimation rotateAnimation = new RotateAnimation(0.0f, 360.0f, width, height);
                rotateAnimation.setDuration(700L);
                // The spinner turns at a constant rate until it is cleared.
                rotateAnimation.setRepeatCount(Animation.INFINITE);
                rotateAnimation.setInterpolator(new LinearInterpolator());
                deviceListAdapterHolder2.spinner.startAnimation(rotateAnimation);
                deviceListAdapterHolder2.spinning = true;
                return;
            case 23:
                a.EraserEngine strokeEraser = (a.EraserEngine) this.target;
                strokeEraser.board.refreshPendingTasks();
                return;
            case 24:
                IndexedTimerTask indexedTimerTask = (IndexedTimerTask) this.target;
                MediaPlayer mediaPlayer = ((AudioPlayer) indexedTimerTask.owner).player;
                // While playing, each tick sends the current position to startListener, except a
                // position of 0, which is skipped.
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    if (((AudioPlayer) indexedTimerTask.owner).startListener != null) {
                        int currentPosition = mediaPlayer.getCurrentPosition();
                        if (currentPosition != 0) {
                            ((AudioPlayer) indexedTimerTask.owner).startListener.onProgressUpdate(currentPosition);
                            return;
                        }
                        return;
                    }
                    return;
                }
                // A null or stopped player ends the ticking: the timer is cancelled and set to
                // null, so a later run skips the cancel, and the listener is reset to 0.
                Timer timer = ((AudioPlayer) indexedTimerTask.owner).progressTimer;
                if (timer != null) {
                    timer.cancel();
                    ((AudioPlayer) indexedTimerTask.owner).progressTimer = null;
                }
                if (((AudioPlayer) indexedTimerTask.owner).startListener != null) {
                    ((AudioPlayer) indexedTimerTask.owner).startListener.onProgressUpdate(0);
                }
                return;
            case 28:
                MenuItemView menuItemView = (MenuItemView) this.target;
                LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) menuItemView.container.getLayoutParams();
                int height2 = menuItemView.getHeight();
                menuItemView.getContext();
                // The top margin is 30% of the height left after a 385 dp block: if the height
                // were 1500 px and dp2px(385) 1155, then 345 * 0.3 = 103.5, cast down to 103; a
                // view shorter than the block gets a negative margin.
                layoutParams2.topMargin = (int) ((height2 - DensityUtil.dp2px(385)) * 0.3f);
                menuItemView.container.setLayoutParams(layoutParams2);
                return;
            default:
                // Reached by code 29 and every other code without a case; expects target to be a
                // DelayedAction2 whose own target is a KeyboardPopupListener, as code 0 builds it.
                KeyboardAwareView defaultNotesManagerActivity2 = ((KeyboardPopupListener) ((DelayedAction2) this.target).target).activity;
                defaultNotesManagerActivity2.showToast(defaultNotesManagerActivity2.getResources().getString(R.string.replace_rename_notes));
                return;
        }
    }

    /**
     * Fixes the code to 18 with the CrashHandler as target; the StringBuffer argument is not
     * stored.
     */
    public DelayedAction2(CrashHandler crashHandler, StringBuffer stringBuffer) {
        this.action = 18;
        this.target = crashHandler;
    }
}
