/*
 * Binds DriveSettingView to its activity through BasePresenter and adds no behavior of its own.
 */
package com.lordalix.hinotes.presenter;

import app.ui.BaseActivity;
import com.lordalix.hinotes.view.DriveSettingView;

public class DriveSettingPresenter extends BasePresenter<DriveSettingView> {
    public DriveSettingPresenter(BaseActivity context) {
        super(context);
    }
}
