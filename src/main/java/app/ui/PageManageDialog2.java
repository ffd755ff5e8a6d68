/*
 * Dialog for picking note pages to copy. It sorts the given PageManageBeen list and previews the
 * first page in a NoteEditLayout. On confirm it snapshots the list, shows a non-cancelable
 * progress dialog and starts PageBitmapTask mode 1 on a new thread. submitPage then sends the
 * first snapshotted page and the note to the edit presenter's worker as a BackgroundTask, so it
 * relies on copySelectedPages having run and on the host being a NoteEditActivity2.
 */
package app.ui;

import android.view.View;
import android.widget.TextView;

import com.lordalix.hinotes.R;
import com.lordalix.hinotes.been.NoteInfo;
import com.lordalix.hinotes.been.PageInfo;
import com.lordalix.hinotes.been.PageManageBeen;
import com.lordalix.hinotes.widget.NoteEditLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PageManageDialog2 extends ProgressDialog implements View.OnClickListener {
    public final TextView cancelView;
    public final TextView confirmView;
    public final PageManageDialog callback;
    public final ArrayList pageCache;
    public final List pageManages;
    public final NoteEditLayout notePageLayout;
    public ArrayList selectedPages;
    public final NoteInfo noteInfo;

    public PageManageDialog2(BaseActivity baseActivity, NoteInfo noteInfo, List<PageManageBeen> list, PageManageDialog pageManageDialog) {
        super(baseActivity);
        ArrayList arrayList = new ArrayList();
        this.pageCache = arrayList;
        setContentView(R.layout.dialog_copy_paste_page_select);
        if (BaseActivity.isPad()) {
            setSizeDp(423.0f, 378.0f);
        } else {
            setSizeDp(259.0f, 429.0f);
        }
        this.noteInfo = noteInfo;
        this.pageManages = list;
        // The sort is done in place on the caller's list and comes before get(0), so the preview
        // shows the first page in sort order; an empty list throws at get(0).
        Collections.sort(list);
        this.callback = pageManageDialog;
        this.cancelView = (TextView) findViewById(R.id.tv_cancel);
        this.confirmView = (TextView) findViewById(R.id.tv_confirm);
        NoteEditLayout noteEditLayout = (NoteEditLayout) findViewById(R.id.layout_page_copy);
        this.notePageLayout = noteEditLayout;
        noteEditLayout.initView(null);
        setOnDismissListener(new DismissAction(this, 5));
        noteEditLayout.getNotePageLayout().setPageInfo(list.get(0).getPageInfo());
        // Posting defers the preview work (mode 0) to the UI thread's queue instead of running it
        // inside the constructor.
        getDecorView2().post(new PageBitmapTask(this, 0));
        this.cancelView.setOnClickListener(this);
        this.confirmView.setOnClickListener(this);
    }

    public final void copySelectedPages() {
        // Builds a new list on each call and fills it with every entry of pageManages, so the
        // selection is always the whole sorted list.
        ArrayList arrayList = new ArrayList();
        this.selectedPages = arrayList;
        for (Object page : this.pageManages) {
            arrayList.add((PageManageBeen) page);
        }
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_cancel) {
            dismiss();
        } else if (id == R.id.tv_confirm) {
            copySelectedPages();
            this.activity.getProgressDialog().setCancelable(false);
            this.activity.getProgressDialog().showProgress();
            new Thread(new PageBitmapTask(this, 1)).start();
        }
    }

    public static void submitPage(PageManageDialog2 pageManageDialog2) {
        NoteEditPresenter presenter = ((NoteEditActivity2) pageManageDialog2.activity).getPresenter();
        PageInfo pageInfo = ((PageManageBeen) pageManageDialog2.selectedPages.get(0)).getPageInfo();
        NoteInfo noteInfo = pageManageDialog2.noteInfo;
        DragCallback dispatcher = new DragCallback(pageManageDialog2, 13);
        presenter.worker.execute(new BackgroundTask(2, presenter, pageInfo, noteInfo, dispatcher));
    }
}
