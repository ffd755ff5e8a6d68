/*
 * Wraps a platform WindowInsets for API 21, answering the consumed check and consume calls from it
 * and caching stable insets. Each consume method returns a new ActionContext around the platform's
 * consumed copy, with null as its first argument.
 */
package app.ui;

import android.view.WindowInsets;

public class WindowInsetsApi21 extends WindowInsetsBase
{
    public Insets stableInsetsCache;

    public WindowInsetsApi21( ActionContext         c
                     , WindowInsets insets)
    {
        super(  c , insets  );
        stableInsetsCache = null;
    }

    @Override
    public boolean isConsumed()
    {
        return mInsets.isConsumed();
    }

    @Override
    public void setStableInsets(  Insets  insets   )
    {
        stableInsetsCache = insets;
    }

    @Override
    public ActionContext consumeSystemWindowInsets()
    {
        return ActionContext
               .create
               (
                      null  ,
                 mInsets
                 .consumeSystemWindowInsets()
               )
               ;
    }

    @Override
    public ActionContext consumeStableInsets()
    {
        return ActionContext
               .create
               (
                       null  ,
               mInsets.
               consumeStableInsets()
               ) ;
    }

    @Override
    public final Insets getStableInsets()
    {
        // Stable insets are built once from the four platform stable insets and then reused; a
        // value passed to setStableInsets replaces them, and passing null makes the next call
        // rebuild them.
        if (null == stableInsetsCache)
        {
            WindowInsets insets = mInsets;
              stableInsetsCache = Insets.of(
                          insets.getStableInsetLeft  ()
                        ,  insets.getStableInsetTop  ()
                        ,  insets.getStableInsetRight()
                        ,  insets.getStableInsetBottom()
                 );
        }
        return stableInsetsCache;
    }
}
