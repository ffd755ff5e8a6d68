/*
 * Reads and writes two hardware options in shared preferences through SPUtil, with no network
 * calls or view updates.
 */
package com.lordalix.hinotes.presenter;

import app.ui.BaseActivity;
import com.lordalix.hinotes.util.cache.SPKey;
import com.lordalix.hinotes.util.cache.SPUtil;
import com.lordalix.hinotes.view.BaseView;

public class HardwareSettingPresenter extends BasePresenter<BaseView> {
    public HardwareSettingPresenter(BaseActivity context) {
        super(context);
    }

    public void setOpenOnline(boolean isOpen) {
        SPUtil.putBoolean(SPKey.IS_OPEN_ONLINE, isOpen);
    }

    /**
     * Returns false when the value was never stored.
     */
    public boolean isOpenOnline() {
        return SPUtil.getBoolean(SPKey.IS_OPEN_ONLINE, false);
    }

    public void setAutoCnn(boolean isAuto) {
        SPUtil.putBoolean(SPKey.IS_OPEN_AUTO_CNN, isAuto);
    }

    /**
     * Unlike online mode, auto-connect returns true when the value was never stored.
     */
    public boolean isOpenAutoCnn() {
        return SPUtil.getBoolean(SPKey.IS_OPEN_AUTO_CNN, true);
    }
}
