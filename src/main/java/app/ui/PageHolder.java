/*
 * The pager calls instantiateItem and destroyItem as pages enter and leave, which keeps pageViews
 * equal to the attached layouts. It calls setPrimaryItem whenever it settles, which runs the
 * onHide/onShow pair and updates all six current-page fields together. getItemPosition lets
 * notifyDataSetChanged rebuild only the layouts still flagged for refresh.
 */
package app.ui;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.lordalix.hinotes.been.PageInfo;
import com.lordalix.hinotes.widget.NoteEditLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager adapter of the note editor: one NoteEditLayout per page of pageInfos, kept in
 * pageViews while attached. The page shown is currentLayout (also reachable as noteLayout,
 * pageLayout and pageView); changing page hides the old one and shows the new one.
 * activity and pageInfos must be set before the pager asks for pages.
 */
public class PageHolder extends PagerAdapter {

    public NoteEditActivity2 activity;
    public List<PageInfo> pageInfos;
    public ArrayList<NoteEditLayout> pageViews = new ArrayList<>();
    public NoteEditLayout currentLayout;
    public NoteEditLayout noteLayout;
    public NoteEditLayout pageLayout;
    public NoteEditLayout pageView;
    public NoteEditLayout editor;
    public NoteEditLayout notePage;
    public OnDrawingListener drawingListener;
    /** Record-progress listener given to every page. */
    public NoteEditCallbacks pageListener;

    @Override
    public int getCount() {
        return pageInfos == null ? 0 : pageInfos.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Every page gets a fresh layout; nothing is reused across instantiateItem calls.
        NoteEditLayout layout = new NoteEditLayout(activity);
        PageInfo pageInfo = pageInfos.get(position);
        // Page type 1 has no background template; the others draw their template bitmap.
        if (pageInfo.getPage() != 1) {
            layout.setPageBm(PageRenderer.render(activity, pageInfo.takePageResources()));
        }
        layout.setPageInfo(pageInfo);
        // A null page listener leaves the layout's own record listener in place, while the drawing
        // listener is set even when null.
        if (pageListener != null) {
            layout.setOnRecordProgressChangeListener(pageListener);
        }
        layout.getNotePageLayout().getGraffitiView().setOnDrawingListener(drawingListener);
        container.addView(layout);
        // Kept until destroyItem removes it, so pageViews holds only attached pages.
        pageViews.add(layout);
        return layout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        pageViews.remove(object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Pages flagged for refresh are rebuilt on notifyDataSetChanged; the others stay.
        return ((NoteEditLayout) object).isNotifyRefreshEnable() ? POSITION_NONE : POSITION_UNCHANGED;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // The pager calls this repeatedly for the same page, so hide and show run only when the
        // primary page really changes.
        if (currentLayout != object) {
            if (currentLayout != null) {
                currentLayout.onHide();
            }
            setCurrent((NoteEditLayout) object);
            currentLayout.onShow();
            // Clearing the flag makes getItemPosition keep the shown page on the next
            // notifyDataSetChanged instead of rebuilding it.
            currentLayout.setNotifyRefreshEnable(false);
        }
    }

    private void setCurrent(NoteEditLayout layout) {
        // All aliases point to one layout; any code that sets currentLayout elsewhere must update
        // the others too.
        currentLayout = layout;
        noteLayout = layout;
        pageLayout = layout;
        pageView = layout;
        editor = layout;
        notePage = layout;
    }
}
