/*
 * WebView subclass that adds no behaviour; its setOverScrollMode override only delegates to the
 * superclass.
 */
package com.lordalix.hinotes.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class HiWebView extends WebView {

    /**
     * Only the single-argument constructor stores this; the other two leave it null.
     */
    private Context mContext;

    public HiWebView(Context context) {
        super(context);
        this.mContext = context;

    }

    public HiWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HiWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setOverScrollMode(int mode) {
        super.setOverScrollMode(mode);
    }

}
