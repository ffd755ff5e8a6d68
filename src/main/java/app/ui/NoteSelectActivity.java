/*
 * Lets the user pick a note and returns its id to the caller. Four static starter overloads put
 * ok_text, ignore_note_id and optional page filters into an intent for ShellNoteSelectActivity and
 * start it for a result. onCreate reads those extras, sizes the window and configures a
 * NoteListFragment2 in the search container. The OK button does nothing until selectNoteInfo is
 * set; then it either opens a page-select dialog or returns note_id with RESULT_OK, while cancel
 * clears the search, steps up a folder or finishes.
 */
package app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lordalix.hinotes.R;
import com.lordalix.hinotes.been.NoteInfo;
import com.lordalix.hinotes.shell.ShellNoteSelectActivity;

public class NoteSelectActivity extends BaseActivity<NoteSelectPresenter> implements NoteTaskView, View.OnClickListener {

    /**
     * Every starter overload uses this request code, so the calling activity can tell this
     * screen's result apart.
     */
    public static final int REQUEST_CODE = 20221115;
    FrameLayout mReplaceListLayout;
    FrameLayout mReplaceSearchLayout;
    NoteListFragment2 mNoteSearchFragment;
    EditText mSearchEd;
    TextView mDirNameText;
    TextView mOkText;
    /**
     * Chosen note; while null the OK button does nothing, and its id is what gets returned as
     * note_id.
     */
    NoteInfo selectNoteInfo;
    /**
     * These three filters come from intent extras in onCreate and are 0 whenever the starter
     * overload used did not put them.
     */
    public int mFilterPageOrientation;
    public int mPage;
    public int mFilterPageSizeType;

    /**
     * @param ignoreNoteId 忽略某一电子笔记，忽略的笔记将没有被选择项
     */
    public static void startNoteSelectActivityForResult(BaseActivity activity, String okText, int ignoreNoteId) {
        // Only ok_text and ignore_note_id are put here, so onCreate leaves filterPageOrientation,
        // page and filterPageSizeType at 0.
        Intent i = new Intent(activity, ShellNoteSelectActivity.class);
        i.putExtra("ok_text", okText);
        i.putExtra("ignore_note_id", ignoreNoteId);
        activity.startActivityForResult(i, REQUEST_CODE);
    }

    @Override
    public NoteSelectPresenter initPresenter() {
        return new NoteSelectPresenter(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note_select);
        // Tablets get a fixed 523 × 701 dp window with a dialog background; phones get a
        // full-width window 85 dp shorter than the screen, shown with the bottom-out style.
        if (BaseActivity.isPad()) {
            setContentLayoutBgRes(R.drawable.bg_dialog_content);
            initWindowBaseOnDp(523, 701);
        } else {
            initWindow(WindowManager.LayoutParams.MATCH_PARENT, (int) (Checks.screenHeight - DensityUtil.dpToPx(85)));
            setBottomOutStyle();
        }
        findViewById(R.id.cancel_text).setOnClickListener(this);
        findViewById(R.id.ok_text).setOnClickListener(this);
        mDirNameText = findViewById(R.id.folder_text);
        mSearchEd = findViewById(R.id.search_ed);
        mReplaceListLayout = findViewById(R.id.replace_list_layout);
        mReplaceSearchLayout = findViewById(R.id.replace_search_layout);
        mOkText = findViewById(R.id.ok_text);
        mFilterPageOrientation = getIntent().getIntExtra("filterPageOrientation", 0);
        mPage = getIntent().getIntExtra("page", 0);
        mFilterPageSizeType = getIntent().getIntExtra("filterPageSizeType", 0);
        // The OK label also picks the OK mode in onClick, so the text passed by the caller decides
        // whether a page dialog appears.
        mOkText.setText(getIntent().getStringExtra("ok_text"));
        mNoteSearchFragment = new NoteListFragment2(NoteSelectActivity.this.context);

        mNoteSearchFragment.dirLayoutRes = R.layout.item_note_select_dir;
        mNoteSearchFragment.fileLayoutRes = R.layout.item_note_select_file;

        mNoteSearchFragment.multiSelect = true;
        mNoteSearchFragment.addToContainer(R.id.replace_search_layout);
        mNoteSearchFragment.firstLayoutRes = R.layout.item_note_select_first;
        mNoteSearchFragment.secondLayoutRes = R.layout.item_note_select_second;
        // Defaults to -1 when the starter did not supply the extra.
        mNoteSearchFragment.ignoreNoteId = getIntent().getIntExtra("ignore_note_id", -1);
        mNoteSearchFragment.touchHelper = new NoteSearchListener(this);
        // The same listener instance is also attached as dragHelper's path listener below;
        // touchHelper gets a separate instance.
        NoteSearchListener searchItemListener = mNoteSearchFragment.searchItemListener = new NoteSearchListener(this);
        NoteListFragment listController = mNoteSearchFragment.dragHelper;
        // dragHelper may be null, in which case no path listener is attached.
        if (listController != null) {
            listController.pathListener = searchItemListener;
        }
        mSearchEd.setOnKeyListener(new SearchKeyListener(this, 1));
        mSearchEd.addTextChangedListener(new TagTextWatcher(this, 5));

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cancel_text) {
            // With the list layout hidden, cancel first clears a non-empty search and only
            // finishes once the search text is already empty.
            if (NoteSelectActivity.this.mReplaceListLayout.getVisibility() != View.VISIBLE) {
                if (mSearchEd.getText().toString().equals("")) finish();
                else mSearchEd.setText("");
            } else {
                NoteListFragment listController = mNoteSearchFragment.dragHelper;
                // With the list showing, cancel steps up to the parent folder; it finishes when
                // there is no list controller or navigateToParent returns false.
                if (listController == null || !listController.navigateToParent()) finish();
            }
        } else if (id == R.id.ok_text) {
            if (selectNoteInfo == null) return;
            // A label equal to select_page_ok means the user must also pick a page, so a dialog
            // opens instead of returning at once.
            if (mOkText.getText().toString().equals(getString(R.string.select_page_ok))) {
                showSelectPageDialog();

            } else {
                Intent intent = new Intent();
                // The caller receives the selected note's id under note_id, read back from the
                // result intent.
                intent.putExtra("note_id", selectNoteInfo == null ? 0 : selectNoteInfo.getId());
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    @Override
    public void showComplete(NoteInfo noteInfo) {
        AnimDialog animDialog = new AnimDialog(NoteSelectActivity.this);
        // The edit-note button gets a listener carrying this note, the dialog and code 3.
        animDialog.findViewById(R.id.tv_edit_note).setOnClickListener(new DialogClickListener3(NoteSelectActivity.this, noteInfo, animDialog, 3));
        animDialog.show();
    }

    public void showSelectPageDialog() {
        PageSelectDialog pageSelectDialog = new PageSelectDialog(context, selectNoteInfo);
        pageSelectDialog.show();
        // The callback is assigned after show(), so it is in place only from this point on.
        pageSelectDialog.actionCallback = new PopupEvent(3, this, pageSelectDialog);
    }

    /**
     * Dismisses the dialog, opens the editor for noteInfo, then returns the id of selectNoteInfo
     * (0 if null), which need not be noteInfo's id, and finishes.
     */
    public static void returnEditedNote(NoteSelectActivity self, AnimDialog animDialog, NoteInfo noteInfo) {
        animDialog.dismiss();
        NoteEditActivity2.startNoteEditActivity(self.context, noteInfo);
        Intent intent = new Intent();
        intent.putExtra("note_id", self.selectNoteInfo == null ? 0 : self.selectNoteInfo.getId());
        self.setResult(RESULT_OK, intent);
        self.finish();
    }

    public static void startNoteSelectActivityForResult(BaseActivity activity, String okText, int ignoreNoteId, int filterPageOrientation) {
        // Adds filterPageOrientation; page and filterPageSizeType stay 0 in onCreate.
        Intent i = new Intent(activity, ShellNoteSelectActivity.class);
        i.putExtra("ok_text", okText);
        i.putExtra("ignore_note_id", ignoreNoteId);
        i.putExtra("filterPageOrientation", filterPageOrientation);
        activity.startActivityForResult(i, REQUEST_CODE);
    }

    public static void startNoteSelectActivityForResult(BaseActivity activity, String okText, int ignoreNoteId, int filterPageOrientation, int page) {
        // Adds page as well; filterPageSizeType stays 0 in onCreate.
        Intent i = new Intent(activity, ShellNoteSelectActivity.class);
        i.putExtra("ok_text", okText);
        i.putExtra("ignore_note_id", ignoreNoteId);
        i.putExtra("filterPageOrientation", filterPageOrientation);
        i.putExtra("page", page);
        activity.startActivityForResult(i, REQUEST_CODE);
    }

    public static void startNoteSelectActivityForResult(BaseActivity activity, String okText, int ignoreNoteId, int filterPageOrientation, int page, int filterPageSizeType) {
        // Puts all five extras, so no filter falls back to its default in onCreate.
        Intent i = new Intent(activity, ShellNoteSelectActivity.class);
        i.putExtra("ok_text", okText);
        i.putExtra("ignore_note_id", ignoreNoteId);
        i.putExtra("filterPageOrientation", filterPageOrientation);
        i.putExtra("page", page);
        i.putExtra("filterPageSizeType", filterPageSizeType);
        activity.startActivityForResult(i, REQUEST_CODE);
    }
}
