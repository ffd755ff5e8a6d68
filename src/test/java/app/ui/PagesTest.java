package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.lordalix.hinotes.R;
import com.lordalix.hinotes.been.PageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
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
        editor.findViewById(R.id.btn_page_manage).performClick();
        // opening the manager saves the current page on the editor's worker first
        NoteEditTest.await(editor.getPresenter().worker::isIdle);
        PageManageDialog manager = NoteEditActivity2.getPageManageDialog(editor);
        assertTrue(manager.isShowing());
        RecyclerView list = manager.recyclerView;
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // the last item is the empty page that adds a page
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.page_empty).performClick();
        NoteEditTest.idle();
        assertEquals(2, editor.getNoteData().getPageInfos().size());
        assertEquals(3, manager.adapter.getItemCount());

        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.thumbnail).performClick();
        NoteEditTest.idle();
        assertEquals(1, editor.getViewPager().getCurrentItem());
    }

    @Test
    public void pageManagerDeletesTheSelectedPage() throws Exception {
        NoteEditActivity2 editor = new NoteEditTest().createAndOpen().get();
        editor.findViewById(R.id.btn_page_manage).performClick();
        // opening the manager saves the current page on the editor's worker first
        NoteEditTest.await(editor.getPresenter().worker::isIdle);
        PageManageDialog manager = NoteEditActivity2.getPageManageDialog(editor);
        RecyclerView list = manager.recyclerView;
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.page_empty).performClick();
        NoteEditTest.idle();
        PageInfo second = editor.getNoteData().getPageInfos().get(1);

        // edit mode: select the second page and delete it
        manager.findViewById(R.id.cancelBtn).performClick();
        NoteEditTest.idle();
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.check_btn).performClick();
        manager.findViewById(R.id.pageSelectLayout).performClick();
        ((PageActionDialog) ShadowDialog.getLatestDialog()).actionText.performClick();
        NoteEditTest.await(() -> editor.getNoteData().getPageInfos().size() == 1);
        assertNotSame(second, editor.getNoteData().getPageInfos().get(0));
    }
}
