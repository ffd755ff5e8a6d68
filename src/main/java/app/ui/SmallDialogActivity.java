package app.ui;

import android.os.Bundle;

/**
 * Fixes the background resource and a window size of 523 by 701 dp after the superclass has
 * created the content.
 */
public class SmallDialogActivity extends VerifySmsCodeActivity
{
    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        this.setContentLayoutBgRes(2131230921);
        this.initWindowBaseOnDp(523, 701);
    }
}
