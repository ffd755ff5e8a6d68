/*
 * Click handler for the settings screen. Type 0 saves whether mOpenOnlineSwitch is open under
 * SPKey.IS_OPEN_ONLINE. Type 1 saves the same for mOpenAutoCnnSwitch under IS_OPEN_AUTO_CNN. Any
 * other type finishes the activity.
 */
package app.ui;

import android.view.View;

import com.lordalix.hinotes.util.cache.SPKey;
import com.lordalix.hinotes.util.cache.SPUtil;

/**
 * 设置信息
 */
public final class SettingsClickListener implements View.OnClickListener {
    public SettingsClickListener(SettingsActivity activity, int type){
        this.type = type;
        this.activity = activity;
    }
    @Override
    public final void onClick(View view) {
        switch (this.type){
            default:
                this.activity.finish();
                break;
            case 0:
                // The switch is read when the click arrives, so the value saved is whatever
                // isOpened reports at that moment.
                SPUtil.putBoolean(SPKey.IS_OPEN_ONLINE, this.activity.mOpenOnlineSwitch.isOpened());
                return;

            case 1:
                SPUtil.putBoolean(SPKey.IS_OPEN_AUTO_CNN, this.activity.mOpenAutoCnnSwitch.isOpened());
                return;
        }
    }

    public final int type;
    public final SettingsActivity activity;
}
