/*
 * Runs a contextual action bar on top of an ActionBarContextView. Title, subtitle and custom view
 * are forwarded to that view. Menu preparation, item clicks and teardown are routed to the
 * callback wrapper. The context, callback, view and menu fields are public and are not checked
 * here, so they must be set before any of these methods run.
 */
package app;

import android.content.Context;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.ActionBarContextView;

import java.lang.ref.WeakReference;

public final class ContextActionMode extends BaseActionMode implements MenuModelCallback {
   public Context context;
   public CallbackWrapper callback;
   public ActionBarContextView contextView;
   public WeakReference customViewRef;
   public boolean finished;
   public ActionMenuModel menu;

   @Override
   public final void finish() {
      // Makes finish idempotent: onDestroy reaches the callback only on the first call.
      if (this.finished) {
         return;
      }

      this.finished = true;
      this.callback.onDestroy(this);
   }

   @Override
   public final View getCustomView() {
      // The custom view is held weakly, so this returns null once the view has been collected as
      // well as when none was set.
      WeakReference reference = this.customViewRef;
      View view;
      if (reference != null) {
         view = (View)reference.get();
      } else {
         view = null;
      }

      return view;
   }

   @Override
   public final ActionMenuModel getMenu() {
      return this.menu;
   }

   @Override
   public final MenuInflater getMenuInflater() {
      // A fresh inflater is built on every call, using the context view's own context.
      return new CompatMenuInflater(this.contextView.getContext());
   }

   @Override
   public final CharSequence getSubtitle() {
      return this.contextView.getSubtitle();
   }

   @Override
   public final CharSequence getTitle() {
      return this.contextView.getTitle();
   }

   @Override
   public final void invalidate() {
      this.callback.onPrepare(this, this.menu);
   }

   @Override
   public final boolean isShowing() {
      return this.contextView.〇O8O00oo〇;
   }

   @Override
   public final void onMenuModeChange(ActionMenuModel model) {
      // Re-runs the callback's prepare step on the menu first, then opens the overflow only if the
      // context view currently has a presenter.
      this.invalidate();
      OverflowMenuPresenter presenter = this.contextView.〇o0〇o0;
      if (presenter != null) {
         presenter.showOverflowMenu();
      }
   }

   @Override
   public final boolean onMenuItemSelected(ActionMenuModel model, MenuItem item) {
      // Assumes the callback's delegate is an ActionItemHandler; any other delegate type throws
      // ClassCastException here.
      return ((ActionItemHandler)this.callback.delegate).onItemClicked(this, item);
   }

   @Override
   public final void setCustomView(View view) {
      // The view is set before the reference is replaced. Passing null clears both the bar's
      // custom view and the stored reference.
      this.contextView.setCustomView(view);
      WeakReference reference;
      if (view != null) {
         reference = new WeakReference(view);
      } else {
         reference = null;
      }

      this.customViewRef = reference;
   }

   @Override
   public final void setSubtitle(int resId) {
      // Resolves the string resource through the stored context and then takes the CharSequence
      // path, so both overloads end in the same view call.
      this.setSubtitle(this.context.getString(resId));
   }

   @Override
   public final void setSubtitle(CharSequence subtitle) {
      this.contextView.setSubtitle(subtitle);
   }

   @Override
   public final void setTitle(int resId) {
      this.setTitle(this.context.getString(resId));
   }

   @Override
   public final void setTitle(CharSequence title) {
      this.contextView.setTitle(title);
   }

   @Override
   public final void setTitleOptional(boolean optional) {
      // Keeps the inherited hint field in step with what the bar was told.
      this.titleOptionalHint = optional;
      this.contextView.setTitleOptional(optional);
   }
}
