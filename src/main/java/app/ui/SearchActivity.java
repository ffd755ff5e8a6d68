/*
 * Search screen that hosts a note list fragment in the search container and wires the key and text
 * listeners on the search field. initSearchFragment builds the fragment, and every configuration
 * change rebuilds it, after which a follow-up action is posted if the field holds text. The back
 * button closes the screen with a fade, and the go-back button asks the fragment's helper to move
 * up to the parent.
 */
package app.ui;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordalix.hinotes.shell.ShellSearchActivity;

public class SearchActivity extends BaseActivity<BackgroundWorker> implements FragmentView, View.OnClickListener {

    EditText mSearchEd;
    FrameLayout mReplaceListLayout;
    FrameLayout mReplaceSearchLayout;

    boolean isShowKeyboard;
    FrameLayout mDirTitleLayout;
    TextView mDirNameText;
    NoteListFragment2 mNoteSearchFragment;
    LinearLayout mSearchEdLayout;

    public SearchActivity() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.audiolib_act_search);
        setStatusColor(Color.parseColor("#F5F5F6"), true);
        findViewById(R.id.button_back).setOnClickListener(this);
        findViewById(R.id.goback).setOnClickListener(this);

        mSearchEdLayout = findViewById(R.id.selectTypeLayout);
        mDirTitleLayout = findViewById(R.id.selectLayout);
        mDirNameText = findViewById(R.id.titleText);
        mReplaceListLayout = findViewById(R.id.replaceListLayout);
        mReplaceSearchLayout = findViewById(R.id.replaceSearchLayout);
        // initSearchFragment needs the R.id.replaceSearchLayout container, so it can run only
        // after setContentView.
        initSearchFragment();

        mSearchEd = findViewById(R.id.search);
        mSearchEd.setOnKeyListener(new KeyActionListener(this, 2));
        mSearchEd.addTextChangedListener(new TagTextWatcher(this, 6));

        EditText ed = mSearchEd;
        if (ed != null) {
            // The null check covers a layout without R.id.search; the task then starts on its own
            // thread instead of running inside onCreate.
            new Thread(new TaskRunnable(14, this, ed, false)).start();
        }

        EventHelper.register(this, new DirSearchCallback(this));
    }

    public void initSearchFragment() {
        // Each call makes a new fragment and overwrites the reference without removing the old
        // one, so callers must call removeSelf on any previous fragment first, as
        // onConfigurationChanged does.
        mNoteSearchFragment = new NoteListFragment2(context);
        mNoteSearchFragment.addToContainer(R.id.replaceSearchLayout);
        mNoteSearchFragment.itemTouchCallback = new DirSearchCallback(SearchActivity.this);
    }

    @Override
    public BackgroundWorker initPresenter() {
        return new BackgroundWorker(this);
    }

    public static void startSearchActivity(Activity activity, View editView) {
        // Launches the shell subclass, not this class, with a shared-element transition that pairs
        // editView with the "search" transition name.
        activity.startActivity(new Intent(activity, ShellSearchActivity.class),
                ActivityOptions.makeSceneTransitionAnimation(activity, editView, "search").toBundle());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_back:
                finish();
                overridePendingTransition(0, R.anim.activity_fade_out);
                break;
            case R.id.goback: {
                NoteListFragment presenter = mNoteSearchFragment.dragHelper;
                // The helper can be null, and then the go-back tap does nothing.
                if (presenter != null) {
                    presenter.navigateToParent();
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (mNoteSearchFragment != null) {
            mNoteSearchFragment.removeSelf();
        }
        initSearchFragment();

        if (mSearchEd != null) {
            // Only a non-empty query is followed up, and the action is posted to run later on the
            // field's thread instead of running at once.
            if (!mSearchEd.getText().toString().equals("")) {
                mSearchEd.post(new DelayedAction2(this, 6));
            }
        }
    }
}
