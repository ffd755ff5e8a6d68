/*
 * Runs UserCenterActivity's own onCreate setup first, then calls initWindowBaseOnDp with 523 and
 * 701 on the window.
 */
package com.lordalix.hinotes.activity.pad;

import android.os.Bundle;

import com.lordalix.hinotes.activity.UserCenterActivity;

public class PadUserCenterActivity extends UserCenterActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWindowBaseOnDp(523,701);
    }
}
