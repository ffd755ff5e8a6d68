/*
 * Pairs a page with its selection state and a global stamp set by setSelect. Sorting these rows
 * puts unselected rows, stamped 0, first and selected rows after them in the order they were
 * picked.
 */
package com.lordalix.hinotes.been;

/**
 * A row of the page manager: a page and whether it is selected. The trailing "add page" row has a
 * null page. Rows sort in the order they were selected, so merging or sharing takes the pages in
 * the order the user picked them; rows selected together keep their list order.
 */
public class PageManageBeen implements Comparable<PageManageBeen> {

    /**
     * Source of selection stamps; only ever grows.
     */
    private static long selectCounter;

    PageInfo pageInfo;
    boolean isSelect;
    /**
     * When this row was selected, from selectCounter; 0 while not selected.
     */
    long selectOrder;

    public PageManageBeen(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public boolean isSelect() {
        return isSelect;
    }

    /**
     * Selecting an already selected row keeps its place in the selection order.
     */
    public void setSelect(boolean select) {
        if (select && !isSelect) {
            synchronized (PageManageBeen.class) {
                // The increment is locked on the class so two rows selected at once never get the
                // same stamp.
                selectOrder = ++selectCounter;
            }
        } else if (!select) {
            // Clearing the stamp means a row picked again later moves to the end of the order.
            selectOrder = 0;
        }
        isSelect = select;
    }

    @Override
    public int compareTo(PageManageBeen o) {
        // Row A stamped 2 and row B stamped 5 compare as A before B; two unselected rows compare
        // equal.
        return Long.compare(selectOrder, o.selectOrder);
    }
}
