/*
 * Launched by startVerifySmsCodeActivity when isPad() is true; after the base setup it sets
 * bg_white_radius as background and calls initWindowBaseOnDp(523, 701).
 */
package com.lordalix.hinotes.activity.pad;

import android.os.Bundle;

import com.lordalix.hinotes.R;
import com.lordalix.hinotes.activity.VerifySmsCodeActivity;

public class PadVerifySmsCodeActivity extends VerifySmsCodeActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayoutBgRes(R.drawable.bg_white_radius);
        initWindowBaseOnDp(523,701);
    }
}
