/*
 * Runs UpdateNickNameActivity's own onCreate setup first, then calls initWindowBaseOnDp with 523
 * and 701 on the window.
 */
package com.lordalix.hinotes.activity.pad;

import android.os.Bundle;

import com.lordalix.hinotes.activity.UpdateNickNameActivity;

public class PadUpdateNickNameActivity extends UpdateNickNameActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWindowBaseOnDp(523,701);
    }
}
