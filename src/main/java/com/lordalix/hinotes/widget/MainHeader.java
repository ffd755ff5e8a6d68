/*
 * Classic refresh header with every status text emptied, the title and last-update lines hidden,
 * and the last-update time turned off, so it shows no text.
 */
package com.lordalix.hinotes.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.scwang.smart.refresh.header.ClassicsHeader;

public class MainHeader extends ClassicsHeader {

    public MainHeader(Context context) {
        super(context);
        initView();
    }

    public MainHeader(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        mTextPulling = "";
        mTextRefreshing = "";
        mTextLoading = "";
        mTextRelease = "";
        mTextFinish = "";
        mTextFailed = "";
        mTextUpdate = "";
        mTextSecondary = "";

        mLastUpdateText.setText("");
        mLastUpdateText.setVisibility(GONE);
        mTitleText.setVisibility(GONE);

        setEnableLastTime(false);
    }
}
