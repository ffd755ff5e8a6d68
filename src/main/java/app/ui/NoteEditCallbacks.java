/*
 * Bundles the note editor's listener callbacks into one object: keyboard show/hide, colour and pen
 * picks, list-item clicks, undo/redo state, audio-record progress and results, and record
 * deletion. Each instance is bound to a NoteEditActivity2 and an integer actionId. onColorChange,
 * onItemClick and removeRecords branch on that id, so one class can serve several roles. The other
 * callbacks ignore the id. Most methods read and change the activity's presenter, its noteInfo
 * record list and player, and the current page's GraffitiView, so changes made by one callback are
 * seen by the next. Slow work is handed to the presenter's worker or posted with a delay on the
 * window's decor view.
 */
package app.ui;

import static app.ui.NoteEditActivity2.getColorManageMenu;
import static app.ui.NoteEditActivity2.getPageAdapter;
import static app.ui.NoteEditActivity2.getPageManageDialog;
import static app.ui.NoteEditActivity2.getPenMenu;
import static app.ui.NoteEditActivity2.getRecordManageMenu;
import static app.ui.NoteEditActivity2.setRecordPosition;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;

import com.lordalix.hinotes.MyApplication;
import com.lordalix.hinotes.R;
import com.lordalix.hinotes.been.GrConfig;
import com.lordalix.hinotes.been.NoteInfo;
import com.lordalix.hinotes.been.PageInfo;
import com.lordalix.hinotes.been.RecordBeen;
import com.lordalix.hinotes.util.DateUtil;
import com.lordalix.hinotes.util.record.OnRecordResultListener;
import com.lordalix.hinotes.util.record.OnRecordTimeChangeListener;
import com.lordalix.hinotes.widget.GraffitiView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * Implements many listener interfaces at once. The activity creates one instance per role and
 * passes the matching actionId. For example, 4 adds a page, 16 deletes a record, 10 handles the
 * "more" dialog, 15 only recolours the picker button and 2 removes records in the background.
 */
public final class NoteEditCallbacks
        implements FocusClearListener, ProgressListener4,
        ItemClickListener4, LocusChangeListener,
        EmptyCallback, RecordProgressListener,
        OnRecordTimeChangeListener, OnRecordResultListener,
        com.lordalix.hinotes.widget.itf.OnPenSelectListener, ResultCallback4, ColorChangeListener2 {

    /**
     * Selects which switch branch the multi-role callbacks run. Values without a case fall through
     * to each switch's default branch, so an unknown id behaves like the default role.
     */
    public final int actionId;
    /**
     * Editor screen whose views, presenter and page adapter every callback reads and changes. It
     * is final, so an instance stays bound to one activity.
     */
    public final NoteEditActivity2 editor;

    public NoteEditCallbacks(NoteEditActivity2 editor, int actionId) {
        this.actionId = actionId;
        this.editor = editor;
    }

    @Override
    public void onKeyboardHidden() {
        // Undoes onKeyboardShown. It restores the opaque menu background, moves both shifted
        // views back to 0 and applies the typed page number.
        NoteEditActivity2 activity = editor;
        // The text style menu may be closed. Its background is only touched while it is showing.
        if (activity.getTextFunctionMenu().isShowing()) {
            activity.getTextFunctionMenu().container.setBackgroundColor(
                    Color.parseColor("#F5F5F6"));
        }
        // Each link of the adapter → editor → page layout → text box chain is null-checked because
        // the keyboard can close before a page is attached.
        if (getPageAdapter(activity) != null &&
                getPageAdapter(activity).editor != null &&
                getPageAdapter(activity).editor.getNotePageLayout() != null &&
                getPageAdapter(activity).editor.getNotePageLayout().getTextBoxLayout() != null) {
            getPageAdapter(activity).editor.getNotePageLayout()
                    .getTextBoxLayout().hideKeyboard();
        }
        // Both the content layout and android.R.id.content may have been shifted by
        // onKeyboardShown. They are animated back to 0 over the same 200 ms.
        View mNoteEditContentLayout = activity.mNoteEditContentLayout;
        if (mNoteEditContentLayout != null) {
            // OvershootInterpolator with tension 0 gives a decelerating curve that does not
            // overshoot the target.
            mNoteEditContentLayout.animate().translationY(0)
                    .setDuration(200)
                    .setInterpolator(new OvershootInterpolator(0f))
                    .start();
        }
        FrameLayout mDecorView = activity.findViewById(android.R.id.content);
        if (mDecorView != null) {
            mDecorView.animate().translationY(0)
                    .setDuration(200)
                    .setInterpolator(new OvershootInterpolator(0f))
                    .start();
        }
        PageHolder pageAdapter = getPageAdapter(activity);
        // Clears focus inside the open colour menu so that a text field there drops its cursor
        // when the keyboard goes away.
        if (getColorManageMenu(activity) != null) {
            if (getColorManageMenu(activity).isShowing()) {
                if (getColorManageMenu(activity).getContentView().findFocus() != null) {
                    getColorManageMenu(activity).getContentView().clearFocus();
                }
            }
        }
        // With no page adapter, the page-number handling and the delayed layout task are skipped.
        if (pageAdapter == null) {
            return;
        }
        List<PageInfo> pageInfos = pageAdapter.pageInfos;
        // An empty page field is refilled with the 1-based number of the current page, and no page
        // change happens.
        if (activity.mCurrentPageEd.getText().toString().equals("")) {
            activity.mCurrentPageEd.setText(
                    "" + (activity.mViewPager.getCurrentItem() + 1));
        } else {
            int currentPage = activity.mViewPager.getCurrentItem();
            // The field holds a 1-based number, so 1 is subtracted. If the text does not parse,
            // currentPage keeps the pager's position and the field is rewritten with it.
            try {
                int page = Integer.parseInt(
                        activity.mCurrentPageEd.getText().toString());
                currentPage = page - 1;
            } catch (NumberFormatException e) {
                e.printStackTrace();
                activity.mCurrentPageEd.setText(
                        "" + (currentPage + 1));
            }

            // Clamps the typed page. With 5 pages, typing 9 gives index 8, which is out of range.
            // The pager moves to index 4 and the field is reset to "5". Typing 0 gives -1, which
            // selects the first page.
            if (currentPage < pageInfos.size() && currentPage >= 0) {
                activity.mViewPager.setCurrentItem(currentPage);
            } else {
                if (currentPage < 0) {
                    activity.mViewPager.setCurrentItem(0);
                } else {
                    // If the list is empty, size - 1 is -1, so index 0 is used instead.
                    activity.mViewPager.setCurrentItem(pageInfos.size() - 1 >= 0 ? pageInfos.size() - 1 : 0);
                    activity.mCurrentPageEd.setText(
                            "" + (activity.mViewPager.getCurrentItem() + 1));
                }
            }

            // Drops focus from the page field once its value has been applied.
            activity.mCurrentPageEd.clearFocus();
        }

        // Posts a LayoutRunnable2 with code 7 for the page adapter. The 100 ms delay lets the
        // keyboard-hide layout pass finish first.
        activity.getWindow().getDecorView().postDelayed(new LayoutRunnable2(
                pageAdapter, 7), 100L);
    }

    @Override
    public void onKeyboardShown(int keyboardHeight) {
        // Moves the content up just enough that the visible text box stays above the keyboard plus
        // a 50 dp gap, then dims the text menu background.
        NoteEditActivity2 activity = editor;
        if (getPageAdapter(activity) != null &&
                getPageAdapter(activity).editor != null &&
                getPageAdapter(activity).editor.getNotePageLayout() != null) {
            // The shift is computed only for a visible text box. A hidden box leaves the layout
            // where it is.
            final DragEditText textBoxLayout = getPageAdapter(activity).editor.getNotePageLayout().getTextBoxLayout();
            if (null != textBoxLayout && textBoxLayout.getVisibility() == View.VISIBLE) {
                textBoxLayout.showKeyboard(keyboardHeight);
                View mNoteEditContentLayout = activity.mNoteEditContentLayout;
                if (mNoteEditContentLayout != null) {
                    // Space kept between the text box and the keyboard
                    int height = DensityUtil.dp2px(50);
                    int overContentHeight = AppConfig.DEFAULT_CODE;
                    int screenHeight = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE))
                            .getDefaultDisplay().getHeight();
                    int[] location = new int[2];
                    textBoxLayout.getLocationOnScreen(location);

                    // Counts how many pixels the box bottom, plus keyboard and gap, goes past the
                    // screen bottom. With a 150 px gap, box top 1200, box height 200, keyboard 900
                    // and screen 2400, the result is 50.
                    overContentHeight = location[1] + textBoxLayout.getMeasuredHeight() + keyboardHeight + height - screenHeight;

                    // Three cases follow. If the overlap is below the gap (50 < 150), height
                    // becomes 50 and the shift is 50. If the overlap is at least the gap (350 ≥
                    // 150), the overlap is set to 0 and the shift becomes the gap, 150. If the
                    // overlap is negative, the value stays negative and nothing moves.
                    if (overContentHeight < 0 || overContentHeight < height) {
                        height = overContentHeight;
                    } else {
                        overContentHeight = 0;
                    }
                    if (height > 0) {
                        overContentHeight = height;
                    }
                    // Reads the system navigation bar height, or 0 if the resource is missing. The
                    // shift is capped at the box's screen Y minus that height, so the box is not
                    // pushed past the top.
                    Resources resources = Resources.getSystem();
                    int desId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
                    int marginBottom = desId != 0 ? resources.getDimensionPixelSize(desId) : 0;
                    overContentHeight = Math.min(location[1] - marginBottom, overContentHeight);
                    // Only a non-negative shift is animated. If the decor content had been
                    // translated, it is reset so that the two offsets do not add up.
                    if (overContentHeight >= 0) {
                        mNoteEditContentLayout.animate().translationY(-overContentHeight)
                                .setDuration(200)
                                .setInterpolator(new OvershootInterpolator(0f))
                                .start();
                        final FrameLayout mDecorView = activity.findViewById(android.R.id.content);
                        if (mDecorView != null && mDecorView.getTranslationY() != 0) {
                            mDecorView.animate().translationY(0)
                                    .setDuration(200)
                                    .setInterpolator(new OvershootInterpolator(0f))
                                    .start();
                        }
                    }
                }
            }
        }
        // A semi-transparent version of the background used in onKeyboardHidden (alpha 0x66) is
        // applied while the keyboard is up.
        if (activity.getTextFunctionMenu().isShowing()) {
            // The text menu background gets the same colour at alpha 0x66, so the page shows
            // through while typing.
            activity.getTextFunctionMenu().container.setBackgroundColor(
                    Color.parseColor("#66F5F5F6"));
        }
    }

    @Override
    public void onCallBack(Object o) {
        // Runs after an asynchronous note operation succeeds. It shows the success toast, redraws
        // the pages and gives the page management dialog the presenter's current note info.
        NoteEditActivity2 activity = editor;
        activity.showToast(activity.getResources().
                getString(R.string.create_info_success));
        activity.notifyPageChange();
        getPageManageDialog(activity).setNoteInfo(
                activity.presenter.noteInfo);
    }

    @Override
    public void onColorChange(int pc) {
        // In role 15 the picked colour is only shown on the picker button. It is not stored in any
        // text or pen config.
        switch (actionId) {
            case 15:
                editor.mColorPickerBtn.setShowColor(pc);
                break;
            default:
                // A colour of 0 is ignored in the default role, so nothing is changed or saved for
                // it.
                if (pc != 0) {
                    NoteEditActivity2 activity = editor;
                    // pc: Pen Color
                    activity.mColorPickerBtn.setShowColor(pc);
                    // Touch mode 5 means text editing. The colour goes into the text style config,
                    // is applied to the selected span and saved.
                    if (activity.touchMode == 5) {
                        TextStylePopup mTextFunctionMenu = activity.mTextFunctionMenu;
                        mTextFunctionMenu.textConfig.setColor(pc);
                        mTextFunctionMenu.applySpanStyle();
                        mTextFunctionMenu.saveConfig();
                    } else {
                        PenToolController penMenu = getPenMenu(activity);
                        // Pen modes 2, 3, 4 and 6 store the colour in pc, and mode 5 stores it in
                        // mc. Any other mode changes neither field, but the global PEN_COLOR is
                        // still set and the config is still saved.
                        switch (penMenu.penMode) {
                            case 2:
                            case 3:
                                penMenu.penConfig.pc = pc;
                                break;
                            case 4:
                                penMenu.penConfig.pc = pc;
                                break;
                            case 5:
                                penMenu.penConfig.mc = pc;
                                break;
                            case 6:
                                penMenu.penConfig.pc = pc;
                                break;
                        }
                        GrConfig.PEN_COLOR = pc;
                        penMenu.saveConfig();
                    }
                }
                break;
        }
    }

    @Override
    public void onItemClick(int position, Object item, Object mode) {
        switch (actionId) {
            case 4: // Add page
                NoteEditActivity2 activity = editor;
                // The addPageEnable flag is cleared at once, so repeated taps are ignored until it
                // is set true again.
                if (activity.addPageEnable) {
                    activity.addPageEnable = false;
                    NoteEditPresenter presenter = activity.presenter;
                    NoteInfo noteInfo = presenter.noteInfo;
                    MultiRoleDispatcher callback = new MultiRoleDispatcher(this, 4);
                    // The new page is inserted into the note data right after the clicked position
                    // before the NoteAddPageTask runs on the worker. Its dispatcher in role 4
                    // receives the result.
                    noteInfo.getNoteData()
                            .addPageInfo(position + 1);
                    presenter.worker.execute(new NoteAddPageTask(
                            presenter, noteInfo, callback, 4));
                    // Stores the pager's current index as the note's current page and flags the
                    // page dialog as animating before the page list is refreshed.
                    activity.presenter
                            .noteInfo.getNoteData().setCp(
                            activity.mViewPager.getCurrentItem());
                    getPageManageDialog(activity).animating = true;
                    activity.notifyPageChange();
                }
                break;
            case 16: // Delete record
                NoteEditActivity2 activitySnap = editor;
                // Pending graffiti edits are committed before the record list changes, so they are
                // not matched against a shortened list.
                getPageAdapter(activitySnap).editor.getNotePageLayout()
                        .getGraffitiView().commitPendingEdits();
                // Pause playback if it is playing
                if (activitySnap.presenter
                        .player.isPlaying()) {
                    activitySnap.presenter
                            .player.pause();
                    // Playback time is reset to 0 only when the record layout is showing.
                    // Otherwise the paused position is kept.
                    if (activitySnap.isShowRecordLayout) {
                        activitySnap.presenter
                                .noteInfo.getNoteData()
                                .setCurrentPlayTime(0);
                    }
                }
                // Clears the selection before removal, so the adapter never points at a removed or
                // shifted row.
                getRecordManageMenu(activitySnap)
                        .adapter.setSelectedPosition(-1);
                // Removes by index, so position must be a valid row of the records list.
                activitySnap.presenter
                        .noteInfo.getNoteData().getRecords()
                        .remove(position);
                NoteEditPresenter presenterSnap = activitySnap.presenter;
                // Queues saving of the note with the second argument true. Then the swipe state is
                // reset and the graffiti elements are matched to the remaining records.
                presenterSnap.postNoteTask(presenterSnap.noteInfo, true);
                getRecordManageMenu(activitySnap).
                        adapter.recoverSwipe();
                PageRenderer.syncRecords(
                        getPageAdapter(activitySnap).editor.getNotePageLayout()
                                .getGraffitiView().getElements(),
                        activitySnap.presenter
                                .noteInfo.getNoteData().getRecords());
                // After the sync, pending graffiti tasks are refreshed and the merged record is
                // prepared again, so replay uses the shortened list.
                getPageAdapter(activitySnap).editor.getNotePageLayout()
                        .getGraffitiView().refreshPendingTasks();
                activitySnap.prepareMergedRecord();
                break;
            case 10: // More dialog
                NoteEditActivity2 activityMore = editor;
                // If the lasso is active, or the page has no existing file on disk, the chosen
                // action is deferred. A progress dialog appears and TaskRunner2 with code 9 runs
                // on the worker, carrying the clicked position.
                if (getPageAdapter(activityMore)
                        .editor.getNotePageLayout().getGraffitiView().isLassoActive() ||
                        getPageAdapter(activityMore).editor.getPageInfo()
                                .getFilePath() == null ||
                        getPageAdapter(activityMore).editor.getPageInfo().getFilePath().equals("") ||
                        !new File(getPageAdapter(activityMore).editor.getPageInfo()
                                .getFilePath()).exists()) {
                    activityMore.showProgressDialog(activityMore.getResources()
                            .getString(R.string.tip_save_note));
                    activityMore.presenter.worker
                            .execute(new TaskRunner2(
                                    position, 9, this));
                } else {
                    switch (position) {
                        case 0: // Share
                            activityMore.mShareDialogII.show();
                            break;
                        // OCR
                        case 1:
                            // OCR needs a logged-in user and a device that isNetUser reports as a
                            // network user. Otherwise a login dialog or a hint dialog is shown.
                            if (MyApplication.getUSERINFO() == null) {
                                activityMore.showUnLoginDialog();
                            } else {
                                if (MyApplication.getInstance()
                                        .getDeviceManager().isNetUser()) {
                                    OcrActivity.startOcrActivity(activityMore.context,
                                            getPageAdapter(activityMore)
                                                    .editor.getPageInfo());
                                } else {
                                    activityMore.showMessageDialog(
                                            activityMore.getString(
                                                    R.string.text_ocr_net_hint),
                                            activityMore.getString(
                                                    R.string.text_hint));
                                }

                            }
                            break;
                        // Page preview
                        case 2:
                            // Preview needs at least one graffiti element. The early return here
                            // also skips the more-dialog dismissal at the end.
                            if (getPageAdapter(activityMore)
                                    .editor.getNotePageLayout()
                                    .getGraffitiView().getElements().size() == 0) {
                                activityMore.showToast(activityMore.getString(R.string.text_page_preview_hint));
                                return;
                            }
                            NoteVideoActivity.startNoteVideoActivity(
                                    activityMore.context,
                                    activityMore.presenter.noteInfo,
                                    getPageAdapter(activityMore).editor.getPageInfo());
                            break;
                        case 3: // Change page background
                            // The background dialog is built once and reused. Its flag is true
                            // when the first page's number is negative. If reading that page
                            // throws, queryPage stays 0 and the flag is false.
                            if (activityMore.mPageBgSelectDialog == null) {
                                int queryPage = 0;
                                try {
                                    PageInfo pageInfo = activityMore.presenter
                                            .noteInfo.getNoteData().getPageInfos().get(0);
                                    queryPage = pageInfo.getPage();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                activityMore.mPageBgSelectDialog = new PageBgSelectDialog(
                                        activityMore.context, queryPage < 0);
                            }
                            activityMore.mPageBgSelectDialog.bindPage(getPageAdapter(activityMore));
                            break;
                    }
                }
                activityMore.mNoteMoreDialog.dismiss();
                break;
            default:
                // In the default role, item is a RecordBeen. It is replaced by its id, which the
                // cast below compares with the adapter's selected id.
                item = ((RecordBeen) item).getId();//Gets the entry id of the record
                NoteEditActivity2 activityMain = editor;
                // A different record starts playback from it. Tapping the selected record again
                // pauses playback.
                if (((int) item) != getRecordManageMenu(activityMain).
                        adapter.selectedId) {
                    // Another record was selected: play from its start
                    long time = 0;
                    // Adds up the durations of all records before the tapped one, giving its start
                    // on the joined timeline. With durations 3000, 5000 and 4000 and position 2,
                    // time is 8000.
                    for (int i = 0; i < position; i++) {
                        time += activityMain.presenter.
                                noteInfo.getNoteData().getRecords().get(i).getDuration();
                    }
                    // play() is called before seekTo, so the seek applies to the started player.
                    // Progress dragging is enabled from here on.
                    activityMain.presenter.player.play();
                    activityMain.mRecordProgressView.setChangeProgressEnable(true);
                    activityMain.presenter.player.seekTo(time);
                    long timeCount = 0;
                    for (int i = 0; i < activityMain.presenter.noteInfo.getNoteData().getRecords().size(); i++) {
                        RecordBeen bean = activityMain.presenter.noteInfo.getNoteData().getRecords().get(i);
                        timeCount = timeCount + bean.getDuration();
                        // Finds the record holding time and turns it into that record's own
                        // timestamp. In the example, the running total reaches 12000 at index 2,
                        // so lastEraseTime = 8000 + begin2 − 8000, which is begin2.
                        if (timeCount > time) {
                            GraffitiView.lastEraseTime = time + bean.getBeginTime() - (timeCount - bean.getDuration());
                            break;
                        }
                    }
                    activityMain.mSapBtn.setBackgroundResource(R.drawable.sap_play_btn);
                    // The cache is rebuilt before the replay thread starts at position, so replay
                    // draws from fresh state.
                    getPageAdapter(activityMain)
                            .editor.getNotePageLayout()
                            .getGraffitiView().rebuildCachePicture();
                    (getPageAdapter(activityMain)
                            .editor.getNotePageLayout()
                            .getGraffitiView())
                            .startReplayThread(position);
                } else {
                    AudioPlayer player = activityMain.presenter.player;
                    // Pauses the MediaPlayer directly, then cancels the progress timer and sets it
                    // to null so that no more progress ticks fire.
                    MediaPlayer mediaPlayer = player.player;
                    if (mediaPlayer != null) {
                        mediaPlayer.pause();
                        Timer timer = player.progressTimer;
                        if (timer != null) {
                            timer.cancel();
                            player.progressTimer = null;
                        }
                    }
                    // Dragging is disabled and the button shows its idle drawable again.
                    activityMain.mRecordProgressView.setChangeProgressEnable(false);
                    activityMain.mSapBtn.setBackgroundResource(R.drawable.sap_btn);
                }
                break;
        }
    }

    @Override
    public void onLocusChange(int canRedo, int canUndo) {
        // The previous button shows its disabled drawable when the first argument is -1. The next
        // button shows its disabled drawable when both arguments are equal.
        NoteEditActivity2 activity = editor;
        if (canRedo == -1) {
            activity.mPreviousBtn.setBackgroundResource(R.drawable.canvas_btn_previous_no);
        } else {
            activity.mPreviousBtn.setBackgroundResource(R.drawable.canvas_btn_previous);
        }
        if (canRedo == canUndo) {
            activity.mNextBtn.setBackgroundResource(R.drawable.canvas_btn_next_no);
        } else {
            activity.mNextBtn.setBackgroundResource(R.drawable.canvas_btn_next);
        }
    }

    @Override
    public void onPenSelect(int index, int pc) {
        // Updates the pen button from the pen menu's current mode, then shows the picked colour on
        // the picker button.
        NoteEditActivity2 activity = editor;
        activity.initPenBtn(getPenMenu(activity).penMode);
        activity.mColorPickerBtn.setShowColor(pc);
    }

    @Override
    public void onProgress(long progress, boolean fromUser) {
        // Only drags made by the user act. Progress set by code, such as from
        // onRecordProgressChang, is ignored here.
        if (fromUser) {
            NoteEditActivity2 activity = editor;
            if (!activity.mRecordProgressView.isChangeProgressEnable()) {
                activity.mRecordProgressView.setChangeProgressEnable(true);
            }
            // Find the record containing the progress and its timestamp
            long timeCount = 0;
            // Maps the joined-timeline progress to a record timestamp. With durations 3000 and
            // 5000 and progress 4500, the second record matches, so lastEraseTime = begin1 + 4500
            // − 3000. If progress is at or past the total, lastEraseTime is left unchanged.
            for (int i = 0; i < activity.presenter.noteInfo.getNoteData().getRecords().size(); i++) {
                RecordBeen bean = activity.presenter.noteInfo.getNoteData().getRecords().get(i);
                timeCount = timeCount + bean.getDuration();
                if (timeCount > progress) {
                    //要擦除的时间戳 = 点击的节点时间戳 - 该节点之前的时间
                    GraffitiView.lastEraseTime = bean.getBeginTime() + progress - (timeCount - bean.getDuration());
                    break;
                }
            }
            // Playback starts if it was stopped, then seeks. The value returned by
            // rebuildCachePicture becomes the stored record position.
            if (!activity.presenter.player.isPlaying()) {
                activity.presenter.player.play();
                activity.mSapBtn.setBackgroundResource(R.drawable.sap_play_btn);
            }
            activity.presenter.player.seekTo(progress);
            setRecordPosition(activity,
                    getPageAdapter(activity)
                            .editor.getNotePageLayout()
                            .getGraffitiView().rebuildCachePicture());
        }
    }

    @Override
    public void onRecordProgressChang(int position, NotePath path) {
        // A path whose begin is 0 does nothing.
        if (path.getNativePathData().getBegin() != 0) {
            long timeCount = 0;
            for (int i = 0; i < editor.presenter.noteInfo.getNoteData().getRecords().size(); i++) {
                RecordBeen bean = editor.presenter.noteInfo.getNoteData().getRecords().get(i);
                // Does the reverse of onProgress. It finds the path's record by id, adds up the
                // earlier durations, then adds the path's offset inside the record. With earlier
                // durations 3000 and 5000, record begin 20000 and path begin 21500, the result is
                // 9500.
                if (bean.getId() == path.getNativePathData().getRecordId()) {
                    for (int y = 0; y < i; y++) {
                        timeCount = timeCount + editor.presenter.noteInfo.getNoteData().getRecords().get(y).getDuration();
                    }
                    timeCount = timeCount + path.getNativePathData().getBegin() -
                            editor.presenter.noteInfo.getNoteData().getRecords().get(i).getBeginTime();
                    editor.mRecordProgressView.setCurrentProgress(timeCount);
                    editor.presenter.player.seekTo(timeCount);
                    if (!editor.presenter.player.isPlaying()) {
                        editor.presenter.player.play();
                        editor.mSapBtn.setBackgroundResource(R.drawable.sap_play_btn);
                    }
                    // The erase timestamp is the path's own begin, so redrawing starts from the
                    // tapped stroke.
                    GraffitiView.lastEraseTime = path.getNativePathData().getBegin();
                    getPageAdapter(editor)
                            .editor.getNotePageLayout()
                            .getGraffitiView().rebuildCachePicture();
                    getPageAdapter(editor)
                            .editor.getNotePageLayout()
                            .getGraffitiView().startReplayThread(position);
                    // Stops after the first matching record. If no id matches, the progress bar
                    // and player are not touched.
                    return;
                }
            }
        }
    }

    @Override
    public void onRecordResult(RecordBeen bean) {
        // A recording under 1000 ms is not kept: its file is deleted and a toast is shown. Exactly
        // 1000 ms is kept.
        if (bean.getDuration() < 1000) {// Recordings shorter than one second are not saved
            editor.showToast(editor.getString(R.string.record_less_no_save));
            File file = new File(bean.getFp());
            file.delete();
        } else {
            // The new record gets the current max id, and the counter is then increased, so each
            // saved record gets a distinct id. Example: max 4 gives this record id 4, and the
            // counter becomes 5.
            bean.setId(editor.presenter.noteInfo.getNoteData().getMaxRecordId());
            editor.presenter.noteInfo.getNoteData().setMaxRecordId(
                    editor.presenter.noteInfo.getNoteData().getMaxRecordId() + 1);
            editor.presenter.noteInfo.getNoteData().getRecords().add(bean);
            // Saves the updated note through the application's database helper with the flags
            // false and true.
            MyApplication.getInstance().getDatabaseUtil().updateNote(editor.presenter.noteInfo, false, true);
        }
        // Record mode is turned off for both kept and dropped recordings.
        GraffitiView.recordMode = false;
        // Views are updated only while the activity is still alive. The play button appears if any
        // record exists.
        if (!editor.isFinishing()) {
            if (bean.getDuration() > 1000 ||
                    editor.presenter.noteInfo.getNoteData().getRecords().size() > 0) {
                editor.mPlayEnableBtn.setVisibility(View.VISIBLE);
            }
            editor.mRecordTimeText.setVisibility(View.GONE);
            editor.mRecordBtn.setBackgroundResource(R.drawable.add_record_icon);
        }
    }

    @Override
    public void onRecordTimeChange(long time) {
        // Shows the elapsed time of the running recording added to the note's calculateMaxProgress
        // value, formatted as seconds.
        if (editor.mRecordTimeText != null) {
            editor.mRecordTimeText.setText(DateUtil.formatMillis2Second(
                    editor.presenter
                            .noteInfo.getNoteData()
                            .calculateMaxProgress() + time));
        }
    }

    @Override
    public void onStopTrackingTouch() {
        // Posts a LayoutRunnable2 with code 9 for this callback after 300 ms, once a progress drag
        // ends.
        editor.getWindow().getDecorView().postDelayed(new LayoutRunnable2(
                this, 9), 300L);
    }

    @Override
    public void onStartTrackingTouch() {

    }

    /**
     * Role 2 deletes the given records in the background. Every other role deletes them at once on
     * the calling thread.
     */
    public void removeRecords(ArrayList item2) {
        switch (actionId) {
            case 2:
                BaseActivity activity = editor;
                // The progress dialog cannot be cancelled while BackgroundTask, with code 3, works
                // on the note. Its result goes to a dispatcher in role 3.
                activity.setProgressCancelable(false);
                activity.showProgressDialog("...");
                NoteEditPresenter presenter = (NoteEditPresenter) activity.presenter;
                NoteInfo noteInfo = presenter.noteInfo;
                MultiRoleDispatcher callback = new MultiRoleDispatcher(this, 3);
                presenter.worker.execute(new BackgroundTask(
                        3, presenter, item2, noteInfo, callback));
                break;
            default:
                NoteEditActivity2 activity2 = editor;
                // Pause playback if it is playing
                if (activity2.presenter.player.isPlaying()) {
                    activity2.presenter.player.pause();
                    if (activity2.isShowRecordLayout) {
                        activity2.presenter.noteInfo.getNoteData()
                                .setCurrentPlayTime(0);
                    }
                }
                // Items are removed by object equality, not by index, so the order of item2 does
                // not matter. Items not in the list are skipped.
                int size = item2.size();
                for (int i = 0; i < size; i++) {
                    RecordBeen bean = (RecordBeen) item2.get(i);
                    activity2.presenter.noteInfo.getNoteData().getRecords().remove(bean);
                }
                // Saves and refreshes in the same order as a single-record delete: save, clear
                // selection, reset swipe, sync graffiti with the remaining records, refresh
                // pending tasks, then prepare the merged record.
                activity2.presenter.postNoteTask(
                        activity2.presenter.noteInfo, true);
                getRecordManageMenu(activity2).adapter.setSelectedPosition(-1);
                getRecordManageMenu(activity2).adapter.recoverSwipe();
                PageRenderer.syncRecords(
                        getPageAdapter(activity2)
                                .editor.getNotePageLayout().getGraffitiView()
                                .getElements(),
                        activity2.presenter.noteInfo.getNoteData()
                                .getRecords());
                getPageAdapter(activity2).editor.getNotePageLayout().getGraffitiView()
                        .refreshPendingTasks();
                activity2.prepareMergedRecord();
                break;
        }
    }
}
