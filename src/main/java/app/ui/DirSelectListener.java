/*
 * Handles clicks and folder changes for RecycleBinActivity. In select mode a click syncs the
 * check-all button with the selection, otherwise a click on a DirInfo opens that folder, and a
 * folder change updates the title.
 */
package app.ui;

import com.lordalix.hinotes.R;
import com.lordalix.hinotes.been.DirInfo;

import java.util.ArrayList;

public final class DirSelectListener implements ItemClickListener4, DirInfoCallback {
    public final RecycleBinActivity fragment;

    public DirSelectListener(RecycleBinActivity recycleBinActivity) {
        this.fragment = recycleBinActivity;
    }

    @Override
    public final void onItemClick(int position, Object item, Object extra) {
        RecycleBinActivity recycleBinActivity = this.fragment;
        if (recycleBinActivity.mNoteListFragment.isSelectMode()) {
            // Check-all is on only when the selected count equals the number of list beans, so 3
            // of 3 shows the selected icon and 2 of 3 the normal one.
            if (((ArrayList) recycleBinActivity.mNoteListFragment.noteAdapter.getSelectedItems()).size() == recycleBinActivity.mNoteListFragment.getBeans().size()) {
                recycleBinActivity.mRightBtn.setBackgroundResource(R.drawable.common_icon_checkall_selected);
                recycleBinActivity.isSelect = true;
                return;
            }
            recycleBinActivity.isSelect = false;
            recycleBinActivity.mRightBtn.setBackgroundResource(R.drawable.common_icon_checkall_normal);
        } else if (item instanceof DirInfo) {
            // Opening a folder clears the check-all state first, so the button does not carry over
            // into the new listing.
            recycleBinActivity.isSelect = false;
            recycleBinActivity.mRightBtn.setBackgroundResource(R.drawable.common_icon_checkall_normal);
            recycleBinActivity.mNoteListFragment.navigateTo((DirInfo) item);
        }
    }

    @Override
    public final void onDirSelected(DirInfo dirInfo) {
        String name = dirInfo.getName();
        RecycleBinActivity recycleBinActivity = this.fragment;
        if (name == null || dirInfo.getName().equals("")) {
            // default title when the folder has no name
            recycleBinActivity.mTitleText.setText(recycleBinActivity.getString(R.string.recycle_default_title));
        } else {
            recycleBinActivity.mTitleText.setText(dirInfo.getName());
        }
    }
}
