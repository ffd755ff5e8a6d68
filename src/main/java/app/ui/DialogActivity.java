/*
 * Reuses the EmailRegisterLauncher screen with a window sized from 523 by 701 dp and a dialog
 * background.
 */
package app.ui;

import android.os.Bundle;
import com.lordalix.hinotes.R;

public class DialogActivity extends EmailRegisterLauncher {
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        initWindowBaseOnDp(523, 701);
        setContentLayoutBgRes(R.drawable.bg_dialog_content);
    }
}
