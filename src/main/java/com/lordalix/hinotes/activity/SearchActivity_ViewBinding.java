/*
 * Connects SearchActivity to its layout. The constructor finds the search list, the text field and
 * the empty-state layout and stores each in the activity's fields, then routes the cancel button's
 * clicks to the activity's onClick. unbind undoes all of this, and only one call per binding is
 * allowed.
 */
package com.lordalix.hinotes.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lordalix.hinotes.R;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  private View cancelBtnView;

  /**
   * Uses the window's decor view as the root, so the activity's content must already be set or the
   * required lookups throw.
   */
  public SearchActivity_ViewBinding(SearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    View view;
    target.mSearchRecycler = Utils.findRequiredViewAsType(source, R.id.search_recycler, "field 'mSearchRecycler'", RecyclerView.class);
    target.mSearchEd = Utils.findRequiredViewAsType(source, R.id.search_ed, "field 'mSearchEd'", EditText.class);
    target.mSearchNoneLayout = Utils.findRequiredViewAsType(source, R.id.search_none_layout, "field 'mSearchNoneLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.cancel_btn, "method 'onClick'");
    cancelBtnView = view;
    // DebouncingOnClickListener drops a click that arrives right after another, so rapid taps
    // reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    SearchActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mSearchRecycler = null;
    target.mSearchEd = null;
    target.mSearchNoneLayout = null;

    cancelBtnView.setOnClickListener(null);
    cancelBtnView = null;
  }
}
