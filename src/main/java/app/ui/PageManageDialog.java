/*
 * Lets the user manage a note's pages in a grid of thumbnails backed by PageManageModel. From a
 * toolbar, selected pages can be moved, split, merged, shared or deleted. The constructor finds
 * the views, puts a ClickDispatcher on each of the eight clickable ones, sizes the dialog for pad
 * or phone and attaches a drag helper to the grid. onClick handles those eight ids. The cancel
 * button switches between browse and edit mode, and show puts the dialog back into browse mode.
 * That state lives in selectMode, selectAll and the adapter's editMode and page selection.
 */
package app.ui;

import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lordalix.hinotes.been.NoteInfo;
import com.lordalix.hinotes.been.PageInfo;
import com.lordalix.hinotes.been.PageManageBeen;

import java.util.List;

public class PageManageDialog extends ProgressDialog implements View.OnClickListener {
    /**
     * Created once in the constructor and reused on each show. It holds the page list, the
     * selection and editMode.
     */
    public final PageManageModel adapter;
    public boolean animating = false;
    /**
     * Created on the first merge click that has a selection and reused for later merge clicks.
     */
    public StylusSettingsDialog dialog;
    public PageOperation pendingOperation;
    public PageOperation lastOperation;
    public final SwipeDismissLayout dismissLayout;
    public final LinearLayout bottomBar;
    public final LinearLayout mergeBar;
    public final LinearLayout shareBar;
    public final LinearLayout splitButton;
    public final LinearLayout selectBar;
    public final RecyclerView recyclerView;
    public final LinearLayout toolbarLayout;
    public final TouchFadeView cancelButton;
    public final TouchFadeView closeButton;
    public final TouchFadeView selectAllButton;
    /**
     * True means the next select-all click selects every page. Each click flips it and swaps the
     * button background to match.
     */
    public boolean selectAll = true;
    /**
     * True in browse mode. Entering edit mode sets it false, and leaving edit mode or calling show
     * sets it back to true.
     */
    public boolean selectMode = true;

    public PageManageDialog(BaseActivity activity, NoteInfo noteInfo) {
        super(activity);
        // The findViewById calls below search the decor view, so the content layout has to be set
        // first.
        setContentView(R.layout.page_manage_layout);
        toolbarLayout = (LinearLayout) getDecorView2().findViewById(R.id.toolbar);
        recyclerView = (RecyclerView) getDecorView2().findViewById(R.id.rvPageManage);
        dismissLayout = (SwipeDismissLayout) getDecorView2().findViewById(R.id.dismiss_layout);
        bottomBar = (LinearLayout) getDecorView2().findViewById(R.id.bottomBar);
        selectBar = (LinearLayout) getDecorView2().findViewById(R.id.pageSelectLayout);
        mergeBar = (LinearLayout) getDecorView2().findViewById(R.id.mergeBtn);
        selectAllButton = (TouchFadeView) getDecorView2().findViewById(R.id.selectAllBtn);
        cancelButton = (TouchFadeView) getDecorView2().findViewById(R.id.cancelBtn);
        splitButton = (LinearLayout) getDecorView2().findViewById(R.id.splitBtn);
        shareBar = (LinearLayout) getDecorView2().findViewById(R.id.shareBtn);
        closeButton = (TouchFadeView) getDecorView2().findViewById(R.id.closeBtn);
        // All eight listeners are built the same way with selector 6, and onClick tells the views
        // apart by id.
        getDecorView2().findViewById(R.id.selectAllBtn).setOnClickListener(new ClickDispatcher(this, 6));
        getDecorView2().findViewById(R.id.cancelBtn).setOnClickListener(new ClickDispatcher(this, 6));
        getDecorView2().findViewById(R.id.bottomBar).setOnClickListener(new ClickDispatcher(this, 6));
        getDecorView2().findViewById(R.id.pageSelectLayout).setOnClickListener(new ClickDispatcher(this, 6));
        getDecorView2().findViewById(R.id.shareBtn).setOnClickListener(new ClickDispatcher(this, 6));
        getDecorView2().findViewById(R.id.splitBtn).setOnClickListener(new ClickDispatcher(this, 6));
        getDecorView2().findViewById(R.id.mergeBtn).setOnClickListener(new ClickDispatcher(this, 6));
        getDecorView2().findViewById(R.id.closeBtn).setOnClickListener(new ClickDispatcher(this, 6));
        // A pad gets a fixed 523 x 701 dp box with a close button. A phone gets a height of 630 dp
        // capped at Checks.screenHeight: at 3 px/dp that is 1890 px, and with a 1080 px high screen the height
        // becomes 1080.
        if (activity.isPad()) {
            setSizeDp(523.0f, 701.0f);
            dismissLayout.setBackgroundResource(R.drawable.bg_photo_dialog);
            closeButton.setVisibility(View.VISIBLE);
        } else {
            applyBottomStyle();
            setSizePx(-1, DensityUtil.dpToPx(630) > Checks.screenHeight ? (int) Checks.screenHeight : DensityUtil.dpToPx(630));
        }
        PageManageModel pageManageAdapter = new PageManageModel();
        // Starts outside edit mode, matching selectMode being true.
        pageManageAdapter.editMode = false;
        pageManageAdapter.activity = activity;
        pageManageAdapter.loadPages();
        // show reads this note's page infos, so noteInfo must be set before the dialog is shown.
        pageManageAdapter.noteInfo = noteInfo;
        // new Handler() binds to the looper of the thread running this constructor.
        pageManageAdapter.handler = new Handler();
        adapter = pageManageAdapter;
        int spanCount = activity.isPad() ? 4 : 3;
        recyclerView.setLayoutManager(new GridLayoutManager(activity, spanCount));
        recyclerView.setAdapter(adapter);
        // One DismissListener type serves the adapter's item and data callbacks and the
        // swipe-dismiss layout. The dialog's own dismissal goes through DismissAction with
        // selector 7.
        adapter.listener = new DismissListener(this);
        adapter.dataListener = new DismissListener(this);
        dismissLayout.setOnDismissListener(new DismissListener(this));
        setOnDismissListener(new DismissAction(this, 7));
        new androidx.recyclerview.widget.ItemTouchHelper(new PageDragCallback(this)).attachToRecyclerView(recyclerView);
    }

    /**
     * Switches the grid to another note: the adapter gets the note, reloads its pages, then
     * schedules a redraw.
     */
    public final void setNoteInfo(NoteInfo noteInfo) {
        adapter.noteInfo = noteInfo;
        adapter.loadPages();
        adapter.scheduleRefresh();
    }

    @Override
    public void onClick(View view) {
        // Move, split, merge, share and delete each show the page_select toast when no page is
        // selected.
        int id = view.getId();
        switch (id) {
            case R.id.selectAllBtn:
                // Example: the first click (selectAll true) selects every page and shows
                // select_bg. The second click clears them, shows unselect_bg and sets selectAll
                // back to true.
                if (selectAll) {
                    adapter.setAllSelected(true);
                    adapter.scheduleRefresh();
                    selectAllButton.setBackgroundResource(R.drawable.select_bg);
                    selectAll = false;
                } else {
                    adapter.setAllSelected(false);
                    adapter.scheduleRefresh();
                    selectAllButton.setBackgroundResource(R.drawable.unselect_bg);
                    selectAll = true;
                }
                return;

            case R.id.bottomBar:
                if (adapter.getSelectedPages().size() > 0) {
                    // Opens the note picker for a result with this note's id, -1, the page number
                    // of page info 0 and the note's page size type.
                    NoteSelectActivity.startNoteSelectActivityForResult(activity, activity.getString(R.string.move_to_other_note), adapter.noteInfo.getId(), -1, EventPoster.getPageInfo(adapter.noteInfo, 0).getPage(), adapter.noteInfo.getPagesizetype());
                    Analytics.trackEvent("click_move");
                    return;
                }
                activity.showToast(activity.getResources().getString(R.string.page_select));
                return;

            case R.id.splitBtn:
                PageManageModel pageManageAdapter = adapter;
                List<PageManageBeen> selectedPages = pageManageAdapter.getSelectedPages();
                // Splitting needs exactly one selected page. With two or more selected, nothing
                // happens and no toast appears.
                if (selectedPages.size() == 1) {
                    ((NoteEditActivity2) activity).setSplitNote(true);
                    SplitPageActivity.startSplitActivity(activity, pageManageAdapter.noteInfo, selectedPages.get(0).getPageInfo());
                }
                if (selectedPages.size() == 0) {
                    activity.showToast(activity.getResources().getString(R.string.page_select));
                    return;
                }
                return;

            case R.id.cancelBtn:
                // selectMode false means edit mode is on, so this click leaves it: it hides
                // select-all, shows the close button again on a pad, clears every selection and
                // slides the bars away.
                if (!selectMode) {
                    selectAllButton.setVisibility(View.GONE);
                    if (activity.isPad()) {
                        closeButton.setVisibility(View.VISIBLE);
                    }
                    cancelButton.setBackgroundResource(R.drawable.cancel_edit);
                    hideBars();
                    adapter.editMode = false;
                    for (PageManageBeen pageManageBeen : adapter.pageBeens) {
                        pageManageBeen.setSelect(false);
                    }
                    adapter.scheduleRefresh();
                    selectMode = true;
                    return;
                }
                // Entering edit mode clears the selection, shows select-all in its unselected look
                // and hides the pad's close button.
                cancelButton.setBackgroundResource(R.drawable.down_edit);
                selectAllButton.setVisibility(View.VISIBLE);
                selectAllButton.setBackgroundResource(R.drawable.unselect_bg);
                if (activity.isPad()) {
                    closeButton.setVisibility(View.GONE);
                }
                adapter.setAllSelected(false);
                adapter.scheduleRefresh();
                // The toolbar and grid start 62 dp higher (186 px at 3 px/dp) and slide into place
                // over 200 ms. Both views share the same Animation object.
                float translateYTo = DensityUtil.dpToPx(62);
                Animation settingAnim = new TranslateAnimation(0.0f, 0.0f, -translateYTo, 0.0f);
                settingAnim.setDuration(200L);
                toolbarLayout.startAnimation(settingAnim);
                toolbarLayout.setVisibility(View.VISIBLE);
                recyclerView.startAnimation(settingAnim);
                adapter.editMode = true;
                adapter.scheduleRefresh();
                selectMode = false;
                return;

            case R.id.closeBtn:
                dismiss();
                return;

            case R.id.mergeBtn:
                if (adapter.getSelectedPages().size() > 0) {
                    if (dialog == null) {
                        dialog = new StylusSettingsDialog(activity);
                        dialog.clickListener = new ClickActionListener(this, 14);
                    }
                    dialog.show();
                    return;
                } else {
                    activity.showToast(activity.getResources().getString(R.string.page_select));
                    return;
                }

            case R.id.shareBtn:
                List<PageManageBeen> list = adapter.getSelectedPages();

                // Only two or more selected pages open PageManageDialog2. With exactly one
                // selected, nothing happens and no toast appears.
                if (list.size() > 1) {
                    PageManageDialog2 dialog2 = new PageManageDialog2(activity, adapter.noteInfo, list, this);
                    dialog2.show();
                }
                if (list.size() == 0) {
                    activity.showToast(activity.getResources().getString(R.string.page_select));
                    return;
                }
                return;

            default:
                return;

            case R.id.pageSelectLayout:
                // An empty grid and an empty selection give the same toast. Only a non-empty
                // selection builds the delete confirmation.
                if (adapter.getItemCount() == 0) {
                    activity.showToast(activity.getResources().getString(R.string.page_select));
                    return;
                }
                List<PageManageBeen> selectedPages2 = adapter.getSelectedPages();

                if (selectedPages2.size() == 0) {
                    activity.showToast(activity.getResources().getString(R.string.page_select));
                    return;
                } else {
                    PageActionDialog pageActionDialog = new PageActionDialog(activity);
                    pageActionDialog.titleText.setText(activity.getResources().getString(R.string.page_dialog_tittle));
                    pageActionDialog.subtitleText.setText(activity.getResources().getString(R.string.page_dialog_message) + "(" + activity.getResources().getString(R.string.page_dialog_message_rf) +  ")");
                    pageActionDialog.actionText.setText(activity.getResources().getString(R.string.delete));
                    pageActionDialog.actionText.setTextColor(Color.parseColor("#FF617A"));
                    // Deletion is left to DialogClickListener3 with selector 4. It receives this
                    // dialog, the selected pages and the confirmation dialog.
                    pageActionDialog.actionText.setOnClickListener(new DialogClickListener3(this, selectedPages2, pageActionDialog, 4));
                    pageActionDialog.show();
                    return;
                }
        }
    }

    /**
     * Reloads the pages and marks the page at the ViewPager's current item as current before
     * showing. A dialog left in edit mode is switched back to browse mode after super.show.
     */
    @Override
    public void show() {
        PageManageModel pageManageAdapter = adapter;
        pageManageAdapter.loadPages();
        pageManageAdapter.scheduleRefresh();
        // The ViewPager position is used directly as an index into the note's page infos. A
        // position outside that list throws IndexOutOfBoundsException.
        pageManageAdapter.currentPage = pageManageAdapter.noteInfo.getNoteData().getPageInfos().get(((NoteEditActivity2) activity).getViewPager().getCurrentItem());
        super.show();

        if (!selectMode) {
            selectAllButton.setVisibility(View.GONE);
            cancelButton.setBackgroundResource(R.drawable.cancel_edit);
            if (activity.isPad()) {
                closeButton.setVisibility(View.VISIBLE);
            }
            hideBars();
            pageManageAdapter.editMode = false;
            for (PageManageBeen pageManageBeen : pageManageAdapter.pageBeens) {
                pageManageBeen.setSelect(false);
            }
            pageManageAdapter.scheduleRefresh();
            selectMode = true;
        }
    }

    /**
     * Slides the toolbar and grid up by 62 dp over 200 ms, the reverse of the enter animation. The
     * animation's end is handed to VisibilityAnimationListener with selector 1. selectMode is not
     * changed here; each caller sets it.
     */
    public final void hideBars() {
        float translateYTo = DensityUtil.dpToPx(62);
        Animation settingAnim = new TranslateAnimation(0.0f, 0.0f, 0.0f, -translateYTo);
        settingAnim.setDuration(200L);
        settingAnim.setAnimationListener(new VisibilityAnimationListener(this, 1));
        toolbarLayout.startAnimation(settingAnim);
        recyclerView.startAnimation(settingAnim);
    }
}
