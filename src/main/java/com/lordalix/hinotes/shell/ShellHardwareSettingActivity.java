/*
 * Empty subclass of HardwareSettingsActivity; all behaviour is inherited.
 */
package com.lordalix.hinotes.shell;

import app.ui.HardwareSettingsActivity;

public class ShellHardwareSettingActivity extends HardwareSettingsActivity {

}
