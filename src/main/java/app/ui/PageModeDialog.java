/*
 * Lets the user pick one of four page modes and a scope, then on confirm runs the matching action
 * through callback's editor. Clicks only update mode, selectAll and which mode icon is visible;
 * confirm reads them together with the switch state. Mode 1 calls showProgressAndRun, mode 2
 * exports images or submits a ShareTask, mode 3 exports note files, and mode 4 starts a redraw
 * thread on the current page. Mode and scope keep their values between shows, but show reopens the
 * switch each time.
 */
package app.ui;

import android.view.View;
import android.widget.ImageView;

import com.github.iielse.switchbutton.SwitchView;
import com.lordalix.hinotes.R;
import com.lordalix.hinotes.been.NoteInfo;
import com.lordalix.hinotes.been.PageInfo;
import com.lordalix.hinotes.been.PageManageBeen;

import java.util.ArrayList;

public class PageModeDialog extends ProgressDialog implements View.OnClickListener {
    /**
     * Must be assigned by the caller; while it is null, tapping confirm has no effect.
     */
    public NoteEditCallbacks callback;
    public int mode;
    public final ImageView modeFourIcon;
    public final ImageView modeOneIcon;
    public final ImageView modeThreeIcon;
    public final ImageView modeTwoIcon;
    public final SwitchView openSwitch;
    public final SwipeDismissLayout popupWindow;
    /**
     * True means the current page only: confirm then builds a one-element list from the pager's
     * current item. The page_mode_scope_all option sets it false.
     */
    public boolean selectAll;
    public final ImageView selectAllOff;
    public final ImageView selectAllOn;

    public PageModeDialog(BaseActivity baseActivity) {
        super(baseActivity);
        this.mode = 1;
        // A fresh dialog starts in mode 1 with current-page scope.
        this.selectAll = true;
        setContentView(R.layout.dialog_page_mode);
        this.selectAllOn = (ImageView) findViewById(R.id.select_all_on);
        this.selectAllOff = (ImageView) findViewById(R.id.select_all_off);
        // View ids and field names are crossed: modeOneIcon holds mode_two_icon and modeTwoIcon
        // holds mode_one_icon.
        this.modeOneIcon = (ImageView) findViewById(R.id.mode_two_icon);
        this.modeTwoIcon = (ImageView) findViewById(R.id.mode_one_icon);
        this.modeThreeIcon = (ImageView) findViewById(R.id.mode_three_icon);
        this.modeFourIcon = (ImageView) findViewById(R.id.mode_four_icon);
        this.openSwitch = (SwitchView) findViewById(R.id.page_mode_switch);
        this.popupWindow = (SwipeDismissLayout) findViewById(R.id.swipe_dismiss_layout);
        findViewById(R.id.page_mode_scope_current).setOnClickListener(this);
        findViewById(R.id.page_mode_scope_all).setOnClickListener(this);
        findViewById(R.id.page_mode_two).setOnClickListener(this);
        findViewById(R.id.page_mode_one).setOnClickListener(this);
        findViewById(R.id.page_mode_three).setOnClickListener(this);
        findViewById(R.id.page_mode_four).setOnClickListener(this);
        findViewById(R.id.module_back).setOnClickListener(this);
        findViewById(R.id.page_mode_confirm).setOnClickListener(this);
        this.openSwitch.setOnClickListener(this);
        this.popupWindow.setOnDismissListener(new ScaleListener(this, 5));
        // The switch starts opened, and show() sets it opened again on each display.
        this.openSwitch.setOpened(true);
        // On pads the dialog gets a fixed 523 by 701 dp size and a content background, then
        // returns early, so applyBottomStyle runs only on other devices.
        if (BaseActivity.isPad()) {
            setSizeDp(523.0f, 701.0f);
            this.popupWindow.setBackgroundResource(R.drawable.bg_dialog_content);
            return;
        }
        // Otherwise it spans the full screen width and is 538 dp tall.
        setSizePx((int) Checks.screenWidth, DensityUtil.dp(538));
        applyBottomStyle();
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.page_mode_scope_all:
                // mode 4 only works on the current page
                if (this.mode != 4) {
                    // The checked icon moves to the all-pages option, and selectAll false makes
                    // confirm act on every page. In mode 4 the tap is ignored, so the scope stays
                    // on the current page.
                    this.selectAllOn.setImageResource(R.drawable.icon_scope_unchecked);
                    this.selectAllOff.setImageResource(R.drawable.icon_scope_checked);
                    this.selectAll = false;
                }
                break;
            case R.id.module_back:
                dismiss();
                break;
            case R.id.page_mode_scope_current:
                // Restores current-page scope; this is allowed in every mode.
                this.selectAllOn.setImageResource(R.drawable.icon_scope_checked);
                this.selectAllOff.setImageResource(R.drawable.icon_scope_unchecked);
                this.selectAll = true;
                break;
            case R.id.page_mode_one:
                // The page_mode_one row shows modeTwoIcon, which is bound to mode_one_icon, and
                // selects mode 2.
                this.modeOneIcon.setVisibility(View.GONE);
                this.modeTwoIcon.setVisibility(View.VISIBLE);
                this.modeThreeIcon.setVisibility(View.GONE);
                this.modeFourIcon.setVisibility(View.GONE);
                this.mode = 2;
                break;
            case R.id.page_mode_confirm:
                if (this.callback != null) {
                    NoteEditCallbacks callbacks = this.callback;
                    int selectedMode = this.mode;
                    boolean currentOnly = this.selectAll;
                    // The switch is read only now, and that value is passed as the flag to
                    // whichever action runs.
                    boolean opened = this.openSwitch.isOpened();
                    NoteEditActivity2 activity = callbacks.editor;
                    if (selectedMode == 1) {
                        if (currentOnly) {
                            ArrayList<PageInfo> list = new ArrayList<>();
                            // Indexes the page list with the pager's current item; for example,
                            // item 2 sends only the third PageInfo.
                            list.add(activity.presenter.noteInfo.getNoteData().getPageInfos().get(activity.mViewPager.getCurrentItem()));
                            activity.getPresenter().showProgressAndRun(list, opened);
                        } else {
                            NoteEditPresenter presenter = activity.presenter;
                            presenter.showProgressAndRun(presenter.noteInfo.getNoteData().getPageInfos(), opened);
                        }
                    } else if (selectedMode == 2) {
                        if (currentOnly) {
                            ArrayList<PageManageBeen> list = new ArrayList<>();
                            // Wraps the current page in a PageManageBeen because exportImages
                            // takes that type.
                            list.add(new PageManageBeen(activity.presenter.noteInfo.getNoteData().getPageInfos().get(activity.mViewPager.getCurrentItem())));
                            activity.getPresenter().exportImages(list, opened);
                        } else {
                            NoteEditPresenter presenter = activity.presenter;
                            NoteInfo info = presenter.noteInfo;
                            ((NotePageView) presenter.view).showProgressDialog(presenter.context.getString(R.string.sharing_progress));
                            // All-page sharing does not go through exportImages: it shows a
                            // progress dialog with the sharing string and runs a ShareTask on the
                            // presenter's worker.
                            presenter.worker.submit(new ShareTask(presenter, info.getNoteData().getPageInfos(), opened, 0));
                        }
                    } else if (selectedMode == 3) {
                        if (currentOnly) {
                            ArrayList<PageInfo> list = new ArrayList<>();
                            list.add(activity.presenter.noteInfo.getNoteData().getPageInfos().get(activity.mViewPager.getCurrentItem()));
                            activity.getPresenter().exportNoteFiles(list, opened);
                        } else {
                            NoteEditPresenter presenter = activity.presenter;
                            presenter.exportNoteFiles(presenter.noteInfo.getNoteData().getPageInfos(), opened);
                        }
                    } else if (selectedMode == 4) {
                        // Mode 4 ignores the scope entirely. It starts a redraw thread on the
                        // current layout's graffiti view with the switch flag, 3 and a
                        // DragCallback, and stores the returned thread in mVideoThread.
                        activity.mVideoThread = NoteEditActivity2.getPageAdapter(activity).currentLayout.getNotePageLayout()
                                .getGraffitiView().startRedrawThread(opened, 3, new DragCallback(callbacks, 16));
                    }
                }
                break;
            case R.id.page_mode_three:
                this.modeOneIcon.setVisibility(View.GONE);
                this.modeTwoIcon.setVisibility(View.GONE);
                this.modeThreeIcon.setVisibility(View.VISIBLE);
                this.modeFourIcon.setVisibility(View.GONE);
                this.mode = 3;
                break;
            case R.id.page_mode_two:
                // The page_mode_two row shows modeOneIcon, which is bound to mode_two_icon, and
                // selects mode 1.
                this.modeOneIcon.setVisibility(View.VISIBLE);
                this.modeTwoIcon.setVisibility(View.GONE);
                this.modeThreeIcon.setVisibility(View.GONE);
                this.modeFourIcon.setVisibility(View.GONE);
                this.mode = 1;
                break;
            case R.id.page_mode_four:
                this.modeOneIcon.setVisibility(View.GONE);
                this.modeTwoIcon.setVisibility(View.GONE);
                this.modeThreeIcon.setVisibility(View.GONE);
                this.modeFourIcon.setVisibility(View.VISIBLE);
                this.mode = 4;
                // Choosing mode 4 forces current-page scope, which matches the guard on the
                // all-pages option.
                this.selectAllOn.setImageResource(R.drawable.icon_scope_checked);
                this.selectAllOff.setImageResource(R.drawable.icon_scope_unchecked);
                this.selectAll = true;
                break;
            default:
                break;
        }
    }

    @Override
    public void show() {
        super.show();
        // Runs after super.show(), so a switch toggled during an earlier display does not carry
        // over; mode and scope do carry over.
        this.openSwitch.setOpened(true);
    }
}
