/*
 * Empty subclass of SplashActivity; SuppressLint silences lint's unregistered-activity warning for
 * it.
 */
package com.lordalix.hinotes.shell;

import android.annotation.SuppressLint;

import app.ui.SplashActivity;

@SuppressLint("Registered")
public class ShellLauncherActivity extends SplashActivity {
}
