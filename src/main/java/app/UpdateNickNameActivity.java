package app;

import android.os.Bundle;

import app.ui.NicknameEditor;

/**
 * Pad variant of the nickname screen in a 523 by 701 dp window.
 */
public class UpdateNickNameActivity extends NicknameEditor {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWindowBaseOnDp(523, 701);
    }
}
