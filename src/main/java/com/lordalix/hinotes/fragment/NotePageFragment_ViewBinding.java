/*
 * Binds and releases NotePageFragment's page layout field: the constructor looks up the view by id
 * in the given root, and unbind clears the field.
 */
package com.lordalix.hinotes.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lordalix.hinotes.R;
import com.lordalix.hinotes.widget.NotePageLayout;

public class NotePageFragment_ViewBinding implements Unbinder {
  private NotePageFragment target;

  @UiThread
  public NotePageFragment_ViewBinding(NotePageFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws with a message naming the field when the id is missing or the
    // view has another type.
    target.mNotePageLayout = Utils.findRequiredViewAsType(source, R.id.note_page_layout, "field 'mNotePageLayout'", NotePageLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotePageFragment target = this.target;
    // A second unbind throws, because the first one nulls the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNotePageLayout = null;
  }
}
