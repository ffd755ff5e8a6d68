/*
 * Orders views by their FlexLayoutParams: views without fullSpan sort before full-span views, and
 * views in the same group sort by ascending order value.
 */
package app.ui;

import android.view.View;

import java.util.Comparator;

public final class ViewOrderComparator implements Comparator {
    @Override
    public final int compare(final Object obj, final Object obj2) {
        // Both arguments must be Views whose layout params are FlexLayoutParams; anything else
        // throws ClassCastException.
        final View view = (View)obj;
        final View view2 = (View)obj2;
        final FlexLayoutParams flexLayoutParams = (FlexLayoutParams)view.getLayoutParams();
        final FlexLayoutParams flexLayoutParams2 = (FlexLayoutParams)view2.getLayoutParams();
        if (flexLayoutParams.fullSpan != flexLayoutParams2.fullSpan) {
            if (flexLayoutParams.fullSpan) {
                return 1;
            }
            return -1;
        }
        else {
            return flexLayoutParams.order - flexLayoutParams2.order;
        }
    }
}
