/*
 * Classic SmartRefreshLayout footer with every status label blanked, so its loading states show no
 * words.
 */
package com.lordalix.hinotes.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class MainFooter extends ClassicsFooter {


    public MainFooter(Context context) {
        super(context);
        initView();
    }

    public MainFooter(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        mTextPulling = "";
        mTextRelease = "";
        mTextLoading = "";
        mTextRefreshing = "";
        mTextFinish = "";
        mTextFailed = "";
        mTextNothing = "";
    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        super.onFinish(layout, success);
        mTitleText.setText("");
        return 0;
    }
}
