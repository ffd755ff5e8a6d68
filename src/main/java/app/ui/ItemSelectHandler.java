/*
 * Handles a click in one of the five adapters of a CoverSelectView so that only one adapter shows
 * a selection at a time. caseIndex tells which adapter this handler serves. On a click, that
 * adapter gets the clicked position and the other four are set to -1, each followed by
 * notifyDataSetChanged. The clicked Integer payload is then stored as selectedResource, and the
 * registered listener, if any, is told to apply it as the page style.
 */
package app.ui;

public final class ItemSelectHandler implements ItemClickCallback {
    /**
     * 0 is none, 1 gray, 2 blue and 3 green; any other value, negatives included, falls to the
     * default branch and means orange.
     */
    public final int caseIndex;
    public final CoverSelectView owner;

    /**
     * Handlers with different indices share the same owner, which is what lets a click in one
     * adapter clear the others.
     */
    public ItemSelectHandler(CoverSelectView coverSelectView, int i) {
        this.caseIndex = i;
        this.owner = coverSelectView;
    }

    @Override // app.ui.ItemClickCallback
    public final void onItemClick(int i, Object obj, Object obj2) {
        switch (this.caseIndex) {
            case 0:
                CoverSelectView coverSelectView = this.owner;
                // Example: a click on position 2 in the none list sets noneAdapter to 2 and gray,
                // blue, green and orange to -1.
                coverSelectView.noneAdapter.selectedPosition = i;
                // Each assignment is followed by notifyDataSetChanged so the adapter rebinds its
                // rows and shows the new or cleared selection.
                coverSelectView.noneAdapter.notifyDataSetChanged();
                coverSelectView.grayAdapter.selectedPosition = -1;
                coverSelectView.grayAdapter.notifyDataSetChanged();
                coverSelectView.blueAdapter.selectedPosition = -1;
                coverSelectView.blueAdapter.notifyDataSetChanged();
                coverSelectView.greenAdapter.selectedPosition = -1;
                coverSelectView.greenAdapter.notifyDataSetChanged();
                coverSelectView.orangeAdapter.selectedPosition = -1;
                coverSelectView.orangeAdapter.notifyDataSetChanged();
                // selectedResource is stored before the listener check, so the view keeps the
                // choice even when no listener is registered.
                coverSelectView.selectedResource = ((Integer) obj).intValue();
                CoverSelectListener coverSelectListener = coverSelectView.coverSelectListener;
                // The listener is cast to PagePreviewController before applyPageStyle is called,
                // so only that type can be registered here without a ClassCastException.
                if (coverSelectListener != null) {
                    ((PagePreviewController) coverSelectListener).applyPageStyle(coverSelectView.selectedResource);
                    return;
                }
                return;
            // The same sequence as case 0, with grayAdapter taking the position and every other
            // adapter reset to -1.
            case 1:
                CoverSelectView coverSelectView2 = this.owner;
                coverSelectView2.noneAdapter.selectedPosition = -1;
                coverSelectView2.noneAdapter.notifyDataSetChanged();
                coverSelectView2.grayAdapter.selectedPosition = i;
                coverSelectView2.grayAdapter.notifyDataSetChanged();
                coverSelectView2.blueAdapter.selectedPosition = -1;
                coverSelectView2.blueAdapter.notifyDataSetChanged();
                coverSelectView2.greenAdapter.selectedPosition = -1;
                coverSelectView2.greenAdapter.notifyDataSetChanged();
                coverSelectView2.orangeAdapter.selectedPosition = -1;
                coverSelectView2.orangeAdapter.notifyDataSetChanged();
                coverSelectView2.selectedResource = ((Integer) obj).intValue();
                CoverSelectListener coverSelectListener2 = coverSelectView2.coverSelectListener;
                if (coverSelectListener2 != null) {
                    ((PagePreviewController) coverSelectListener2).applyPageStyle(coverSelectView2.selectedResource);
                    return;
                }
                return;
            // The same sequence, with blueAdapter taking the position.
            case 2:
                CoverSelectView coverSelectView3 = this.owner;
                coverSelectView3.noneAdapter.selectedPosition = -1;
                coverSelectView3.noneAdapter.notifyDataSetChanged();
                coverSelectView3.grayAdapter.selectedPosition = -1;
                coverSelectView3.grayAdapter.notifyDataSetChanged();
                coverSelectView3.blueAdapter.selectedPosition = i;
                coverSelectView3.blueAdapter.notifyDataSetChanged();
                coverSelectView3.greenAdapter.selectedPosition = -1;
                coverSelectView3.greenAdapter.notifyDataSetChanged();
                coverSelectView3.orangeAdapter.selectedPosition = -1;
                coverSelectView3.orangeAdapter.notifyDataSetChanged();
                coverSelectView3.selectedResource = ((Integer) obj).intValue();
                CoverSelectListener coverSelectListener3 = coverSelectView3.coverSelectListener;
                if (coverSelectListener3 != null) {
                    ((PagePreviewController) coverSelectListener3).applyPageStyle(coverSelectView3.selectedResource);
                    return;
                }
                return;
            // The same sequence, with greenAdapter taking the position.
            case 3:
                CoverSelectView coverSelectView4 = this.owner;
                coverSelectView4.noneAdapter.selectedPosition = -1;
                coverSelectView4.noneAdapter.notifyDataSetChanged();
                coverSelectView4.grayAdapter.selectedPosition = -1;
                coverSelectView4.grayAdapter.notifyDataSetChanged();
                coverSelectView4.blueAdapter.selectedPosition = -1;
                coverSelectView4.blueAdapter.notifyDataSetChanged();
                coverSelectView4.greenAdapter.selectedPosition = i;
                coverSelectView4.greenAdapter.notifyDataSetChanged();
                coverSelectView4.orangeAdapter.selectedPosition = -1;
                coverSelectView4.orangeAdapter.notifyDataSetChanged();
                coverSelectView4.selectedResource = ((Integer) obj).intValue();
                CoverSelectListener coverSelectListener4 = coverSelectView4.coverSelectListener;
                if (coverSelectListener4 != null) {
                    ((PagePreviewController) coverSelectListener4).applyPageStyle(coverSelectView4.selectedResource);
                    return;
                }
                return;
            // The same sequence, with orangeAdapter taking the position; it is reached for index 4
            // and any other value outside 0 to 3.
            default:
                CoverSelectView coverSelectView5 = this.owner;
                coverSelectView5.noneAdapter.selectedPosition = -1;
                coverSelectView5.noneAdapter.notifyDataSetChanged();
                coverSelectView5.grayAdapter.selectedPosition = -1;
                coverSelectView5.grayAdapter.notifyDataSetChanged();
                coverSelectView5.blueAdapter.selectedPosition = -1;
                coverSelectView5.blueAdapter.notifyDataSetChanged();
                coverSelectView5.greenAdapter.selectedPosition = -1;
                coverSelectView5.greenAdapter.notifyDataSetChanged();
                coverSelectView5.orangeAdapter.selectedPosition = i;
                coverSelectView5.orangeAdapter.notifyDataSetChanged();
                coverSelectView5.selectedResource = ((Integer) obj).intValue();
                CoverSelectListener coverSelectListener5 = coverSelectView5.coverSelectListener;
                if (coverSelectListener5 != null) {
                    ((PagePreviewController) coverSelectListener5).applyPageStyle(coverSelectView5.selectedResource);
                    return;
                }
                return;
        }
    }
}
