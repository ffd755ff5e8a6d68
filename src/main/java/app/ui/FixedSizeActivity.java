/*
 * Page-setting activity that, after its parent's onCreate, sets a dialog content background and
 * passes 523 and 701 to initWindowBaseOnDp.
 */
package app.ui;

import android.os.Bundle;
import com.lordalix.hinotes.R;

public class FixedSizeActivity extends PageSettingActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentLayoutBgRes(R.drawable.bg_dialog_content);

        initWindowBaseOnDp(523, 701);
    }

}
