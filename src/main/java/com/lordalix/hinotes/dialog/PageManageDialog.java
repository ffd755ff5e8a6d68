/*
 * Shows a grid of a note's pages in a dialog where the user can reorder pages by long-press drag,
 * or switch into a selection mode to delete, move, share, split or merge pages. The adapter holds
 * the page items and the selection flags, and the dialog reads them to dim or enable its action
 * buttons. A drag edits the note's page list directly and only raises a pending-update flag. The
 * edited note is then pushed back to the hosting NoteEditActivity and saved on the next
 * non-selection item tap or on dismiss. Every path that casts activity to NoteEditActivity needs
 * the dialog to be hosted by one.
 */
package com.lordalix.hinotes.dialog;

import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.lordalix.hinotes.R;
import com.lordalix.hinotes.activity.BaseActivity;
import com.lordalix.hinotes.activity.NoteEditActivity;
import com.lordalix.hinotes.activity.NoteSelectActivity;
import com.lordalix.hinotes.activity.SplitActivity;
import com.lordalix.hinotes.adapter.PageManageAdapter;
import com.lordalix.hinotes.been.NoteInfo;
import com.lordalix.hinotes.been.PageInfo;
import com.lordalix.hinotes.been.PageManageBeen;
import com.lordalix.hinotes.presenter.NoteEditPresenter;
import com.lordalix.hinotes.util.DimeUtil;
import com.lordalix.hinotes.util.HiUMEvent;
import com.lordalix.hinotes.util.WindowUtil;
import com.lordalix.hinotes.widget.SimpleImageButton;
import com.lordalix.hinotes.widget.SlideTopLayout;
import com.lordalix.hinotes.widget.itf.OnItemClickListener;

import java.util.List;

/**
 * The dialog has two modes tracked by isRightEdit: true means normal mode, where taps pick a page
 * and long-press drags reorder; false means selection mode, where taps toggle selection and the
 * action row is shown.
 */
public class PageManageDialog extends BaseDialog implements View.OnClickListener {
    PageManageAdapter mAdapter;
    RecyclerView mPageRecycler;
    SlideTopLayout mHeadFoldedView;
    LinearLayout mActionLayout;
    LinearLayout mMoveBtn;
    LinearLayout mDelBtn;
    LinearLayout mShareBtn;
    LinearLayout mSplitBtn;
    LinearLayout mMergeBtn;
    public SimpleImageButton mRightBtn;
    SimpleImageButton mLeftBtn;
    SimpleImageButton mCancelBtn;
    /**
     * Set when a drag ends or by setNeedToUpdateNotePage. It is cleared, after notifying the
     * activity and saving the note, on the next normal-mode item tap or on dismiss.
     */
    boolean needToUpdateNotePage = false;
    /**
     * True means the next left-button tap selects all items; false means it clears them.
     */
    boolean isLeftAllSelect = true;
    /**
     * True while in normal mode, so the right button shows the edit icon and a tap enters
     * selection mode.
     */
    boolean isRightEdit = true;
    OnDeleteListener onDeleteListener;
    OnPageSelectListener onPageSelectListener;
    ShareDialog mShareDialog;

    /**
     * Sizes the dialog per device, builds the page grid, wires item taps, selection-driven button
     * states, slide-to-dismiss and the save-on-dismiss handler, then attaches drag reordering.
     */
    public PageManageDialog(BaseActivity activity, NoteInfo noteInfo) {
        super(activity);
        setContentView(R.layout.dialog_page_manage);
        bindView();
        // On a pad the dialog is a fixed-size card with a visible cancel button; on a phone it
        // slides in from the bottom at full width.
        if (BaseActivity.isPad()) {
            setScreenBaseOnMM(523, 701);
            mHeadFoldedView.setBackgroundResource(R.drawable.btn_white_radius);
            mCancelBtn.setVisibility(View.VISIBLE);
        } else {
            setBottomOutStyle();
            // 7 * 90 = 630 goes through DimeUtil.getDpSize, and the result is capped at
            // WindowUtil.WINDOW_HEIGHT so the sheet never exceeds the window.
            int height = DimeUtil.getDpSize(activity, (int) (7 * 90));
            setScreen(ViewGroup.LayoutParams.MATCH_PARENT, (int) (height > WindowUtil.WINDOW_HEIGHT ? WindowUtil.WINDOW_HEIGHT : DimeUtil.getDpSize(activity, (int) (7 * 90))));
        }

        mAdapter = new PageManageAdapter(activity, noteInfo);
        // The grid uses 4 columns on a pad and 3 otherwise.
        mPageRecycler.setLayoutManager(new GridLayoutManager(activity, BaseActivity.isPad() ? 4 : 3));
        mPageRecycler.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object data, Object extra) {
                // In selection mode a tap flips that item's flag and redraws just that cell.
                if (mAdapter.isSelectEnable()) {
                    PageManageBeen pageManageBeen = (PageManageBeen) data;
                    pageManageBeen.setSelect(!pageManageBeen.isSelect());
                    mAdapter.handleNotifyItemChanged(position);
                } else {
                    // Any pending reorder is pushed to the activity and saved before the listener
                    // is told the position, so the position refers to the saved order.
                    if (needToUpdateNotePage) {
                        needToUpdateNotePage = false;
                        ((NoteEditActivity) activity).notifyPageChange();
                        ((NoteEditActivity) activity).getPresenter().saveNote(mAdapter.getNoteInfo(), false);
                    }

                    if (onPageSelectListener != null)
                        onPageSelectListener.onPageSelect(position);
                }

            }
        });
        mAdapter.setOnNotifyDataSetChangedListener(new PageManageAdapter.OnNotifyDataSetChangedListener() {
            @Override
            public void onNotifyDataSetChanged() {
                // Runs after each adapter-wide refresh, so button states always follow the current
                // selection. For example, with 2 items selected, move, delete, share and merge are
                // at full alpha and split is dimmed.
                List<PageManageBeen> selectList = mAdapter.getSelectData();
                if (selectList.size() > 0) {
                    mMoveBtn.setAlpha(1.0f);
                    mDelBtn.setAlpha(1.0f);
                    mShareBtn.setAlpha(1.0f);
                } else {
                    mMoveBtn.setAlpha(0.5f);
                    mDelBtn.setAlpha(0.5f);
                    mShareBtn.setAlpha(0.5f);
                }

                if (selectList.size() == 1) {
                    mSplitBtn.setAlpha(1f);
                } else {
                    mSplitBtn.setAlpha(0.5f);
                }

                if (selectList.size() > 1) {
                    mMergeBtn.setAlpha(1f);
                } else {
                    mMergeBtn.setAlpha(0.5f);
                }

                // The adapter's data holds one item more than the pages, so the count minus one
                // means every page is selected. With 5 items and 4 selected, the left button
                // switches to its selected look and the next tap clears all.
                if (selectList.size() == mAdapter.getData().size() - 1) {
                    mLeftBtn.setBackgroundResource(R.drawable.btn_record_manage_select);
                    isLeftAllSelect = false;
                } else {
                    mLeftBtn.setBackgroundResource(R.drawable.btn_record_manage_unselect);
                    isLeftAllSelect = true;
                }


            }
        });

        mHeadFoldedView.setOnDismissListener(new SlideTopLayout.OnDismissListener() {
            @Override
            public void onDismiss() {
                PageManageDialog.this.dismiss();
            }
        });

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (needToUpdateNotePage) {
                    needToUpdateNotePage = false;
                    ((NoteEditActivity) activity).notifyPageChange();
                    // Finds where the page that was current when the dialog opened now sits after
                    // reordering. The ViewPager is moved there only if that index is inside the
                    // pager's count, and indexOf's -1 is rejected.
                    int indexPay = mAdapter.getNoteInfo().getNoteData().getPageInfos().indexOf(mAdapter.getCurrentPageInfo());
                    if (indexPay < ((NoteEditActivity) activity).getPageAdapter().getCount() && indexPay >= 0) {
                        ((NoteEditActivity) activity).getViewPager().setCurrentItem(indexPay);
                    }
                    ((NoteEditActivity) activity).getPresenter().saveNote(mAdapter.getNoteInfo(), false);
                }
            }
        });

        // Drag support is attached last because it needs mAdapter and mPageRecycler to exist.
        initTouchMoveItem();
    }

    private void bindView() {

        mActionLayout = getContentView().findViewById(R.id.action_layout);
        mPageRecycler = getContentView().findViewById(R.id.page_recycler);
        mHeadFoldedView = (SlideTopLayout) getContentView().findViewById(R.id.content_layout);
        mMoveBtn = (LinearLayout) getContentView().findViewById(R.id.move_btn);
        mDelBtn = (LinearLayout) getContentView().findViewById(R.id.del_btn);
        mShareBtn = (LinearLayout) getContentView().findViewById(R.id.share_btn);
        mLeftBtn = (SimpleImageButton) getContentView().findViewById(R.id.left_btn);
        mRightBtn = (SimpleImageButton) getContentView().findViewById(R.id.right_btn);
        mSplitBtn = (LinearLayout) getContentView().findViewById(R.id.split_btn);
        mMergeBtn = (LinearLayout) getContentView().findViewById(R.id.merge_btn);
        mCancelBtn = (SimpleImageButton) getContentView().findViewById(R.id.cancel_btn);

        // Every action view routes to the single onClick switch below.
        getContentView().findViewById(R.id.left_btn).setOnClickListener(this::onClick);
        getContentView().findViewById(R.id.right_btn).setOnClickListener(this::onClick);
        getContentView().findViewById(R.id.move_btn).setOnClickListener(this::onClick);
        getContentView().findViewById(R.id.del_btn).setOnClickListener(this::onClick);
        getContentView().findViewById(R.id.merge_btn).setOnClickListener(this::onClick);
        getContentView().findViewById(R.id.split_btn).setOnClickListener(this::onClick);
        getContentView().findViewById(R.id.share_btn).setOnClickListener(this::onClick);
        getContentView().findViewById(R.id.cancel_btn).setOnClickListener(this::onClick);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.del_btn:
                // An adapter with no items at all gets the same "select a page" toast as an empty
                // selection.
                if (mAdapter.getItemCount() == 0) {
                    activity.showToast(activity.getResources().getString(R.string.select_a_page));
                    return;
                }
                List<PageManageBeen> pageManageBeens = mAdapter.getSelectData();
                if (pageManageBeens.size() > 0)  {
                    SimpleMessageDialog mDelSureDialog = new SimpleMessageDialog(activity);
                    mDelSureDialog.getTitleText().setText(activity.getResources().getString(R.string.delete_this_page));
                    mDelSureDialog.getMsgText().setText(activity.getResources().getString(R.string.delete_page_tip) + "(" + activity.getResources().getString(R.string.delete_page_tip_ii) + ")");
                    mDelSureDialog.getRightText().setText(activity.getResources().getString(R.string.delete));
                    mDelSureDialog.getRightText().setTextColor(Color.parseColor("#FF617A"));
                    mDelSureDialog.getRightText().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Removal only happens when a delete listener is set. The listener
                            // gets the list before the items leave the adapter, and the
                            // confirmation dialog closes either way.
                            if (onDeleteListener != null) {
                                onDeleteListener.onDelete(pageManageBeens);
                                for (PageManageBeen pageManageBeen : pageManageBeens) {
                                    mAdapter.getData().remove(pageManageBeen);
                                    mAdapter.handleNotifyDataSetChanged();
                                }
                            }
                            mDelSureDialog.dismiss();
                        }
                    });
                    mDelSureDialog.show();
                } else {
                    activity.showToast(activity.getResources().getString(R.string.select_a_page));
                }
                break;
            case R.id.left_btn:
                // Toggles select-all and swaps the button look. isLeftAllSelect is also resynced
                // by the adapter refresh callback whenever the selection changes.
                if (isLeftAllSelect) {
                    mAdapter.setAllCheckEnable(true);
                    mAdapter.handleNotifyDataSetChanged();
                    mLeftBtn.setBackgroundResource(R.drawable.btn_record_manage_select);
                    isLeftAllSelect = false;
                } else {
                    mAdapter.setAllCheckEnable(false);
                    mAdapter.handleNotifyDataSetChanged();
                    mLeftBtn.setBackgroundResource(R.drawable.btn_record_manage_unselect);
                    isLeftAllSelect = true;
                }
                break;
            case R.id.right_btn:
                // Leaving selection mode hides the action row and clears every item's selection so
                // nothing stays selected for the next visit.
                if (!isRightEdit) {
                    mLeftBtn.setVisibility(View.GONE);
                    if (BaseActivity.isPad())
                        mCancelBtn.setVisibility(View.VISIBLE);
                    mRightBtn.setBackgroundResource(R.drawable.btn_record_manager_edit);
                    hideActionLayout();
                    mAdapter.setSelectEnable(false);
                    for (PageManageBeen pageManageBeen : mAdapter.getData()) {
                        pageManageBeen.setSelect(false);
                    }
                    mAdapter.handleNotifyDataSetChanged();
                    isRightEdit = true;
                } else {
                    // Entering selection mode starts with nothing selected and hides the pad
                    // cancel button while selecting.
                    mRightBtn.setBackgroundResource(R.drawable.btn_record_manage_close);
                    mLeftBtn.setVisibility(View.VISIBLE);
                    mLeftBtn.setBackgroundResource(R.drawable.btn_record_manage_unselect);
                    if (BaseActivity.isPad())
                        mCancelBtn.setVisibility(View.GONE);
                    mAdapter.setAllCheckEnable(false);
                    mAdapter.handleNotifyDataSetChanged();
                    showActionLayout();
                    mAdapter.setSelectEnable(true);
                    mAdapter.handleNotifyDataSetChanged();
                    isRightEdit = false;
                }
                break;
            case R.id.cancel_btn:
                dismiss();
                break;
            case R.id.split_btn:
                List<PageManageBeen> selectList = mAdapter.getSelectData();
                // Split runs only with exactly one page selected, after flagging the activity that
                // a split is under way. Zero selected shows a toast; more than one does nothing.
                if (selectList.size() == 1) {
                    ((NoteEditActivity) activity).setSplitNote(true);
                    SplitActivity.startSplitActivity(activity, mAdapter.getNoteInfo(), selectList.get(0).getPageInfo());
                }
                if (selectList.size() == 0) {
                    activity.showToast(activity.getResources().getString(R.string.select_a_page));
                }
                break;
            case R.id.merge_btn:
                List<PageManageBeen> selectList2 = mAdapter.getSelectData();
                // Merge needs at least two pages. Zero selected shows a toast, and exactly one
                // does nothing.
                if (selectList2.size() > 1) {
                    new MergePageDialog(activity, mAdapter.getNoteInfo(), selectList2, this).show();
                }
                if (selectList2.size() == 0) {
                    activity.showToast(activity.getResources().getString(R.string.select_a_page));
                }
                break;
            case R.id.move_btn:
                List<PageManageBeen> selectList3 = mAdapter.getSelectData();
                if (selectList3.size() > 0) {
                    String text = activity.getString(R.string.yes);
                    // Opens the note picker for a result, passing the note id, -1 and the page
                    // value of the note's first page. This needs the page list to be non-empty.
                    NoteSelectActivity.startNoteSelectActivityForResult(activity, text,
                            mAdapter.getNoteInfo().getId(), -1, mAdapter.getNoteInfo().getNoteData().getPageInfos().get(0).getPage());
                    HiUMEvent.event(HiUMEvent.KEY_PAGE_MOVE);
                } else {
                    activity.showToast(activity.getResources().getString(R.string.select_a_page));
                }
                break;
            case R.id.share_btn:
                share();
                break;
        }
    }

    private void initTouchMoveItem() {
        ItemTouchHelper.Callback callback = new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // Dragging is off in selection mode. On the grid, items can move in four
                // directions, and swiping is never enabled because the swipe flags are always 0.
                if (mAdapter.isSelectEnable()) {
                    return makeMovementFlags(0, 0);
                } else if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                    return makeMovementFlags(ItemTouchHelper.RIGHT | ItemTouchHelper.LEFT |
                            ItemTouchHelper.DOWN | ItemTouchHelper.UP, 0);
                } else {
                    return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
                }
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder holder, RecyclerView.ViewHolder target) {
                // In selection mode the move is accepted but nothing is reordered.
                if (mAdapter.isSelectEnable()) return true;
                int fromPosition = holder.getAdapterPosition();
                int toPosition = target.getAdapterPosition();
                // The last item is not a page and cannot be moved
                if (fromPosition == mAdapter.getItemCount() - 1 || toPosition == mAdapter.getItemCount() - 1) {
                    return true;
                }
                // The page is moved inside the note's own page list: it is removed first, then
                // reinserted. After removal the list is one shorter, so a target past its end is
                // clamped to an append. For example, with 5 pages, moving from 1 to 4 removes to
                // size 4, and since 4 is not greater than 4, the page is added at index 4, the
                // end.
                PageInfo pageInfo = mAdapter.getNoteInfo().getNoteData().getPageInfos().get(fromPosition);
                mAdapter.getNoteInfo().getNoteData().getPageInfos().remove(fromPosition);
                if (toPosition > mAdapter.getNoteInfo().getNoteData().getPageInfos().size()) {
                    mAdapter.getNoteInfo().getNoteData().getPageInfos().add(mAdapter.getNoteInfo().getNoteData().getPageInfos().size(), pageInfo);
                } else {
                    mAdapter.getNoteInfo().getNoteData().getPageInfos().add(toPosition, pageInfo);
                }
                // The adapter's items are re-initialised from the changed list before only the
                // moved cell is animated.
                mAdapter.initData();
                mAdapter.notifyItemMoved(fromPosition, toPosition);
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            }

            @Override
            public boolean isLongPressDragEnabled() {
                // A long press starts the drag, so a short tap still reaches the item click
                // listener.
                return true;
            }

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // clearView runs when any drag interaction ends. It stops leftover scrolling,
                // redraws everything and marks the note for saving on the next tap or dismiss,
                // whether or not the order changed.
                super.clearView(recyclerView, viewHolder);
                recyclerView.stopScroll();
                mAdapter.handleNotifyDataSetChanged();
                needToUpdateNotePage = true;
            }

        };
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(mPageRecycler);
    }

    /**
     * Created lazily by share(). The selected pages are read at click time, so they match the
     * selection when a format is chosen.
     */
    private void initShareDialog() {
        mShareDialog = new ShareDialog(activity);
        mShareDialog.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<PageInfo> ps = mAdapter.getSelectPageInfos();
                switch (v.getId()) {
                    case R.id.jpg_btn:
                        ((NoteEditPresenter) ((NoteEditActivity) activity).getPresenter()).shareJpg(ps, mShareDialog.getPageIsSelect());
                        break;
                    case R.id.pdf_btn:
                        ((NoteEditPresenter) ((NoteEditActivity) activity).getPresenter()).sharePdf(ps, mShareDialog.getPageIsSelect());

                        break;
                    case R.id.hn_btn:
                        ((NoteEditPresenter) ((NoteEditActivity) activity).getPresenter()).sharePartNativeNote(mAdapter.getSelectData(), mShareDialog.getPageIsSelect());
                        break;
                }
            }
        });
    }

    /**
     * Slides the action row and the grid up by the size DimeUtil gives for 62 over 200 ms using
     * one shared animation. The row is set to GONE only when the animation ends.
     */
    public void hideActionLayout() {
        float toX = DimeUtil.getDpSize(activity, 62);
        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, -toX);

        animation.setDuration(200);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mActionLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mActionLayout.startAnimation(animation);
        mPageRecycler.startAnimation(animation);
    }

    /**
     * The reverse slide: the row becomes visible at once and both views animate down from -62 to
     * 0.
     */
    private void showActionLayout() {
        float fromX = DimeUtil.getDpSize(activity, 62);
        TranslateAnimation animation = new TranslateAnimation(0, 0, -fromX, 0);
        animation.setDuration(200);
        mActionLayout.startAnimation(animation);
        mActionLayout.setVisibility(View.VISIBLE);
        mPageRecycler.startAnimation(animation);
    }

    /**
     * The share dialog opens only when at least one page is selected; otherwise a toast is shown.
     */
    private void share() {
        if (mAdapter.getSelectData().size() > 0) {
            if (mShareDialog == null) {
                initShareDialog();
            }
            mShareDialog.show();
        } else {
            activity.showToast(activity.getResources().getString(R.string.select_a_page));
        }
    }

    public void setOnDeleteListener(OnDeleteListener onDeleteListener) {
        this.onDeleteListener = onDeleteListener;
    }

    public void setOnPageSelectListener(OnPageSelectListener onPageSelectListener) {
        this.onPageSelectListener = onPageSelectListener;
    }

    /**
     * The add tile's click is handled by the adapter, separately from the page-item listener set
     * in the constructor.
     */
    public void setOnItemAddClickListener(OnItemClickListener onItemAddClickListener) {
        mAdapter.setOnItemAddClickListener(onItemAddClickListener);
    }

    @Override
    public void show() {
        // Each show rebuilds the adapter data and marks as current the page at the ViewPager's
        // index. The index must be valid for the page list. This must happen before the dismiss
        // handler looks that page up.
        mAdapter.initData();
        mAdapter.setRefreshEnable(true);
        mAdapter.handleNotifyDataSetChanged();
        mAdapter.setCurrentPageInfo(mAdapter.getNoteInfo().getNoteData().getPageInfos().get(((NoteEditActivity) activity).getViewPager().getCurrentItem()));
        super.show();

        // If the dialog was closed while selecting, it reopens in normal mode with the selection
        // cleared.
        if (!isRightEdit) {
            mLeftBtn.setVisibility(View.GONE);
            mRightBtn.setBackgroundResource(R.drawable.btn_record_manager_edit);
            if (BaseActivity.isPad())
                mCancelBtn.setVisibility(View.VISIBLE);
            hideActionLayout();
            mAdapter.setSelectEnable(false);
            for (PageManageBeen pageManageBeen : mAdapter.getData()) {
                pageManageBeen.setSelect(false);
            }
            mAdapter.handleNotifyDataSetChanged();
            isRightEdit = true;
        }
        // Refreshing is enabled only for the duration of show.
        mAdapter.setRefreshEnable(false);

    }

    /**
     * Swaps in another note and redraws, without re-running initData.
     */
    public void refreshData(NoteInfo noteInfo) {
        mAdapter.setNoteInfo(noteInfo);
        mAdapter.handleNotifyDataSetChanged();
    }

    public interface OnDeleteListener {
        void onDelete(List<PageManageBeen> pageManageBeenList);
    }

    public PageManageAdapter getAdapter() {
        return mAdapter;
    }

    public interface OnPageSelectListener {
        void onPageSelect(int selectPage);
    }

    /**
     * Out-of-range positions are ignored. Refreshing stays enabled for 1000 ms after the cell
     * redraw, then it is turned off again from the content view's message queue.
     */
    public void notifySetItemDataChange(int selectPosition) {
        if (mAdapter.getItemCount() > selectPosition && selectPosition >= 0) {
            mAdapter.setRefreshEnable(true);
            mAdapter.handleNotifyItemChanged(selectPosition);
            getContentView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mAdapter.setRefreshEnable(false);
                }
            }, 1000);
        }
    }

    /**
     * Lets callers force the push-and-save that otherwise follows a drag.
     */
    public void setNeedToUpdateNotePage(boolean needToUpdateNotePage) {
        this.needToUpdateNotePage = needToUpdateNotePage;
    }
}
