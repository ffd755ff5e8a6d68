/*
 * After the base onCreate, passes 523 by 701 to initWindowBaseOnDp and applies the dialog content
 * background.
 */
package app.ui;

import android.os.Bundle;
import com.lordalix.hinotes.R;

public class DialogActivity2 extends ForgetPwdActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWindowBaseOnDp(523, 701);
        setContentLayoutBgRes(R.drawable.bg_dialog_content);
    }
}
