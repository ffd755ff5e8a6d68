/*
 * Exercises the editor's page manager dialog and the screens it leads to (note picker, split and
 * merge), plus page backgrounds from the more menu and default pages from settings. Tests open a
 * note through NoteEditTest, open the manager with openManager, which waits out the editor's
 * worker with pause, and tap grid items by adapter position with clickItem. Results of started
 * screens are handed back with receiveResult. Outcomes are checked both in the editor's live page
 * list and in what the database holds after NoteEditTest.leave.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lordalix.hinotes.MyApplication;
import com.lordalix.hinotes.R;
import com.lordalix.hinotes.been.NoteInfo;
import com.lordalix.hinotes.been.PageInfo;
import com.lordalix.hinotes.shell.ShellNoteSelectActivity;
import com.lordalix.hinotes.shell.ShellSettingActivity;
import com.lordalix.hinotes.shell.ShellSplitActivity;
import com.lordalix.hinotes.shell.ShellSettingPageActivity;
import com.lordalix.hinotes.util.cache.SPKey;
import com.lordalix.hinotes.util.cache.SPUtil;
import com.lordalix.hinotes.widget.GraffitiView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The page manager of the note editor. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowCanvasSurfaceView.class)
public class PagesTest {

    @Test
    public void pageManagerAddsAPageAndJumpsToIt() throws Exception {
        NoteEditActivity2 editor = new NoteEditTest().createAndOpen().get();
        PageManageDialog manager = openManager(editor);
        assertTrue(manager.isShowing());
        // the last item is the empty page that adds a page
        clickItem(manager, 1, R.id.page_empty);
        assertEquals(2, editor.getNoteData().getPageInfos().size());
        // Two pages plus the add item make three items.
        assertEquals(3, manager.adapter.getItemCount());

        // Position 1 is now the second page's thumbnail; tapping it turns the pager to index 1.
        clickItem(manager, 1, R.id.thumbnail);
        assertEquals(1, editor.getViewPager().getCurrentItem());
    }

    @Test
    public void pageManagerDeletesTheSelectedPage() throws Exception {
        NoteEditActivity2 editor = new NoteEditTest().createAndOpen().get();
        PageManageDialog manager = openManager(editor);
        clickItem(manager, 1, R.id.page_empty);
        // Kept to check afterwards that the page left is a different object.
        PageInfo second = editor.getNoteData().getPageInfos().get(1);

        // edit mode: select the second page and delete it
        edit(manager);
        clickItem(manager, 1, R.id.check_btn);
        // pageSelectLayout starts the delete of the selected page, which asks for confirmation
        // first.
        Touch.tap(manager.findViewById(R.id.pageSelectLayout));
        // the confirm dialog (PageActionDialog) is mended by its own owner: pressed directly
        Touch.tap(((PageActionDialog) ShadowDialog.getLatestDialog()).actionText);
        // The delete is applied in the background, so the page count is polled.
        NoteEditTest.await(() -> editor.getNoteData().getPageInfos().size() == 1);
        assertNotSame(second, editor.getNoteData().getPageInfos().get(0));
    }

    /** Opens the page manager from the editor's Pages button. */
    static PageManageDialog openManager(NoteEditActivity2 editor) throws InterruptedException {
        Touch.tap(editor.findViewById(R.id.btn_page_manage));
        // opening the manager saves the current page first: its picture is drawn, handed between
        // threads and written by the editor's worker
        pause(editor);
        // The dialog is fetched after the pause, once the save and the opening have run.
        PageManageDialog manager = NoteEditActivity2.getPageManageDialog(editor);
        NoteEditTest.idle();
        return manager;
    }

    /**
     * A person's pause: until the editor's worker has had nothing to do for a fifth of a second,
     * so a page's picture is written whole before the next page shows it.
     */
    static void pause(NoteEditActivity2 editor) throws InterruptedException {
        // quiet counts polls in a row that found the worker idle, and any busy poll resets it to
        // 0. Four in a row, with 50 ms real sleeps, make the fifth of a second. After 200 polls it
        // returns without failing, unlike await.
        int quiet = 0;
        for (int i = 0; i < 200 && quiet < 4; i++) {
            NoteEditTest.idle();
            Thread.sleep(50);
            quiet = editor.getPresenter().worker.isIdle() ? quiet + 1 : 0;
        }
    }

    /** Edit: the manager's pages get their select boxes and the action bar slides in. */
    static void edit(PageManageDialog manager) {
        // In this dialog, cancelBtn is the button that turns on edit mode.
        Touch.tap(manager.findViewById(R.id.cancelBtn));
        NoteEditTest.idle();
    }

    /** Drags a finger along the view, from and to those parts of its width, through its window. */
    static void drag(View bar, float from, float to) {
        NoteEditTest.idle();
        int[] at = new int[2];
        bar.getLocationInWindow(at);
        // The drag runs along the view's vertical middle.
        float y = at[1] + bar.getHeight() / 2f;
        View window = bar.getRootView();
        long down = SystemClock.uptimeMillis();
        // This 7-argument obtain gives a single pointer with meta state 0.
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, at[0] + bar.getWidth() * from, y, 0));
        for (int i = 1; i <= 5; i++) {
            // Example: a 1000-pixel bar dragged from 0.99 to 0.70 puts the down at 990 and the
            // moves at 932, 874, 816, 758 and 700, counted from the bar's left.
            float x = at[0] + bar.getWidth() * (from + (to - from) * i / 5);
            window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, at[0] + bar.getWidth() * to, y, 0));
        NoteEditTest.idle();
    }

    /** Taps a view of the manager's item at the position. */
    static void clickItem(PageManageDialog manager, int position, int id) {
        NoteEditTest.idle();
        // The holder exists only if the item is laid out; for a position off the grid it is null
        // and this line throws.
        Touch.tap(manager.recyclerView.findViewHolderForAdapterPosition(position).itemView.findViewById(id));
        NoteEditTest.idle();
    }

    /** The editor with two pages, a stroke on each; the second page is shown. */
    static NoteEditActivity2 twoPagesWithStrokes() throws InterruptedException {
        NoteEditActivity2 editor = new NoteEditTest().createAndOpen().get();
        // The first page gets its stroke before the second page exists.
        NoteEditTest.stroke(NoteEditTest.surface(editor), 60, 60, 160, 60);
        PageManageDialog manager = openManager(editor);
        clickItem(manager, 1, R.id.page_empty);
        // The first page's picture is written before the view moves on.
        pause(editor);
        clickItem(manager, 1, R.id.thumbnail);
        pause(editor);
        // The surface is fetched again, as the pager now shows the second page.
        NoteEditTest.stroke(NoteEditTest.surface(editor), 60, 200, 160, 200);
        return editor;
    }

    @Test
    public void pageManagerMovesTheSelectedPageIntoTheNotePicked() throws Exception {
        NoteEditActivity2 editor = new NoteEditTest().createAndOpen().get();
        NoteEditTest.stroke(NoteEditTest.surface(editor), 60, 60, 160, 60);
        // A second note made straight through the database, for the moved page to land in.
        NoteInfo target = MyApplication.getInstance().getDatabaseUtil().createNote("target", "", 0, 1);
        int before = target.getNoteData().getPageInfos().size();
        PageManageDialog manager = openManager(editor);
        edit(manager);
        clickItem(manager, 0, R.id.check_btn);
        // bottomBar starts the move, which opens the note picker for a result.
        Touch.tap(manager.findViewById(R.id.bottomBar));
        // the note picker: the target note's card is tapped, then the picker's confirm
        Intent select = shadowOf(editor).getNextStartedActivityForResult().intent;
        NoteSelectActivity picker = Robolectric.buildActivity(ShellNoteSelectActivity.class, select).setup().visible().get();
        NoteEditTest.await(() -> card(picker, "target") != null);
        Touch.tap(card(picker, "target").findViewById(R.id.cover_img));
        Touch.tap(picker.findViewById(R.id.ok_text));
        assertTrue(picker.isFinishing());
        // The picker was built on its own, so its result code and intent are handed to the editor
        // explicitly.
        shadowOf(editor).receiveResult(select, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        NoteEditTest.await(() -> MyApplication.getInstance().getDatabaseUtil().selectNoteById(target.getId())
                .getNoteData().getPageInfos().size() == before + 1);
        NoteInfo moved = MyApplication.getInstance().getDatabaseUtil().selectNoteById(target.getId());
        // The moved page is appended, so it sits at index before, and it carries the one stroke.
        PageInfo page = moved.getNoteData().getPageInfos().get(before);
        assertEquals(1, MyApplication.getInstance().getDatabaseUtil().getPageData(page, moved).size());
    }

    /** The card of the note of that name in the note picker's list, once the list shows it. */
    static View card(NoteSelectActivity picker, String name) {
        NoteEditTest.idle();
        RecyclerView list = picker.findViewById(R.id.replace_list_layout).findViewById(R.id.frag_list_rv);
        // A null list, no match or a hidden card all give null, which await retries on.
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            View card = list.getChildAt(i);
            TextView text = card.findViewById(R.id.desc_show_text);
            // The name must match the card's text exactly, and the card must be shown.
            if (text != null && name.contentEquals(text.getText()) && card.isShown()) {
                return card;
            }
        }
        return null;
    }

    @Test
    public void draggingAPageInTheManagerReordersTheNote() throws Exception {
        NoteEditActivity2 editor = new NoteEditTest().createAndOpen().get();
        PageManageDialog manager = openManager(editor);
        clickItem(manager, 1, R.id.page_empty);
        // pages is the editor's live list, so the swap shows in it without reading it again.
        List<PageInfo> pages = editor.getNoteData().getPageInfos();
        PageInfo first = pages.get(0);
        // what the grid's ItemTouchHelper calls when the first page is dragged onto the second
        PageDragCallback drag = new PageDragCallback(manager);
        RecyclerView list = manager.recyclerView;
        drag.onMove(list, list.findViewHolderForAdapterPosition(0), list.findViewHolderForAdapterPosition(1));
        drag.clearView(list, list.findViewHolderForAdapterPosition(1));
        manager.dismiss();
        NoteEditTest.idle();
        assertEquals(first, pages.get(1));

        NoteEditTest.leave(editor);
        NoteInfo saved = MyApplication.getInstance().getDatabaseUtil().selectNoteById(editor.getNoteInfo().getId());
        // After leaving, the database holds the same order.
        assertEquals(first.getId(), saved.getNoteData().getPageInfos().get(1).getId());
    }

    @Test
    public void mergeOfTheSelectedPagesKeepsOnePageWithAllStrokes() throws Exception {
        NoteEditActivity2 editor = twoPagesWithStrokes();
        PageManageDialog manager = openManager(editor);
        edit(manager);
        clickItem(manager, 0, R.id.check_btn);
        clickItem(manager, 1, R.id.check_btn);
        // the manager's Merge
        Touch.tap(manager.findViewById(R.id.shareBtn));
        PageManageDialog2 merge = (PageManageDialog2) ShadowDialog.getLatestDialog();
        // Waits until the merge dialog has both pages loaded before confirming.
        NoteEditTest.await(() -> merge.pageCache.size() == 2);
        Touch.tap(merge.confirmView);
        NoteEditTest.await(() -> !merge.isShowing());
        assertEquals(1, editor.getNoteData().getPageInfos().size());
        // The single page left holds both strokes.
        assertEquals(2, NoteEditTest.leave(editor).size());
    }

    @Test
    public void pageBackgroundChosenInTheMoreMenuIsSavedWithThePage() throws Exception {
        NoteEditActivity2 editor = new NoteEditTest().createAndOpen().get();
        GraffitiView surface = NoteEditTest.surface(editor);
        // The bitmap object shown now, to check that a different one replaces it.
        Bitmap drawn = surface.pageBitmap;
        Touch.tap(editor.findViewById(R.id.btn_more));
        Touch.tap(((NoteMoreDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.select_page_bg_btn));
        // The dialog is created after the tap, so its field is polled.
        NoteEditTest.await(() -> editor.mPageBgSelectDialog != null && editor.mPageBgSelectDialog.isShowing());
        PageBgSelectDialog dialog = editor.mPageBgSelectDialog;
        NoteEditTest.idle();
        // the fourth template is the grid (code 3)
        Touch.tap(dialog.pageList.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.img_template));
        Touch.tap(dialog.greenView);
        Touch.tap(dialog.findViewById(R.id.confirm));
        PageInfo shown = editor.getNoteData().getPageInfos().get(0);
        assertEquals(3, shown.getPage());
        // A different bitmap object is expected on the surface after confirming.
        assertNotSame(drawn, surface.pageBitmap);

        NoteEditTest.leave(editor);
        NoteInfo saved = MyApplication.getInstance().getDatabaseUtil().selectNoteById(editor.getNoteInfo().getId());
        PageInfo page = saved.getNoteData().getPageInfos().get(0);
        assertEquals(3, page.getPage());
        // The green chosen is saved as this colour.
        assertEquals(Color.parseColor("#CEE5C9"), page.getPageBgColor());
    }

    @Test
    public void pageSettingsChosenInSettingsAreUsedForNewPages() throws Exception {
        AboutActivity2 settings = Robolectric.buildActivity(ShellSettingActivity.class).setup().get();
        Thread.sleep(1000);
        // default_page opens the page settings screen, built below from the queued intent.
        Touch.tap(settings.findViewById(R.id.default_page));
        PageSettingActivity screen = Robolectric.buildActivity(ShellSettingPageActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        NoteEditTest.idle();
        RecyclerView grid = screen.findViewById(R.id.pageRecycler);
        // the sixth template offered is the grid, the second colour the dark one
        Touch.tap(grid.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.img_template));
        Touch.tap(screen.findViewById(R.id.pick2));
        // cbSave stores the choice as the default for new notes.
        Touch.tap(screen.findViewById(R.id.cbSave));
        try {
            NoteEditActivity2 editor = new NoteEditTest().createAndOpen().get();
            PageInfo page = editor.getNoteData().getPageInfos().get(0);
            // A note created after saving takes the small and the full grid drawables and the dark
            // colour.
            assertEquals(R.drawable.page_grid, page.takePageSmallResources());
            assertEquals(R.drawable.page_a4_grid, page.takePageResources());
            assertEquals(Color.parseColor("#333333"), page.getPageBgColor());
        } finally {
            // Restored whether or not the assertions pass, to 2 and white, since this test changed
            // both.
            SPUtil.putInt(SPKey.DEFAULT_PAGE, 2);
            SPUtil.putInt(SPKey.DEFAULT_PAGE_BG_COLOR, Color.WHITE);
        }
    }

    @Test
    public void splitOfAPageMakesTwoPagesAtTheStrokeChosen() throws Exception {
        NoteEditActivity2 editor = new NoteEditTest().createAndOpen().get();
        GraffitiView surface = NoteEditTest.surface(editor);
        NoteEditTest.stroke(surface, 60, 60, 160, 60);
        NoteEditTest.stroke(surface, 60, 200, 160, 200);
        PageManageDialog manager = openManager(editor);
        edit(manager);
        clickItem(manager, 0, R.id.check_btn);
        Touch.tap(manager.findViewById(R.id.splitBtn));
        // The request intent is consumed here and passed back to receiveResult below.
        Intent open = shadowOf(editor).getNextStartedActivityForResult().intent;
        SplitPageActivity split = Robolectric.buildActivity(ShellSplitActivity.class, open).setup().visible().get();
        // Waits for progress 2, one step for each stroke on the page.
        NoteEditTest.await(() -> split.mProgressView.getCurrentProgress() == 2);

        // the slider dragged back to the first stroke: the page is cut after it
        ProgressBarView bar = split.mProgressView;
        drag(bar, 0.99f, 0.70f);
        // Dragging from near the end back to 70% of the width lands on step 1, the first stroke.
        assertEquals(1, bar.getCurrentProgress());
        Touch.tap(split.findViewById(R.id.btn_do_split));
        NoteEditTest.await(() -> ShadowDialog.getLatestDialog() instanceof PagePreviewDialog);
        // the preview's Split
        Touch.tap(((PagePreviewDialog) ShadowDialog.getLatestDialog()).pageNumberText);
        NoteEditTest.await(split::isFinishing);

        // Only the result code goes back; there is no data intent.
        shadowOf(editor).receiveResult(open, shadowOf(split).getResultCode(), null);
        NoteEditTest.idle();
        assertEquals(2, editor.getNoteData().getPageInfos().size());
        NoteInfo saved = MyApplication.getInstance().getDatabaseUtil().selectNoteById(editor.getNoteInfo().getId());
        // Each of the two pages in the database holds one of the strokes.
        for (PageInfo page : saved.getNoteData().getPageInfos()) {
            assertEquals(1, MyApplication.getInstance().getDatabaseUtil().getPageData(page, saved).size());
        }
    }
}
