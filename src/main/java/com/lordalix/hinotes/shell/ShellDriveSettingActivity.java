/*
 * Empty subclass of DriveSettingsActivity; all behaviour is inherited.
 */
package com.lordalix.hinotes.shell;

import app.ui.DriveSettingsActivity;

public class ShellDriveSettingActivity extends DriveSettingsActivity {

}
