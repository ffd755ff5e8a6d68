/*
 * EmailLoginActivity subclass that, after the parent's onCreate, passes 523 by 701 to
 * initWindowBaseOnDp and sets the permission-denied dialog background.
 */
package app.ui;

import android.os.Bundle;

import com.lordalix.hinotes.R;

public class ScaledDialogActivity extends EmailLoginActivity{


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int width=523;
        int height=701;
        initWindowBaseOnDp(width, height);
        setContentLayoutBgRes(R.drawable.dialog_permission_deny);

    }
}
