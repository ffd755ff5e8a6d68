package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.lordalix.hinotes.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The page manager of the note editor. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowCanvasSurfaceView.class)
public class PagesTest {

    @Test
    public void pageManagerAddsAPageAndJumpsToIt() throws Exception {
        NoteEditActivity2 editor = new NoteEditTest().createAndOpen().get();
        editor.findViewById(R.id.btn_page_manage).performClick();
        NoteEditTest.idle();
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
}
