/*
 * Fills CreateNoteMenu's fields with the five recycler views and the scroll view from its layout,
 * looking each up by id and casting it to its expected type. unbind sets those six fields back to
 * null, and it throws IllegalStateException if called a second time.
 */
package com.lordalix.hinotes.dialog;

import android.view.View;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordalix.hinotes.R;

public class CreateNoteMenu_ViewBinding implements Unbinder {
  private CreateNoteMenu target;

  /**
   * Looks views up under the window's decor view, so the dialog's content view must already be
   * set.
   */
  public CreateNoteMenu_ViewBinding(CreateNoteMenu target) {
    this(target, target.getWindow().getDecorView());
  }

  public CreateNoteMenu_ViewBinding(CreateNoteMenu target, View source) {
    this.target = target;

    target.mOrdinaryRecycler = Utils.findRequiredViewAsType(source, R.id.ordinary_recycler, "field 'mOrdinaryRecycler'", RecyclerView.class);
    target.mSubjectRecycler = Utils.findRequiredViewAsType(source, R.id.subject_recycler, "field 'mSubjectRecycler'", RecyclerView.class);
    target.mColorRecycler = Utils.findRequiredViewAsType(source, R.id.color_recycler, "field 'mColorRecycler'", RecyclerView.class);
    target.mCreativityRecycler = Utils.findRequiredViewAsType(source, R.id.creativity_recycler, "field 'mCreativityRecycler'", RecyclerView.class);
    target.mAnotherRecycler = Utils.findRequiredViewAsType(source, R.id.another_recycler, "field 'mAnotherRecycler'", RecyclerView.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", ScrollView.class);
  }

  @Override
  public void unbind() {
    CreateNoteMenu target = this.target;
    // A null target means unbind already ran; the target is cleared before the fields, so any
    // repeat call fails at once.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mOrdinaryRecycler = null;
    target.mSubjectRecycler = null;
    target.mColorRecycler = null;
    target.mCreativityRecycler = null;
    target.mAnotherRecycler = null;
    target.mScrollView = null;
  }
}
