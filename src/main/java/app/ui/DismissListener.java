/*
 * One object registered for three callbacks of the page manage dialog; it reads and writes the
 * dialog's public fields, its adapter, bars and flags. Item taps either toggle a page's selection
 * or move the editor to that page. onDataChanged recomputes each button's alpha and the select-all
 * state from the adapter's selected pages.
 */
package app.ui;

import com.lordalix.hinotes.R;
import com.lordalix.hinotes.been.PageManageBeen;

import java.util.List;

/**
 * Listener of the page manage dialog: page taps (toggle the page in edit mode, otherwise open it
 * in the editor), list changes (action buttons enabled by the selection count) and the swipe that
 * closes the dialog.
 */
public final class DismissListener implements ItemClickListener4, PageDataListener, OnDismissListener {
    public final PageManageDialog dialog;

    public DismissListener(PageManageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(int position, Object item, Object extra) {
        PageManageModel adapter = dialog.adapter;
        if (adapter.editMode) {
            PageManageBeen page = (PageManageBeen) item;
            // Flips the selection and redraws only that cell.
            page.setSelect(!page.isSelect());
            adapter.notifyItemChanged(position);
            adapter.scheduleRefresh();
            return;
        }
        // Outside the editor, a tap in normal mode does nothing.
        if (!(dialog.activity instanceof NoteEditActivity2)) {
            return;
        }
        NoteEditActivity2 editor = (NoteEditActivity2) dialog.activity;
        // A pending reorder reaches the editor first, so position indexes the new page order.
        if (dialog.animating) {
            // The flag is cleared before the editor is told, so a second tap does not send the
            // reorder again.
            dialog.animating = false;
            editor.notifyPageChange();
            editor.getPresenter().postNoteTask(adapter.noteInfo, false);
        }
        // An out-of-range position leaves the dialog open and the current page unchanged.
        if (position >= 0 && position < editor.getViewPager().getAdapter().getCount()) {
            editor.getViewPager().setCurrentItem(position);
            dialog.dismiss();
        }
    }

    /**
     * Move, delete and share need one selected page, split exactly one, merge two or more; the
     * select-all button offers clearing once every page is selected.
     */
    @Override
    public void onDataChanged() {
        PageManageModel adapter = dialog.adapter;
        List selected = adapter.getSelectedPages();
        int count = selected.size();
        // A dimmed alpha of 0.5 marks a button as unavailable.
        float some = count > 0 ? 1.0f : 0.5f;
        dialog.bottomBar.setAlpha(some);
        dialog.selectBar.setAlpha(some);
        dialog.shareBar.setAlpha(some);
        dialog.splitButton.setAlpha(count == 1 ? 1.0f : 0.5f);
        dialog.mergeBar.setAlpha(count > 1 ? 1.0f : 0.5f);
        // The list ends with a placeholder that is not a page.
        if (adapter.pageBeens != null && count == adapter.pageBeens.size() - 1) {
            dialog.selectAllButton.setBackgroundResource(R.drawable.select_bg);
            dialog.selectAll = false;
        } else {
            dialog.selectAllButton.setBackgroundResource(R.drawable.unselect_bg);
            dialog.selectAll = true;
        }
    }

    @Override
    public void onDismiss() {
        dialog.dismiss();
    }
}
