/*
 * Implements an action mode shown in a toolbar's ActionBarContextView, owning a MenuBuilder on
 * which it registers itself as callback. Title, subtitle and custom-view calls go straight to the
 * context view, and menu selections go to the ActionCallback's delegate. show() and hide() act
 * only while the toolbar's activeMode is this instance, and hide() clears both the callback and
 * activeMode.
 */
package app.ui;

import android.content.Context;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.ActionBarContextView;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public final class ToolbarActionMode      extends   ActionBarController
                             implements        MenuBuilderCallback
{
    public final ToolbarHost     toolbar      ;
    public final Context         context      ;
    public       ActionCallback  callback     ;

    public WeakReference contentViewRef;
    public final MenuBuilder     menuBuilder  ;

    @Override
    final public boolean onMenuItemSelected( final MenuBuilder builder , MenuItem item )
    {
        // Once hide() has cleared the callback, selections are reported as unhandled.
        if( this.callback  != null )
        {
            ActionModeCallback      delegate = (ActionModeCallback) callback.delegate                  ;
            boolean         handled =  delegate  .onActionItemClicked (   ToolbarActionMode.this    ,  item  )  ;
            return handled;
        }
        else
        {
            return false;
        }
    }

    @Override
    final public void onMenuModeChange( MenuBuilder builder )
    {
        if ( callback != null )
        {
            show();
            // The overflow menu opens only when the context view holds a presenter.
            if ( toolbar.contextView.〇o0〇o0 != null )
            {
                OverflowMenuPresenter presenter = toolbar.contextView.〇o0〇o0;
                             presenter  .showOverflowMenu();
            }
        }
    }

    public ToolbarActionMode ( ToolbarHost host, Context ctx, ActionCallback actionCallback )
    {
        toolbar  = host;
        context  = ctx;
        callback = actionCallback;
        final MenuBuilder builder = new MenuBuilder(ctx ) ;
              builder.menuMode    = 1;
        menuBuilder              = builder ;
        // Registering this as the builder's callback routes item selections and menu changes back
        // to onMenuItemSelected and onMenuModeChange.
        menuBuilder.callback     = this      ;
    }

    @Override
    public final void setTitle(CharSequence title)
    {
        toolbar.contextView.setTitle(   title   );
    }

    @Override
    public final void setCustomView(View view)
    {
        toolbar.contextView.setCustomView(  view );
        // Only a weak reference is kept, so getCustomView can return null once the view has been
        // collected.
        contentViewRef = new WeakReference(view);
    }

    @Override
    public final CharSequence getSubtitle()  {  return    toolbar.contextView.getSubtitle() ; }

    @Override
    public final void setTitleOptional(boolean titleOptional)
    {
        // The flag is stored in the inherited visible field as well as passed to the context view.
        visible = titleOptional;
               toolbar  .contextView
        .setTitleOptional(  titleOptional  );
    }

    @Override
    public final MenuBuilder getMenu()
    {
        return menuBuilder;
    }

    @Override
    public final MenuInflater getMenuInflater()
    {
        return new SupportMenuInflater(context);
    }

    @Override
    public final View getCustomView()
    {
        Reference contentViewRef = (Reference) this.contentViewRef;
           final  View view = ((contentViewRef != null)
                               ?
                                  (View) contentViewRef.get()
                               :
                                  null
                               );
        return view;
    }

    @Override
    public final void setSubtitle(CharSequence subtitle)
    {
        toolbar
        .contextView
        .setSubtitle(  subtitle  );
    }

    @Override
    public final void setSubtitle(  int ResId  )
    {
        // The resource id is resolved through the toolbar's context, not this mode's own context.
        this.setSubtitle
           (toolbar
           . context
           .getResources()
           .getString(ResId));
    }

    @Override
    public final void setTitle(  int ResId  )
    {       this.setTitle
           (toolbar
           . context
           .getResources()
           .getString (ResId))    ;
    }

    @Override
    public final CharSequence getTitle()
    {
        return    toolbar  .contextView
          .getTitle ()  ;
    }

    @Override
    public final boolean isShowing()
    {
        return  toolbar.contextView
                .〇O8O00oo〇 ;
    }

    @Override
    public final void hide()
    {
        if ( toolbar.activeMode != this )
        {
            return;
        }
 boolean z = toolbar.deferred;
 // While the toolbar is deferred, this mode and its callback are stored on the toolbar instead of
 // being destroyed now, leaving onDestroyActionMode to the code that handles the deferred pair.
 if (z) {
     toolbar.deferredMode = this;
     toolbar.deferredCallback = callback;
 } else {
     callback.onDestroyActionMode(this);
 }
        // Clearing the callback after either branch makes later menu callbacks do nothing.
        callback = null;
        toolbar.setDeferred(false);
          ActionBarContextView contextView = toolbar.contextView;
        if (contextView.OO〇8 == null) {
            contextView.〇oO();
        }
        toolbar.actionBar.setHideOnContentScrollEnabled(
            toolbar.hideOnContentScroll);
        // Clearing activeMode last makes any further show or hide on this instance return early.
        toolbar.activeMode = null;
    }

    @Override
    public final void show()
    {
        if ( toolbar.activeMode != this ) return;
          MenuBuilder menu = this . menuBuilder;
              menu . startDispatch()         ;
        // The finally block makes stopDispatch run even when onCreateActionMode throws.
        try
        {
                           callback.onCreateActionMode(this, menu)    ;
        }
        finally
        {
              menu . stopDispatch()          ;
        }
    }
}
