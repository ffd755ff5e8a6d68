/*
 * ClassicsFooter subclass that shows no status text. Both constructors blank every state label
 * after the superclass has set them, and onFinish clears the title once the superclass has run.
 */
package app.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class TextFooter extends ClassicsFooter {
    public TextFooter(Context context) {
        super(context);
        // Assigned after super so these blank strings replace whatever labels ClassicsFooter set
        // up.
        this.mTextPulling = "";
        this.mTextRelease = "";
        this.mTextLoading = "";
        this.mTextRefreshing = "";
        this.mTextFinish = "";
        this.mTextFailed = "";
        this.mTextNothing = "";
    }

    @Override // com.scwang.smart.refresh.footer.ClassicsFooter
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        // Super still runs for its side effects, but its return value is discarded and 0 is
        // reported instead.
        super.onFinish(refreshLayout, success);
        // Cleared after super so any finish text it set is not shown.
        this.mTitleText.setText("");
        return 0;
    }

    public TextFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mTextPulling = "";
        this.mTextRelease = "";
        this.mTextLoading = "";
        this.mTextRefreshing = "";
        this.mTextFinish = "";
        this.mTextFailed = "";
        this.mTextNothing = "";
    }
}
