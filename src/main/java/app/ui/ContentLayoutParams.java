/*
 * Extends GridLayoutParams with one extra field, anchorInfo, which no constructor sets; each
 * constructor only forwards its arguments to the matching superclass constructor.
 */
package app.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public final class ContentLayoutParams    extends    GridLayoutParams
{
    public AnchorInfo anchorInfo;

    public ContentLayoutParams(int width, int height)  {                  super(width, height);    }

    public ContentLayoutParams(android.view.ViewGroup.LayoutParams source)   {       super(source);    }
    public ContentLayoutParams(ViewGroup.MarginLayoutParams source){ super(source); }
    public ContentLayoutParams(final Context context, final AttributeSet attrs)  { super(context, attrs); }
}
