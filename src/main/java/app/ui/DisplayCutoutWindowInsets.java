/*
 * Adds display-cutout support to the API 21 insets wrapper, delegating to the wrapped platform
 * WindowInsets and wrapping its results in the app's own types.
 */
package app.ui;

import android.view.DisplayCutout;
import android.view.WindowInsets;

import java.util.Objects;

public class DisplayCutoutWindowInsets extends WindowInsetsApi21
{
    public DisplayCutoutWindowInsets( ActionContext          actionCtx
                             , WindowInsets sys_insets
                             )
    {
        super(actionCtx,sys_insets);
    }

    @Override
    public ActionContext consumeDisplayCutout()
    {
        // Returns a new ActionContext around the platform's consumed copy; the insets held by this
        // object are left as they were.
        return ActionContext.create(null, mInsets.consumeDisplayCutout());
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DisplayCutoutWindowInsets)) {
            return false;
        }
        DisplayCutoutWindowInsets that = (DisplayCutoutWindowInsets) obj;
        return Objects.equals(mInsets, that.mInsets)
                && Objects.equals(mStableInsets, that.mStableInsets)
                && equalsCompat(mTypeInsets, that.mTypeInsets);
    }

    @Override
    public int hashCode()
    {
        // Hashes only mInsets, which stays consistent with equals because two equal objects
        // already have equal mInsets.
        return mInsets.hashCode();
    }

    @Override
    public DisplayCutoutCompat getDisplayCutout()
    {
        DisplayCutout displayCutout
                = mInsets.getDisplayCutout();
        // A display without a cutout yields null rather than an empty wrapper.
        return displayCutout == null ? null : new DisplayCutoutCompat(displayCutout)  ;
    }
}
