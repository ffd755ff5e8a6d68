/*
 * Runs a note search screen that passes the typed text as a key to a NoteSearchFragment placed in
 * the search container. The fragment's status callbacks switch the header between the search field
 * and a directory title, and switch the content between the search container and the list
 * container. Pressing Enter or making any non-empty edit starts a search, and clearing the field
 * gives the fragment an empty list. A soft keyboard listener records whether the keyboard is
 * visible, and the directory callback reads that flag. After a configuration change the fragment
 * is rebuilt and the current text is set again so the search runs again.
 */
package com.lordalix.hinotes.activity;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordalix.hinotes.R;
import com.lordalix.hinotes.been.DirInfo;
import com.lordalix.hinotes.fragment.NoteSearchFragment;
import com.lordalix.hinotes.presenter.SearchPresenter;
import com.lordalix.hinotes.util.InputUtil;
import com.lordalix.hinotes.util.SoftKeyBoardListener;
import com.lordalix.hinotes.view.SearchView;

import java.util.ArrayList;

public class SearchActivity extends BaseActivity<SearchPresenter> implements SearchView , View.OnClickListener {


    LinearLayout mSearchEdLayout;
    EditText mSearchEd;

    FrameLayout mDirTitleLayout;
    TextView mDirNameText;

    FrameLayout mReplaceListLayout , mReplaceSearchLayout;
    NoteSearchFragment mNoteSearchFragment;

    /**
     * Set only by the soft keyboard listener registered in initView, so it stays false until the
     * first show event.
     */
    boolean isShowKeyboard ; // 是否展示键盘

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        initView();
    }

    private void initView() {
        setStatusColor(Color.parseColor("#F5F5F6") , true);

        findViewById(R.id.cancel_btn).setOnClickListener(this);
        findViewById(R.id.back_btn).setOnClickListener(this);

        mSearchEdLayout = findViewById(R.id.search_ed_layout);

        mDirTitleLayout = findViewById(R.id.dir_title_layout);
        mDirNameText = findViewById(R.id.dir_name);

        mReplaceListLayout = findViewById(R.id.replace_list_layout);
        mReplaceSearchLayout = findViewById(R.id.replace_search_layout);
        // The fragment is created before mSearchEd is looked up, and the directory callback uses
        // mSearchEd, which is assigned a few lines below in this method.
        initSearchFragment();



        mSearchEd = findViewById(R.id.search_ed);
        mSearchEd.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // Both key-down and key-up of Enter reach this test, but the first clears focus,
                // so the second fails hasFocus and the search runs once per press.
                if (i == KeyEvent.KEYCODE_ENTER && mSearchEd.hasFocus()){
                    mSearchEd.clearFocus();
                    InputUtil.showInputEnable(context , false , null);
                    mNoteSearchFragment.setKey(mSearchEd.getText().toString());

                }
                // Returning false leaves the key event unconsumed, so the EditText still gets its
                // normal handling.
                return false;
            }
        });
        mSearchEd.addTextChangedListener( new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // An emptied field clears the results directly instead of searching with an empty
                // key; otherwise every edit searches with the whole current text, so typing "ab"
                // searches "a" and then "ab".
                if (editable.toString().equals("")){
                    mNoteSearchFragment.setData(new ArrayList<>());
                }else {
                    mNoteSearchFragment.setKey(mSearchEd.getText().toString());
                }
            }
        });

        InputUtil.postShowSoftInput(this , mSearchEd);

        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                isShowKeyboard = true;
            }

            @Override
            public void keyBoardHide(int height) {
                isShowKeyboard = false;
            }
        });
    }

    /**
     * Called from initView and again from onConfigurationChanged, so any earlier fragment must be
     * removed before this builds a new one.
     */
    public void initSearchFragment(){
        mNoteSearchFragment = new NoteSearchFragment(context);
        mNoteSearchFragment.replace(R.id.replace_search_layout);
        mNoteSearchFragment.setOnStatusChangeListener(new NoteSearchFragment.OnStatusChangeListener() {
            @Override
            public void onShowSearchEd() {
                // Search mode shows the search field header and the search container and hides the
                // directory title and the list container; onShowDirTitle below does the reverse.
                mSearchEdLayout.setVisibility(View.VISIBLE);
                mDirTitleLayout.setVisibility(View.GONE);

                mReplaceSearchLayout.setVisibility(View.VISIBLE);
                mReplaceListLayout.setVisibility(View.GONE);

            }

            @Override
            public void onShowDirTitle(DirInfo dirInfo) {
                mSearchEdLayout.setVisibility(View.GONE);
                mDirTitleLayout.setVisibility(View.VISIBLE);

                mReplaceSearchLayout.setVisibility(View.GONE);
                mReplaceListLayout.setVisibility(View.VISIBLE);

                // A null dirInfo or a null name gives a blank title rather than keeping the
                // previous directory's name.
                if (dirInfo != null && dirInfo.getName() != null){
                    mDirNameText.setText(dirInfo.getName());
                }else {
                    mDirNameText.setText("");
                }

                // Acts only while the keyboard is recorded as shown, passing mSearchEd as the view
                // the input is turned off for.
                if (isShowKeyboard){
                    InputUtil.showInputEnable(context , false , mSearchEd);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.cancel_btn:
                finish();
                // Uses no enter animation for the screen below, and search_out as this screen's
                // exit animation.
                overridePendingTransition(0 , R.anim.search_out);
                break;
            case R.id.back_btn:
                // Back leaves this screen open and hands navigation to the fragment's directory
                // stack.
                mNoteSearchFragment.backDir();
                break;
        }
    }

    @Override
    public SearchPresenter initPresenter() {
        return new SearchPresenter(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public static void startSearchActivity(Activity activity , View searchBtn){
        Intent intent = new Intent(activity , SearchActivity.class);
        // The name "search" pairs the caller's searchBtn with the view carrying the same
        // transition name in this screen for the shared-element animation.
        ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(activity , searchBtn , "search");
        activity.startActivity(intent , options.toBundle());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mNoteSearchFragment != null) {
            // Removes the old fragment first so that only the new one occupies the search
            // container.
            mNoteSearchFragment.remove();
        }
        initSearchFragment();
        // Setting the same text fires afterTextChanged, which searches again in the new fragment;
        // the post delays this to a later pass of the UI thread, and empty text is skipped because
        // there is nothing to search for.
        if (mSearchEd != null && !mSearchEd.getText().toString().equals("")){
            mSearchEd.post(new Runnable() {
                @Override
                public void run() {
                    mSearchEd.setText(mSearchEd.getText().toString());
                }
            });
        }
    }
}
