/*
 * Reacts to page selection for two screens, chosen by kind: 0 casts the owner to GuiActivity and
 * any other value casts it to NoteEditActivity2, so the kind must match the constructor used.
 * Scroll progress and scroll state changes are ignored.
 */
package app.ui;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.lordalix.hinotes.R;

/**
 * Page changes of a pager. Kind 0, the first-run guide (GuiActivity): pages 0 and 1 move the
 * highlighted dot, page 2 hides the dots and shows the start button. Kind 1, the note editor
 * (NoteEditActivity2): the page field shows the new page (1-based) and the note keeps it as its
 * current page.
 */
public final class GuiPageListener implements ViewPager.OnPageChangeListener {

    public final Object owner;
    public final int kind;

    public GuiPageListener(GuiActivity activity, int kind) {
        this.owner = activity;
        this.kind = kind;
    }

    public GuiPageListener(NoteEditActivity2 activity, int kind) {
        this.owner = activity;
        this.kind = kind;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        switch (kind) {
            case 0: {
                GuiActivity activity = (GuiActivity) owner;
                // Coming back from page 2 restores the dot row and hides the start button. The
                // third dot is reset here because the page 2 branch never touches the dots.
                // Positions above 2 change nothing.
                if (position == 0 || position == 1) {
                    activity.mIndicatorLayout.setVisibility(View.VISIBLE);
                    activity.mIndicator1.setBackgroundResource(position == 0 ? R.drawable.bg_indicator_true : R.drawable.bg_indicator_false);
                    activity.mIndicator2.setBackgroundResource(position == 1 ? R.drawable.bg_indicator_true : R.drawable.bg_indicator_false);
                    activity.mIndicator3.setBackgroundResource(R.drawable.bg_indicator_false);
                    activity.mStartNowBtn.setVisibility(View.GONE);
                } else if (position == 2) {
                    activity.mIndicatorLayout.setVisibility(View.GONE);
                    activity.mStartNowBtn.setVisibility(View.VISIBLE);
                }
                return;
            }
            default: {
                NoteEditActivity2 activity = (NoteEditActivity2) owner;
                if (activity.mCurrentPageEd != null) {
                    // The field shows the page 1-based, so selecting position 0 writes "1".
                    activity.mCurrentPageEd.setText(String.valueOf(position + 1));
                }
                NoteEditPresenter presenter = activity.presenter;
                // Any link in this chain may be null; the page field is then still updated, but
                // the note's current page is not stored. setCp takes the 0-based position, so
                // position 0 stores 0.
                if (presenter != null && presenter.noteInfo != null && presenter.noteInfo.getNoteData() != null) {
                    presenter.noteInfo.getNoteData().setCp(position);
                }
                return;
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
