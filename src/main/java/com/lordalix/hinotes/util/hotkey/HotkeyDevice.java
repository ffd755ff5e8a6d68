/*
 * Contract for a hotkey device: a display name plus a key-code transform that takes the activity.
 */
package com.lordalix.hinotes.util.hotkey;

import app.ui.BaseActivity;

public interface HotkeyDevice {
    int transform(BaseActivity activity, int keyCode);

    String getName();
}
