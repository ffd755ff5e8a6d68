/*
 * Lets the user pick a single note, either by browsing notebooks or by searching, inside one
 * NoteSearchFragment in single-select mode. Two frame layouts are swapped, one for the folder
 * listing and one for search results, driven by the fragment's status callbacks and by the search
 * field's watcher. The fragment's selection callback stores selectNoteInfo and recolours the OK
 * label. When the caller's label equals R.string.next, OK opens a page picker and asks the
 * presenter to import a PDF into the chosen note; showComplete then offers to open the editor.
 * With any other label, OK simply returns the note id.
 */
package com.lordalix.hinotes.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lordalix.hinotes.R;
import com.lordalix.hinotes.been.DirInfo;
import com.lordalix.hinotes.been.NoteInfo;
import com.lordalix.hinotes.been.PageInfo;
import com.lordalix.hinotes.dialog.CompleteImpPdfDialog;
import com.lordalix.hinotes.dialog.PageSelectDialog;
import com.lordalix.hinotes.fragment.NoteSearchFragment;
import com.lordalix.hinotes.presenter.NoteSelectPresenter;
import com.lordalix.hinotes.util.DimeUtil;
import com.lordalix.hinotes.util.InputUtil;
import com.lordalix.hinotes.util.WindowUtil;
import com.lordalix.hinotes.util.cache.SPKey;
import com.lordalix.hinotes.util.cache.SPUtil;
import com.lordalix.hinotes.view.NoteSelectView;
import com.lordalix.hinotes.widget.itf.OnDataCallBack;

public class NoteSelectActivity extends BaseActivity<NoteSelectPresenter> implements NoteSelectView, View.OnClickListener {
    TextView mOkText;
    TextView mDirNameText;
    FrameLayout mReplaceSearchLayout;
    FrameLayout mReplaceListLayout;
    NoteSearchFragment mNoteSearchFragment;
    EditText mSearchEd;
    /**
     * Stays null until the fragment reports a selection; while it is null, next_btn does nothing.
     */
    NoteInfo selectNoteInfo;
    /**
     * Both values are read from the intent and default to 0 when absent; only the longer starter
     * overloads supply them.
     */
    public int mFilterPageOrientation;
    public int mPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note_select);
        if (isPad()){
            setContentLayoutBgRes(R.drawable.bg_gray_radius_i);
            initWindowBaseOnDp(523,701);
        }else {
            initWindow(ViewGroup.LayoutParams.MATCH_PARENT, (int) (WindowUtil.WINDOW_HEIGHT - DimeUtil.getDpSize(NoteSelectActivity.this, 85)));
            setBottomOutStyle();
        }
        initView();
    }

    private void initView() {
        findViewById(R.id.back_btn).setOnClickListener(this);
        findViewById(R.id.next_btn).setOnClickListener(this);
        mDirNameText = findViewById(R.id.dir_name);
        mSearchEd = findViewById(R.id.search_ed);
        mReplaceListLayout = findViewById(R.id.replace_list_layout);
        mReplaceSearchLayout = findViewById(R.id.replace_search_layout);
        mOkText = findViewById(R.id.next_btn);
        mFilterPageOrientation = getIntent().getIntExtra("filterPageOrientation",0);
        mPage = getIntent().getIntExtra("page",0);
        // This label also decides what OK does: it is compared with R.string.next in onClick.
        mOkText.setText(getIntent().getStringExtra("ok_text"));
        mNoteSearchFragment = new NoteSearchFragment(context);
        mNoteSearchFragment.setItemRes(R.layout.item_s_search_note);
        mNoteSearchFragment.setLandscapeItemRes(R.layout.item_s_search_note_landscape);
        mNoteSearchFragment.setSingleSelectMode(true);
        mNoteSearchFragment .replace(R.id.replace_search_layout);
        mNoteSearchFragment.setNoteListItemRes(R.layout.item_s_note);
        mNoteSearchFragment.setLandscapeNoteListItemRes(R.layout.item_s_note_landscape);
        // The fragment receives -1 when the caller did not supply a note to leave out of the list.
        mNoteSearchFragment.setIgnoreNoteId(getIntent().getIntExtra("ignore_note_id", -1));
        mNoteSearchFragment.setOnStatusChangeListener(new NoteSearchFragment.OnStatusChangeListener() {
            @Override
            public void onShowSearchEd() {
                // Search mode shows the generic title and hides the folder listing.
                mDirNameText.setText(getString(R.string.choose_notebook));
                mReplaceSearchLayout.setVisibility(View.VISIBLE);
                mReplaceListLayout.setVisibility(View.GONE);
            }

            @Override
            public void onShowDirTitle(DirInfo dirInfo) {
                mReplaceSearchLayout.setVisibility(View.GONE);
                mReplaceListLayout.setVisibility(View.VISIBLE);
                // A missing folder or a folder with no name falls back to the generic "choose
                // notebook" title.
                if (dirInfo != null&&dirInfo.getName()!=null) {
                    mDirNameText.setText(dirInfo.getName());
                } else {
                    mDirNameText.setText(getString(R.string.choose_notebook));
                }
            }
        });
        mNoteSearchFragment.setOnSelectStatusChangeListener(new NoteSearchFragment.OnSelectStatusChangeListener() {
            @Override
            public void onSelectStatusChange(NoteInfo noteInfo) {
                selectNoteInfo = noteInfo;
                if (noteInfo == null) {
                    // Grey means nothing is selected and blue means a note is selected, matching
                    // whether next_btn will act.
                    mOkText.setTextColor(Color.parseColor("#CBCBCB"));
                } else {
                    mOkText.setTextColor(Color.parseColor("#3782F3"));
                }
            }
        });
        mSearchEd.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // On Enter, and only while the field has focus, focus is cleared, the keyboard is
                // hidden and the current text is searched. Returning false lets the key event
                // continue to default handling.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    if (mSearchEd.hasFocus()) {
                        mSearchEd.clearFocus();
                        InputUtil.showInputEnable(context, false, null);
                        mNoteSearchFragment.setKey(mSearchEd.getText().toString());
                    }
                }
                return false;
            }
        });
        mSearchEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit greys the OK label and switches to the search layout. Clearing the
                // field to empty instead switches back to the listing and calls backToHome on the
                // fragment.
                mOkText.setTextColor(Color.parseColor("#CBCBCB"));
                if (mReplaceSearchLayout.getVisibility() == View.GONE) {
                    mReplaceSearchLayout.setVisibility(View.VISIBLE);
                    mReplaceListLayout.setVisibility(View.GONE);
                }
                if (s.toString().equals("")) {
                    mReplaceSearchLayout.setVisibility(View.GONE);
                    mReplaceListLayout.setVisibility(View.VISIBLE);
                    mNoteSearchFragment.backToHome();
                } else {
                    mNoteSearchFragment.setKey(mSearchEd.getText().toString());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                // In the listing, back steps up one folder, or closes the screen at the top. In
                // search mode it first clears the text, which the watcher turns into a return to
                // the listing, and closes only when the text is already empty.
                if (mReplaceListLayout.getVisibility() == View.VISIBLE) {
                    if (!mNoteSearchFragment.backDir()) {
                        finish();
                    }
                } else {
                    if (mSearchEd.getText().toString().equals("")) {
                        finish();
                    } else {
                        mSearchEd.setText("");
                    }
                }
                break;
            case R.id.next_btn:
                if (selectNoteInfo != null) {
                    // A label equal to R.string.next starts the PDF-import flow; any other label
                    // returns the chosen note immediately.
                    if (mOkText.getText().toString().equals(getString(R.string.next))) {
                        showSelectPageDialog();
                    } else {
                        Intent data = new Intent();
                        data.putExtra("note_id", selectNoteInfo == null ? 0 : selectNoteInfo.getId());
                        setResult(RESULT_OK, data);
                        finish();
                    }
                }
                break;
        }
    }

    /**
     * The page picker is shown before its listener is attached. The presenter's callback only
     * dismisses the picker, and completion is reported separately through showComplete.
     */
    public void showSelectPageDialog() {
        PageSelectDialog pageSelectDialog = new PageSelectDialog(context, selectNoteInfo);
        pageSelectDialog.show();
        pageSelectDialog.setOnPageSelectListener(new PageSelectDialog.OnPageSelectListener() {
            @Override
            public void onPageSelect(int page) {
                presenter.impPdfByAddANote(selectNoteInfo, page, new OnDataCallBack() {
                    @Override
                    public void onCallBack(Object data) {
                        pageSelectDialog.dismiss();
                    }
                });
            }
        });
    }

    /**
     * Callers compare against this value in onActivityResult to recognise the note-picker result.
     */
    public static final int REQUEST_CODE = 20221115;

    /**
     * The three overloads differ only in which extras they add; extras left out take the defaults
     * used in initView.
     */
    public static void startNoteSelectActivityForResult(BaseActivity context, String okText, int ignore_note_id) {
        Intent intent = new Intent(context, NoteSelectActivity.class);
        intent.putExtra("ok_text", okText);
        intent.putExtra("ignore_note_id", ignore_note_id);
        context.startActivityForResult(intent, REQUEST_CODE);
    }

    public static void startNoteSelectActivityForResult(BaseActivity context, String okText, int ignore_note_id, int orientation) {
        Intent intent = new Intent(context, NoteSelectActivity.class);
        intent.putExtra("ok_text", okText);
        intent.putExtra("ignore_note_id", ignore_note_id);
        intent.putExtra("filterPageOrientation", orientation);
        context.startActivityForResult(intent, REQUEST_CODE);
    }

    public static void startNoteSelectActivityForResult(BaseActivity context, String okText, int ignore_note_id, int orientation,int page) {
        Intent intent = new Intent(context, NoteSelectActivity.class);
        intent.putExtra("ok_text", okText);
        intent.putExtra("ignore_note_id", ignore_note_id);
        intent.putExtra("filterPageOrientation", orientation);
        intent.putExtra("page",page);
        context.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    public NoteSelectPresenter initPresenter() {
        return new NoteSelectPresenter(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Closes the completion dialog and opens the editor for the imported note. It then returns the
     * selected note's id and finishes, so the caller also receives a result.
     */
    private void startNoteEditActivity(CompleteImpPdfDialog completeImpPdfDialog, NoteInfo noteInfo){
        completeImpPdfDialog.dismiss();
        NoteEditActivity.startNoteEditActivity(context, noteInfo);
        Intent data = new Intent();
        data.putExtra("note_id", selectNoteInfo == null ? 0 : selectNoteInfo.getId());
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void showComplete(NoteInfo noteInfo){
        CompleteImpPdfDialog completeImpPdfDialog = new CompleteImpPdfDialog(this);
        completeImpPdfDialog.setOnFinishListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores whether the first page of the imported note has a negative page number,
                // and saves that as the landscape flag. This assumes the note has at least one
                // page.
                SPUtil.putBoolean(SPKey.CURRENT_PAGE_LANDSCAPE, ((PageInfo) noteInfo.getNoteData().getPageInfos().get(0)).getPage()<0);
                // When the X10 dialog applies, both of its buttons lead to the same step;
                // otherwise the editor opens straight away.
                if (isShowX10Dialog()){
                    createX10ConnectedDialog(new X10DialogListener() {
                        @Override
                        public void onClickLeft() {
                            startNoteEditActivity(completeImpPdfDialog,noteInfo);
                        }

                        @Override
                        public void onClickRight() {
                            startNoteEditActivity(completeImpPdfDialog,noteInfo);
                        }
                    });
                }else {
                    startNoteEditActivity(completeImpPdfDialog,noteInfo);
                }

            }
        });
        completeImpPdfDialog.show();
    }
}
