/*
 * WebView subclass with the three usual constructors; setOverScrollMode only delegates to WebView.
 */
package app.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class CustomWebView extends WebView {
    /**
     * Set only by the single-argument constructor, so it stays null when the view is built from
     * XML attributes.
     */
    private Context mContext;

    @Override
    public void setOverScrollMode(int mode) {
        super.setOverScrollMode(mode);
    }


    public CustomWebView(Context context) {
        super(context);
        mContext=context;
    }


    public CustomWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
