/*
 * Runs SettingActivity's own onCreate setup first, then calls initWindowBaseOnDp with 523 and 701
 * on the window.
 */
package com.lordalix.hinotes.activity.pad;

import android.os.Bundle;

import com.lordalix.hinotes.activity.SettingActivity;

public class PadSettingActivity extends SettingActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWindowBaseOnDp(523,701);
    }
}
