/*
 * Adapts the host's PageList to a ListView while hiding the current item from the rows.
 * updateSelection finds where that item sits in the list. getCount and getItem then shrink the
 * count and shift positions past that slot. The owner supplies the list, the inflater and the row
 * layout. Overriding notifyDataSetChanged keeps the hidden slot in step with the list on every
 * refresh.
 */
package app.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public final class PageListAdapter extends BaseAdapter {

    public final NoteViewAdapterHost owner;

    /**
     * -1 means nothing is hidden, either because there is no current item or because it is not in
     * the list.
     */
    public int selectedIndex = -1;

    public PageListAdapter(NoteViewAdapterHost owner) {
        this.owner = owner;
        this.updateSelection();
    }

    public final void updateSelection() {
        NoteViewAdapterHost owner = this.owner;
        PageList pageList = owner.pageList;
        // The search compares by reference (==), so an equal but different object is not found.
        CollapsibleActionView2 item = pageList.currentItem;
        if (item == null) {
            this.selectedIndex = -1;
            return;
        }

        // The list must be loaded before its items are read.
        pageList.ensureLoaded();
        ArrayList<?> pages = pageList.items;
        int i = 0, count = pages.size();
        while (i < count) {
            if (pages.get(i) == item) {
                this.selectedIndex = i;
                return;
            }
            ++i;
        }
        this.selectedIndex = -1;
    }

    @Override
    public int getCount() {
        NoteViewAdapterHost owner = this.owner;
        PageList pageList = owner.pageList;
        pageList.ensureLoaded();
        ArrayList<?> list = pageList.items;
        int count = list.size();
        // 选中项不计入列表
        if (this.selectedIndex < 0) {
            return count;
        }
        // Five pages with one of them current gives 4 rows.
        return count - 1;
    }

    @Override
    public CollapsibleActionView2 getItem(int position) {
        NoteViewAdapterHost owner = this.owner;
        PageList pageList = owner.pageList;
        pageList.ensureLoaded();
        ArrayList<?> pages = pageList.items;
        // With 5 pages and selected = 2, positions 0 and 1 read pages 0 and 1, while positions 2
        // and 3 read pages 3 and 4.
        int selected = this.selectedIndex;
        // 跳过选中项
        return (CollapsibleActionView2) pages.get(selected >= 0 && position >= selected ? position + 1 : position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            NoteViewAdapterHost helper = this.owner;
            // Recycled rows are reused as they are. The row layout's root must be an ItemView, or
            // the cast below fails.
            view = helper.inflater.inflate(helper.layoutId, parent, false);
        }
        ((ItemView) view).bind(this.getItem(position));
        return view;
    }

    @Override
    public void notifyDataSetChanged() {
        // Recomputes the hidden slot first, so the counts and positions read after the
        // notification reflect the current item.
        this.updateSelection();
        super.notifyDataSetChanged();
    }
}
