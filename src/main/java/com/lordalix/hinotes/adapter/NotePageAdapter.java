/*
 * Supplies a ViewPager with one NoteViewPageLayout per PageInfo, built when the pager asks for a
 * position and removed when it is dropped. Live page views are tracked in noteViewPageLayouts.
 * setPrimaryItem sends onShow and onHide as the primary page changes. The record-progress and
 * drawing listeners are handed to each page as it is built, so they must be set before pages are
 * created to reach them.
 */
package com.lordalix.hinotes.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.lordalix.hinotes.activity.NoteEditActivity;
import com.lordalix.hinotes.been.PageInfo;
import com.lordalix.hinotes.util.WindowUtil;
import com.lordalix.hinotes.util.graffiti.PathUtil;
import com.lordalix.hinotes.widget.NoteViewPageLayout;
import com.lordalix.hinotes.widget.itf.OnDrawingListener;
import com.lordalix.hinotes.widget.itf.OnRecordProgressChangeListener;

import java.util.ArrayList;
import java.util.List;

public class NotePageAdapter extends PagerAdapter {


    /**
     * Owns the pages' context and is asked whether the record layout is showing when each page is
     * built.
     */
    NoteEditActivity noteEditActivity;
    /**
     * Holds only the page views currently attached to the pager, not one per PageInfo.
     */
    List<NoteViewPageLayout> noteViewPageLayouts;
    int currentPage = 0;
    /**
     * The page last made primary, or null until the pager first calls setPrimaryItem.
     */
    NoteViewPageLayout currentPageView;

    /**
     * The caller's list is kept as is, so getCount follows it; changes show only after
     * notifyDataSetChanged.
     */
    List<PageInfo> notePageInfos;

    OnRecordProgressChangeListener onRecordProgressChangeListener;
    OnDrawingListener onDrawingListener;

    public NotePageAdapter(@NonNull NoteEditActivity context, @NonNull List<PageInfo> notePageInfos) {
        noteEditActivity = context;
        this.notePageInfos = notePageInfos;
        noteViewPageLayouts = new ArrayList<>();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public int getCount() {
        return notePageInfos.size();
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A fresh layout is built on each call; nothing is reused across positions.
        final NoteViewPageLayout noteViewPageLayout = new NoteViewPageLayout(noteEditActivity);

        Bitmap bitmap = null;
        // A page value of 1 gets no background bitmap. Other pages load one sized to the window
        // width by width × 1.32647, e.g. 1000 px wide gives a height of about 1326.5.
        if (notePageInfos.get(position).getPage() != 1){
            bitmap = PathUtil.getPageBm(noteEditActivity, WindowUtil.WINDOW_WIDTH,
                    WindowUtil.WINDOW_WIDTH *1.32647f,notePageInfos.get(position).takePageResources());
        }
        noteViewPageLayout.setPageBm(bitmap);
        noteViewPageLayout.setPageInfo(notePageInfos.get(position));
        noteViewPageLayout.setOnRecordProgressChangeListener(onRecordProgressChangeListener);
        container.addView(noteViewPageLayout);
        noteViewPageLayouts.add(noteViewPageLayout);

        if (noteEditActivity.isShowRecordLayout()) {
            // The graffiti adjustment is queued with post so it runs on the UI thread after this
            // method has added the view to the container.
            noteViewPageLayout.getNotePageLayout().getGraffitiView().post(new Runnable() {
                @Override
                public void run() {
                    noteViewPageLayout.getNotePageLayout().getGraffitiView().adapterRecordShowLayout();
                }
            });
        }
        noteViewPageLayout.getNotePageLayout().getGraffitiView().setOnDrawingListener(onDrawingListener);
        return noteViewPageLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // Keeps the tracked list in step with the views the pager still holds.
        noteViewPageLayouts.remove(object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Pages flagged for refresh return POSITION_NONE, which makes the ViewPager destroy and
        // rebuild them on the next notifyDataSetChanged.
        return ((NoteViewPageLayout) object).isNotifyRefreshEnable() ? POSITION_NONE : POSITION_UNCHANGED;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // The pager calls this often with the same page; work is done only when the object
        // changes. The new primary page has its refresh flag cleared, so it survives later data
        // refreshes unless flagged again.
        super.setPrimaryItem(container, position, object);
        if (currentPageView == null) {
            currentPageView = (NoteViewPageLayout) object;
            currentPageView.onShow();
            currentPageView.setNotifyRefreshEnable(false);
        } else {
            if (currentPageView != object) {
                currentPageView.onHide();
                currentPageView = (NoteViewPageLayout) object;
                currentPageView.onShow();
                currentPageView.setNotifyRefreshEnable(false);
            }
        }
    }

    public NoteViewPageLayout getCurrentPageLayout() {
        return currentPageView;
    }

    public void setOnRecordProgressChangeListener(OnRecordProgressChangeListener onRecordProgressChangeListener) {
        this.onRecordProgressChangeListener = onRecordProgressChangeListener;
    }

    public void setCurrentPage(int page) {
        this.currentPage = page;
    }

    /**
     * Returns the live list, which changes as pages are built and destroyed.
     */
    public List<NoteViewPageLayout> getNoteViewPageLayouts() {
        return noteViewPageLayouts;
    }

    public void setNoteViewPageLayouts(List<NoteViewPageLayout> noteViewPageLayouts) {
        this.noteViewPageLayouts = noteViewPageLayouts;
    }

    public void setOnDrawingListener(OnDrawingListener onDrawingListener) {
        this.onDrawingListener = onDrawingListener;
    }
}
