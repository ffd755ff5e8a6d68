package app.ui;

import com.lordalix.hinotes.been.DirInfo;

public final class DirSearchCallback implements FocusClearListener, DirectoryListener {
    public final SearchActivity host;

    public DirSearchCallback(SearchActivity host) {
        this.host = host;
    }

    @Override
    public void onKeyboardHidden() {
        this.host.isShowKeyboard = false;
    }

    @Override
    public void onDirectoryLoaded(DirInfo dirInfo) {
        SearchActivity searchActivity = this.host;
        // 8 and 0 are View.GONE and View.VISIBLE; onLoadFinished applies the reverse set.
        searchActivity.mSearchEdLayout.setVisibility(8);
        searchActivity.mDirTitleLayout.setVisibility(0);
        searchActivity.mReplaceSearchLayout.setVisibility(8);
        searchActivity.mReplaceListLayout.setVisibility(0);
        // A null directory or name clears the title instead of leaving the previous one.
        if (dirInfo != null && dirInfo.getName() != null) {
            searchActivity.mDirNameText.setText(dirInfo.getName());
        } else {
            searchActivity.mDirNameText.setText("");
        }
        // isShowKeyboard is kept by the keyboard callbacks, so the hide is requested only while
        // the keyboard is believed open.
        if (searchActivity.isShowKeyboard) {
            KeyboardUtil.setSoftInputVisible(searchActivity.context, false, searchActivity.mSearchEd);
        }
    }

    @Override
    public void onLoadFinished() {
        SearchActivity searchActivity = this.host;
        searchActivity.mSearchEdLayout.setVisibility(0);
        searchActivity.mDirTitleLayout.setVisibility(8);
        searchActivity.mReplaceSearchLayout.setVisibility(0);
        searchActivity.mReplaceListLayout.setVisibility(8);
    }

    @Override
    public void onKeyboardShown(int keyboardHeight) {
        this.host.isShowKeyboard = true;
    }
}
