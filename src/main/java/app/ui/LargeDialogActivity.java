/*
 * Dialog-styled activity that, after the superclass setup, applies the dialog content background
 * and passes 523 and 701 to initWindowBaseOnDp.
 */
package app.ui;

import android.os.Bundle;
import com.lordalix.hinotes.R;

public class LargeDialogActivity extends PhoneBindRequest
{
    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        this.setContentLayoutBgRes(R.drawable.bg_dialog_content);
        this.initWindowBaseOnDp(523, 701);
    }
}
