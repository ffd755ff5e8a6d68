package com.lordalix.hinotes.presenter;

import com.lordalix.hinotes.activity.BaseActivity;
import com.lordalix.hinotes.view.SettingView;

/**
 * Adds no behaviour of its own beyond BasePresenter.
 */
public class SettingPresenter extends BasePresenter<SettingView> {

    public SettingPresenter(BaseActivity mContext) {
        super(mContext);
    }
}
