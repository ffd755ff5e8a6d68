/*
 * Passes keyboard and directory events on to a SearchActivity. Keyboard shown and hidden events
 * set the activity's isShowKeyboard flag. Directory events switch the activity between its search
 * layouts and its directory-title layouts. onDirectoryLoaded reads that flag and hides the soft
 * keyboard only if it was last reported as shown, so the two kinds of events share this one piece
 * of state.
 */
package app.ui;

import android.view.View;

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
        // onLoadFinished applies the reverse set.
        searchActivity.mSearchEdLayout.setVisibility(View.GONE);
        searchActivity.mDirTitleLayout.setVisibility(View.VISIBLE);
        searchActivity.mReplaceSearchLayout.setVisibility(View.GONE);
        searchActivity.mReplaceListLayout.setVisibility(View.VISIBLE);
        // A null DirInfo or a null name leaves the title empty instead of showing the previous
        // directory's name.
        if (dirInfo != null && dirInfo.getName() != null) {
            searchActivity.mDirNameText.setText(dirInfo.getName());
        } else {
            searchActivity.mDirNameText.setText("");
        }
        // The keyboard is hidden only when it was last reported as shown, which avoids calling the
        // keyboard utility for nothing.
        if (searchActivity.isShowKeyboard) {
            KeyboardUtil.setSoftInputVisible(searchActivity.context, false, searchActivity.mSearchEd);
        }
    }

    @Override
    public void onLoadFinished() {
        SearchActivity searchActivity = this.host;
        // These four calls undo what onDirectoryLoaded set, bringing the search views back.
        searchActivity.mSearchEdLayout.setVisibility(View.VISIBLE);
        searchActivity.mDirTitleLayout.setVisibility(View.GONE);
        searchActivity.mReplaceSearchLayout.setVisibility(View.VISIBLE);
        searchActivity.mReplaceListLayout.setVisibility(View.GONE);
    }

    @Override
    public void onKeyboardShown(int keyboardHeight) {
        // The keyboard height is not used; only the shown state is recorded.
        this.host.isShowKeyboard = true;
    }
}
