/*
 * Presenter for the settings screen, adding nothing beyond the base presenter.
 */
package com.lordalix.hinotes.presenter;

import app.ui.BaseActivity;
import com.lordalix.hinotes.view.SettingView;

public class SettingPresenter extends BasePresenter<SettingView> {

    public SettingPresenter(BaseActivity mContext) {
        super(mContext);
    }
}
